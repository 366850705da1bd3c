package com.eltator.gamesdk.utils;

/**
 * Guards against repeated taps.
 */
public class IsFastClickUtils {

    private static long sLastClickTime;

    /**
     * True when the previous accepted tap was less than intervalMillis ago (this tap is to be
     * ignored); otherwise records this tap and returns false.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (sLastClickTime != 0 && now - sLastClickTime < intervalMillis) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Ends the guard once the action named by tag (such as "AliPayTag" when a pay result
     * arrived) has finished, so the next tap is accepted at once.
     */
    public static synchronized void setFastClickTrue(String tag) {
        LogUtil.i("click guard released by " + tag);
        sLastClickTime = 0;
    }
}
