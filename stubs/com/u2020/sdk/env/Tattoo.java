/*
 * Stand-in for the device-id (OAID) service com.u2020.sdk.env.Tattoo, a native service that is not
 * rebuilt here. o(...) answers with the device's ANDROID_ID ("" when there is none), posted to the
 * main thread.
 */
package com.u2020.sdk.env;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

public class Tattoo {

    private static final String TAG = "Tattoo";

    /**
     * When true, the id handed out is logged.
     */
    public static boolean DEBUG = false;

    /**
     * Receives the device id.
     */
    public interface O {
        void valid(String id);
    }

    public static void o(Context context, final O callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = androidId == null ? "" : androidId;
        if (DEBUG) {
            Log.d(TAG, "device id: " + id);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.valid(id);
            }
        });
    }
}
