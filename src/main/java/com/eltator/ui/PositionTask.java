/*
 * Timer task behind the floating ball's idle behaviour. Each run advances a tick counter, and tick
 * 28 flags a reposition. From tick 30 it posts a UI update that resets the icon and, if flagged,
 * moves the ball to the right screen edge. It then cancels the timer.
 */
package com.eltator.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.TimerTask;

public class PositionTask extends TimerTask {
    public final FloatBall floatBall;

    public PositionTask(final FloatBall floatBall) {
        super();
        this.floatBall = floatBall;
    }

    @Override
    public void run() {
        FloatBall.setTick(floatBall);
        if (FloatBall.getTickCount(floatBall) == 28) {
            FloatBall.setRepositionPending(floatBall, true);
        }
        // Timer threads must not touch views, so the icon and window changes are posted to the
        // ball view's UI thread.
        if (FloatBall.getTickCount(floatBall) >= 30) {
            FloatBall.getBallView(floatBall).post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(FloatBall.getIconUrl(floatBall))) {
                        // With no icon URL, the named default drawable is used. Otherwise the GIF
                        // is reloaded at 35 dp, smaller than the 55 dp used by the config
                        // callback.
                        FloatBall.getBallView(floatBall).setBackgroundResource(TwUtils.addRInfo(((PopupWindow) floatBall).getContentView().getContext(), "drawable", floatBall.getDefaultIconName()));
                    } else {

                        Glide.with((Activity) FloatBall.getActivity(floatBall)).load(FloatBall.getIconUrl(floatBall)).asGif().override(DisplayUtil.dip2px(FloatBall.getActivity(floatBall), 35), DisplayUtil.dip2px(FloatBall.getActivity(floatBall), 35)).fitCenter().into(FloatBall.getBallView(floatBall));
                    }

                    // 悬浮球位置需要更新
                    if (FloatBall.isRepositionPending(floatBall)) {
                        ((PopupWindow) floatBall).getContentView().measure(0, 0);
                        // The measure(0, 0) above refreshes the measured width. x then puts the
                        // ball's right edge on the real screen edge: a 1080 px screen and a 120 px
                        // wide ball give x = 960.
                        int x = (int) TwUtils.getRealScreenWidth(FloatBall.getActivity(floatBall)) - FloatBall.getBallView(floatBall).getMeasuredWidth();
                        int y = FloatBall.getYPosition(floatBall);
                        ((PopupWindow) floatBall).update(x, y, -1, -1);
                    }
                }
            });

            // 清除定时
            FloatBall.cancelTimer(floatBall);
        }
    }
}
