package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads raw values of the app's manifest meta-data.
 */
public class FromMateDataUtils {

    /**
     * The app's manifest meta-data; an empty Bundle when there is none or it cannot be read.
     */
    static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            LogUtil.e("read meta-data failed: " + e.getMessage());
        }
        return new Bundle();
    }

    /**
     * The meta-data value of key as the manifest gives it (Integer, String, Boolean, Float...),
     * or null when absent.
     */
    public static Object getObjectFromMateData(Context context, String key) {
        return getMetaData(context).get(key);
    }
}
