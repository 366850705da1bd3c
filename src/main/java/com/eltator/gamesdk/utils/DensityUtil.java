package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen class checks.
 */
public class DensityUtil {

    /**
     * True on a tablet: a screen of the large or x-large size class.
     */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
