package org.renreria.crash;

/**
 * Told about an exception the crash module handles.
 */
public interface HandleExceptionCallback {
    void onHandleException(Throwable throwable);
}
