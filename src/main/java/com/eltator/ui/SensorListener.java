/*
 * Turn-hide callback for the floating ball. A true status hides the ball view. Otherwise the ball
 * is shown again only when the session holds a non-empty user name.
 */
package com.eltator.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;

/**
 * 根据翻转状态调整悬浮球的显隐
 */
public class SensorListener implements TurnHideSensorUtils.SensorCallback {
    public final FloatBall floatBall;

    public SensorListener(final FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void onReverseUp(boolean status) {
        Log.e("eltator","isHide:"+status);
        // A null ball view falls to the else branch, where the null check again leaves it
        // untouched.
        if (status && FloatBall.getBallView(floatBall)!=null) {
            FloatBall.getBallView(floatBall).setVisibility(View.INVISIBLE);
        } else {
            if(!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())&& FloatBall.getBallView(floatBall)!=null){
                FloatBall.getBallView(floatBall).setVisibility(View.VISIBLE);
            }

        }
    }
}
