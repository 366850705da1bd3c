package com.eltator.game.sdk;

/**
 * Lets a plugin tell whether it implements a given method.
 */
public interface SupportMethodChecker {

    boolean isSupportMethod(String methodName);
}
