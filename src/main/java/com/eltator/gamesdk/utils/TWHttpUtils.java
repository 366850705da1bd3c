package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Typed readers of the app's manifest meta-data (not an HTTP class: requests go through
 * net.http.TwHttpUtils).
 */
public class TWHttpUtils {

    /**
     * The value of key as an int: a number value is truncated, a numeric text is parsed; 0 when
     * absent or not a number.
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                LogUtil.e("meta-data " + key + " is not an int: " + value);
            }
        }
        return 0;
    }

    /**
     * The value of key as text (a numeric value gives its decimal text); "" when absent.
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        return value == null ? "" : value.toString();
    }

    /**
     * The value of key as a boolean: a boolean value, or the text "true" (any case); false
     * otherwise.
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "true".equalsIgnoreCase(value.toString().trim());
    }
}
