/*
 * Counts outstanding load tasks and posts a completion Runnable on the main thread once the count
 * reaches zero, at most once per reset. State is guarded by this object's monitor, and callbacks
 * are posted after the lock is released. A completion callback set after completion is posted at
 * once. The fail callback is posted only by postFailCallback.
 */
package com.eltator.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PopLoadController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int taskCount = 0;
    private boolean completed = false;
    private boolean completeNotified = false;
    private Runnable completeCallback;
    private Runnable failCallback;


    public PopLoadController setOnCompleteCallback(Runnable callback) {
        Log.e("GameSDK", "setOnCompleteCallback");
        Runnable toPost = null;
        synchronized (this) {
            this.completeCallback = callback;
            // 如果任务已经完成且尚未通知过，立即 post
            if (completed && !completeNotified && callback != null) {
                completeNotified = true;
                toPost = callback;
            }
        }
        if (toPost != null) mainHandler.post(toPost);
        return this;
    }

    public PopLoadController setOnFailCallback(Runnable callback) {
        Log.e("GameSDK", "setOnFailCallback");

        synchronized (this) {
            this.failCallback = callback;
        }
        return this;
    }

    /**
     * Clears the counters but keeps both callbacks.
     */
    public void reset() {
        synchronized (this) {
            taskCount = 0;
            completed = false;
            completeNotified = false;
        }
    }

    public void postFailCallback() {
        Runnable cb = null;
        synchronized (this) {
            cb = failCallback;
        }
        if (cb != null) mainHandler.post(cb);

    }

    public void clearCallbacks() {
        // 清理队列中可能残留的 Runnable（防止重复 post）
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            completeCallback = null;
        }
    }



    public PopLoadController addTasks(int count) {
        // Zero or negative counts are ignored.
        if (count <= 0) return this;
        synchronized (this) {
            taskCount += count;
            if (completed) completed = false;
        }
        return this;
    }

    public void completeTask() {
        Log.e("GameSDK", "taskComplete");
        Runnable toCall = null;
        synchronized (this) {
            // Once completed is set, calls return until addTask or addTasks clears it. Once
            // completion has been notified, only reset re-enables counting.
            if (completed || completeNotified) {
                return; // 防止重复完成
            }
            taskCount--;
            // Example: addTasks(2), then two calls go 2 to 1 to 0, and the second posts the
            // callback. A call with no added task drops the count to -1 and also completes.
            if (taskCount <= 0) {
                completed = true;
                toCall = completeCallback;
                // With no callback registered, completion is recorded but not marked as notified,
                // so a later setOnCompleteCallback posts it.
                completeNotified = toCall != null;
            }
        }

        if (toCall != null) {
            mainHandler.post(toCall);
        }
    }

    public PopLoadController addTask() {
        Log.e("GameSDK", "addTask");
        synchronized (this) {
            taskCount += 1;
            if (completed) completed = false;
        }
        return this;
    }
}
