package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Unit conversion for layout sizes.
 */
public class DisplayUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
