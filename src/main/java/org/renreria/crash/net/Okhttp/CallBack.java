package org.renreria.crash.net.Okhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of a request, parsed into T. T is read from the subclass's declaration, e.g.
 * {@code new CallBack<CrashReportBean>() {…}}.
 */
public abstract class CallBack<T> {
    final Type type;

    public CallBack() {
        Type superclass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** Transport failure, an HTTP error status or an answer that does not parse. */
    public abstract void onFailure(Exception e);

    public abstract void onResponse(T t) throws Exception;
}
