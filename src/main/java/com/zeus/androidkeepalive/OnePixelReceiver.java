/*
 * Reacts to screen-on and screen-off broadcasts by finishing or starting the one-pixel activity
 * through the shared OnePixelManager instance.
 */
package com.zeus.androidkeepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 开启1像素保活监听
 */
class OnePixelReceiver extends BroadcastReceiver {
    private static final String TAG = "ZeusKeepAliveManager";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is the receiver of equals, so a null action matches neither branch and is
        // ignored.
        if(Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.i(TAG, "screen light");
            OnePixelManager.getInstance().finishOnePixelActivity();
        } else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.i(TAG, "screen dark");
            OnePixelManager.getInstance().startOnePixelActivity(context);
        }
    }
}
