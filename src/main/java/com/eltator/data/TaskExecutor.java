package com.eltator.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs blocking work on a worker pool and posts results back to the main thread.
 */
public class TaskExecutor {

    private static volatile TaskExecutor sInstance;

    private final ExecutorService mWorkers = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor-" + mCount.getAndIncrement());
            // Workers never keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the task on a worker thread.
     */
    public void execute(Runnable task) {
        mWorkers.execute(task);
    }

    /**
     * Posts the task to the main looper; it runs there later, also when called from the main thread.
     */
    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
