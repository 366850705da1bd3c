package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK logging. Errors are always written; info and debug lines only while DEBUG is on (a
 * debuggable app, or the log broadcast received by LogPrintBroadcastReceiver).
 */
public class LogUtil {

    public static final String TAG = "eltator";

    public static boolean DEBUG = false;

    /**
     * Turns DEBUG on for a debuggable app.
     */
    public static void init(Context context) {
        if (context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            DEBUG = true;
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
