package com.eltator.reportbus.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one background thread that writes reports to the database and uploads them. A single
 * thread keeps the events in the order they were posted.
 */
public final class NosExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NosExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    private NosExecutor() {
    }

    public static Executor getNOSExecutor() {
        return EXECUTOR;
    }
}
