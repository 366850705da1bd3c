package com.eltator.reportbus.util;

import android.util.Log;

/**
 * Log output of the report bus under the tag "ReportBus", written only while DEBUG is on (the
 * BusDriver sets it).
 */
public final class Logger {

    private static final String TAG = "ReportBus";

    public static boolean DEBUG = false;

    private Logger() {
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
