package com.zeus.androidkeepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Target of the keep-alive notification's tap: brings the game back to the front through the
 * package's launch intent.
 */
public class MuteMusicServiceNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = KeepAliveManager.TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Log.e(TAG, "no launch intent for " + context.getPackageName());
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launch);
    }
}
