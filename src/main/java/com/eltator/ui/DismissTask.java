/*
 * Runnable that dismisses the floating ball's popup window; any exception from the cast or the
 * dismissal is printed and swallowed.
 */
package com.eltator.ui;

import android.widget.PopupWindow;

/*悬浮球窗口销毁任务*/
public class DismissTask implements Runnable {
    public final FloatBall floatBall;

    public DismissTask(final FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void run() {
        try {
            ((PopupWindow) floatBall).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
