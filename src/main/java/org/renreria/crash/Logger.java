package org.renreria.crash;

import android.util.Log;

/**
 * Log output of the crash module; i and w print only when DEBUG is on.
 */
public class Logger {
    public static boolean DEBUG = false;
    public static String TAG = "ZDCrash";

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }
}
