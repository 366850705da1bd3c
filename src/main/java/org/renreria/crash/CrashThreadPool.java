/*
 * Creates the upload executor lazily on the first request and returns the same one after that.
 */
package org.renreria.crash;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The thread that uploads crash reports, one after another.
 */
public class CrashThreadPool {
    private static ExecutorService crashThreadPool;

    /**
     * synchronized guards the null check, so two threads can't create two executors.
     */
    public static synchronized Executor getCrashThreadPool() {
        if (crashThreadPool == null) {
            // One worker runs tasks in submission order; it is a daemon, so it doesn't keep the
            // JVM from exiting.
            crashThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "CrashThreadPool");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return crashThreadPool;
    }
}
