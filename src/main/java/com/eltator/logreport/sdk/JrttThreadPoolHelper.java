/*
 * Lazy singleton that owns one scheduled executor with a single thread, used to run repeating
 * tasks at a fixed rate in seconds. All tasks share that one thread, so a slow task delays the
 * others.
 */
package com.eltator.logreport.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class JrttThreadPoolHelper {

    private static volatile JrttThreadPoolHelper sJrttThreadPoolHelper;
    private ScheduledExecutorService mScheduledExecutorService;

    public static JrttThreadPoolHelper getInstance() {
        if (sJrttThreadPoolHelper == null) {
            synchronized (JrttThreadPoolHelper.class) {
                if (sJrttThreadPoolHelper == null) {
                    sJrttThreadPoolHelper = new JrttThreadPoolHelper();
                }
            }
        }
        return sJrttThreadPoolHelper;
    }

    private JrttThreadPoolHelper() {
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
    }

    /**
     * 重复执行定时任务（固定频率，单位秒）
     *
     * @param command      任务实现的Runnable接口
     * @param initialDelay 第一次执行的延时时间
     */
    public ScheduledFuture schedule(Runnable command, long initialDelay, long period) {
        // Both the delay and the period are in seconds. For example, a delay of 5 and a period of
        // 30 run the task at 5 s, 35 s, 65 s and so on. The returned future can cancel the task,
        // and a run that throws stops all of its later runs.
        return mScheduledExecutorService.scheduleAtFixedRate(command, initialDelay, period, TimeUnit.SECONDS);
    }
}
