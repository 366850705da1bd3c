/*
 * Reports the latest stored pay parameters when a broadcast arrives, but only for a logged-in user
 * whose username is one of a fixed set of test names. The parameters come from the static
 * MediaUploadData.currentPayParams slot, so nothing is sent until that slot has been filled. The
 * report goes through LogReportUtils.onPayReport with the fixed arguments "wx" and true.
 */
package com.eltator.logreport.sdk.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaLogUploadReceiver extends BroadcastReceiver {

    /**
     * Public and non-final, so any code can reassign it. onReceive never compares the incoming
     * intent's action with it.
     */
    static  public String ACTION_LOG="android.media.log";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e("MediaLogUploadReceiver onReceive");
        // With no logged-in user the broadcast is ignored entirely.
        if(TWSDK.getInstance().getUser()!=null) {
            List<String> idList = new ArrayList<>();
            // Builds "twmedia1" through "twmedia100" (i runs from 1 to 100) and rebuilds the list
            // on every broadcast.
            for (int i = 1; i < 101; i++) {
                idList.add("twmedia" + i);
            }
            LogUtil.e("MediaLogUploadReceiver = " + TWSDK.getInstance().getUser().getUsername());
            // 仅对 twmedia1 ~ twmedia100 账号上报当前支付数据
            if (idList.contains(TWSDK.getInstance().getUser().getUsername())) {
                // MediaChannel keeps the last order's params here; nothing is reported before an order.
                if (MediaUploadData.currentPayParams != null) {
                    LogReportUtils.getDefault().onPayReport(MediaUploadData.currentPayParams, "wx", true);
                }
            }
        }
    }
}
