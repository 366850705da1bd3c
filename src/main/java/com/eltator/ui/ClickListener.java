/*
 * Handles taps on the floating ball. Every tap is reported, and taps after a drag are ignored.
 * Otherwise a tap either opens the menu URL in the web activity or shows a menu dialog built from
 * a configured class name.
 */
package com.eltator.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.logreport.LogReportUtils;

/**
 * 悬浮窗口的单击事件监听
 *
 */

public class ClickListener implements View.OnClickListener {
    public final FloatBall floatBall;

    public ClickListener(final FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void onClick(View v) {
        LogReportUtils.getDefault().onIntervalReport("150");

        if (!FloatBall.isMoved(floatBall)) {//悬浮球被拖动过时不处理点击

            // Menu type 1 opens the configured URL directly, and every other type falls through to
            // the dialog menu.
            if (FloatBall.getMenuType(floatBall) == 1) {
                FloatBall.getActivity(floatBall).startActivity(new Intent(FloatBall.getActivity(floatBall), TwCommonWebActivity.class).putExtra("url", FloatBall.getMenuUrl(floatBall)));
                return;
            } else {
                String className = MenuConfigProvider.getInstance().getMenuClassName();
                KeywordAdapter fragment = null;
                if (!TextUtils.isEmpty(className)) {
                    try {
                        // The configured class is built through its no-argument constructor. If
                        // loading, creating or casting it throws an Exception, the default
                        // KeywordAdapter is used, so a bad class name falls back instead of
                        // aborting the tap.
                        fragment = (KeywordAdapter) Class.forName(className).newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment = new KeywordAdapter();
                    }
                } else {
                    fragment = new KeywordAdapter();
                }
                ((AbsDialogFragmentViewController) (Object) fragment).show(FloatBall.getActivity(floatBall), "HomeMenuDialogFragment");
            }

        }

    }
}
