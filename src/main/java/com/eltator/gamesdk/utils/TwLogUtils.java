package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * Short log helpers of the UI code, under the "eltator" tag; written only while LogUtil.DEBUG is
 * on.
 */
public class TwLogUtils {

    public static void i(String msg) {
        if (LogUtil.DEBUG) {
            Log.i(LogUtil.TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (LogUtil.DEBUG) {
            Log.w(LogUtil.TAG, String.valueOf(msg));
        }
    }
}
