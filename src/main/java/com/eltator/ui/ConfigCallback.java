/*
 * Receives the personal-center config for the floating ball. A non-empty icon URL is stored on the
 * ball and loaded into its view as a GIF, while a failure or a missing icon stores an empty URL
 * instead.
 */
package com.eltator.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.data.source.business.Contract;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.DisplayUtil;

public class ConfigCallback implements Contract.GetPersonalCenterConfigCallback {
    public final FloatBall floatBall;

    public ConfigCallback(final FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void onDataNotAvailable(int errorcode, String errormsg, String errortype) {
        // PositionTask checks for this empty URL and then falls back to the default drawable icon.
        FloatBall.setIconUrl(floatBall, "");
    }

    @Override
    public void onPersonalCenterConfigSuccess(PersonalCenterConfig result) {
        if (result.getData() != null && (result.getData().getHdConfig() != null) && !TextUtils.isEmpty(result.getData().getHdConfig().getIcon())) {
            FloatBall.setIconUrl(floatBall, result.getData().getHdConfig().getIcon());
            Glide.with((Activity) FloatBall.getActivity(floatBall)).load(FloatBall.getIconUrl(floatBall)).asGif().override(DisplayUtil.dip2px(FloatBall.getActivity(floatBall), 55), DisplayUtil.dip2px(FloatBall.getActivity(floatBall), 55)).fitCenter().into(FloatBall.getBallView(floatBall));
            // Cleared so the old background does not show behind the loaded 55 dp GIF.
            FloatBall.getBallView(floatBall).setBackground(null);
        } else {
            FloatBall.setIconUrl(floatBall, "");
        }
    }
}
