package org.renreria.crash.util;

import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ShareReflectUtil {

    /**
     * Finds a method declared in the class or one of its superclasses, whatever its access, and
     * makes it callable.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + clazz);
    }
}
