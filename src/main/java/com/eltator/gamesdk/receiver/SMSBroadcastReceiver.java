/*
 * Logs whether an SMS send succeeded by checking the broadcast's result code. Any code other than
 * Activity.RESULT_OK is logged as a failure.
 */
package com.eltator.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 短信发送结果处理。
 */
@Deprecated
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int code = getResultCode(); // 根据返回值判断
            // RESULT_OK is -1, so every other value, error codes included, takes the failure
            // branch.
            if (code != Activity.RESULT_OK) {
                Log.d("eltator", "----发送短信失败---------------------------");
            } else {
                Log.d("eltator", "----发送短信成功---------------------------");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
