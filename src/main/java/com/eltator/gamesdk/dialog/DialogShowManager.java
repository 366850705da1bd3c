/*
 * Shows DialogFragments one at a time, in arrival order, on the main thread. enqueue adds a
 * request and posts tryShowNext. tryShowNext takes the head of the queue, marks it current and
 * passes it to safeShow. startWatching then polls checkDialogState until the dialog has been added
 * and is gone again. onCurrentDismissed is where the current dialog is released, polling stops and
 * the next request is pulled, so the next dialog appears only after the current one closes or is
 * skipped. The queue list has its own lock; the current-dialog fields are written only by tasks on
 * the main looper.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;

public class DialogShowManager {

    private static DialogShowManager mInstance = null;

    /**
     * Creates the single shared instance on first use; the second null check under the class lock
     * stops two threads that both saw null from each creating one.
     */
    public static DialogShowManager getInstance() {
        if (mInstance == null) {
            synchronized (DialogShowManager.class) {
                if (mInstance == null) mInstance = new DialogShowManager();
            }
        }
        return mInstance;
    }

    private static final int CHECK_INTERVAL_MS = 150;

    /**
     * Pending requests in arrival order, always accessed under synchronized (mQueue) because the
     * public methods can be called from any thread.
     */
    private final LinkedList<DialogRequest> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DialogFragment mCurrentDialog;
    /**
     * Set from the moment a request is taken until onCurrentDismissed; while it is true
     * tryShowNext returns at once, which keeps dialogs from overlapping.
     */
    private boolean mIsShowing = false;
    /**
     * Without this flag, a dialog whose show transaction has not run yet would look dismissed on
     * the first check.
     */
    private boolean mShownOnce = false;
    private Runnable mCheckRunnable;


    /**
     * A null current dialog counts as closed. Otherwise the queue advances only once the dialog
     * was seen before and is now neither added nor visible. For example, tick 1 sees isAdded()
     * true and sets the flag, and tick 5, after the user closes it, sees both false. Any other
     * state reschedules the same runnable.
     */
    private void checkDialogState() {
        DialogFragment cur = mCurrentDialog;
        if (cur == null) {
            onCurrentDismissed();
            return;
        }

        // 记录弹窗是否已经显示过，显示过之后再消失才算关闭
        if (cur.isAdded() || cur.isVisible()) mShownOnce = true;

        if (mShownOnce && !cur.isAdded() && !cur.isVisible()) {
            onCurrentDismissed();
        } else {
            mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MS);
        }
    }

    /**
     * A null manager, or any reflection failure on pre-26 versions, returns true, which sends
     * callers down the allowing-state-loss paths.
     */
    private boolean isStateSaved(FragmentManager fm) {
        if (fm == null) return true;
        if (Build.VERSION.SDK_INT >= 26) {
            return fm.isStateSaved();
        }
        try {
            Field f = fm.getClass().getDeclaredField("mStateSaved");
            f.setAccessible(true);
            return f.getBoolean(fm);
        } catch (Exception e) {
            return true;
        }
    }

    /** 当前弹窗已消失/不可用，释放并拉起下一个 */
    private void onCurrentDismissed() {
        // Stopped first so a pending tick cannot fire for a dialog that is no longer current.
        stopWatching();
        mIsShowing = false;
        mShownOnce = false;
        mCurrentDialog = null;
        tryShowNext();
    }

    /** 避免 IllegalStateException */
    private void safeDismiss(DialogFragment dialog) {
        try {
            FragmentManager fm = dialog.getFragmentManager();
            if (fm != null && isStateSaved(fm)) {
                // 进程不安全状态下不能 commit，用 allowingStateLoss
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // 吞掉异常，避免闪退
            e.printStackTrace();
        }
    }

    /** 避免 show / commit 在非法时机被调用 */
    private void safeShow(Activity activity, DialogFragment dialog, String tag) {
        LogUtil.e("gamesdk","DialogShowManager 显示 tag = "+tag);
        // A finishing activity cannot host the dialog, so the request is dropped and the queue
        // moves on.
        if(activity.isFinishing()) {
            onCurrentDismissed();
            return;
        }
        try {
            Fragment existing = activity.getFragmentManager().findFragmentByTag(tag);
            // A visible fragment with the same tag blocks this one, so this request is skipped
            // and the queue moves on.
            if (existing != null && existing.isAdded() && existing.isVisible()) {
                onCurrentDismissed();
                return;
            }
            // If this instance is already added, visible or being removed, nothing is committed,
            // but the watcher started afterwards still tracks it.
            if (dialog != null && !dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                // After state is saved, show() would throw, so the same add is committed with
                // commitAllowingStateLoss.
                if (isStateSaved(activity.getFragmentManager())) {
                    activity.getFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
                } else {
                    dialog.show(activity.getFragmentManager(), tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed show is treated as an immediate dismissal so the queue moves on.
            onCurrentDismissed();
        }
    }

    private void startWatching() {
        stopWatching();
        mCheckRunnable = this::checkDialogState;
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MS);
    }

    private void stopWatching() {
        if (mCheckRunnable != null) {
            mHandler.removeCallbacks(mCheckRunnable);
            mCheckRunnable = null;
        }
    }

    public void clearAll() {
        synchronized (mQueue) {
            mQueue.clear();
        }
        DialogFragment cur = mCurrentDialog;
        // Only the dismissal is started here; the watcher notices the closed dialog on a later
        // tick and advances.
        if (cur != null) safeDismiss(cur);
    }

    public void enqueue(Activity activity, DialogFragment dialog, String tag) {
        if (activity == null || dialog == null) return;
        synchronized (mQueue) {
            mQueue.add(new DialogRequest(activity, dialog, tag));
        }
        // Posted so the show runs on the main thread; if a dialog is already showing, the call
        // returns and the request waits its turn.
        mHandler.post(this::tryShowNext);
    }


    public int pendingCount() {
        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    public void remove(DialogFragment dialog) {
        if (dialog == null) return;
        synchronized (mQueue) {
            Iterator<DialogRequest> it = mQueue.iterator();
            while (it.hasNext()) {
                // Compared by identity, so every queued request holding this exact instance is
                // dropped.
                if (it.next().dialog == dialog) it.remove();
            }
        }
        DialogFragment cur = mCurrentDialog;
        if (dialog == cur) safeDismiss(cur);
    }


    private void tryShowNext() {
        if (mIsShowing) {
            return;
        }

        DialogRequest req;
        synchronized (mQueue) {
            req = mQueue.poll();
            if (req == null) return;
        }

        if (req.activity == null || req.activity.isFinishing()) {
            // 不要递归，使用post推进循环
            mHandler.post(this::tryShowNext);
            return;
        }
        // Set before safeShow because safeShow may call onCurrentDismissed synchronously, which
        // resets these fields and pulls the next request.
        mIsShowing = true;
        mShownOnce = false;
        mCurrentDialog = req.dialog;

        safeShow(req.activity, mCurrentDialog, req.tag);
        // Started even when safeShow gave up; with no current dialog the first tick just calls
        // onCurrentDismissed again, which polls the queue once more.
        startWatching();
    }


    public boolean isShowing() {
        return mIsShowing;
    }

    private static class DialogRequest {
        final Activity activity;
        final DialogFragment dialog;
        final String tag;

        DialogRequest(Activity a, DialogFragment d, String t) {
            activity = a;
            dialog = d;
            tag = t;
        }
    }

}
