/*
 * Reports device facts from Build and sorts the active connection into the NETWORK_* codes.
 * getNetwordType asks ConnectivityManager for the active network, then maps Wi-Fi, non-mobile and
 * each mobile subtype to a code. Any failure ends in NETWORK_NONE, so callers never see an
 * exception.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and system facts sent with requests.
 */
public class SystemUtil {

    /** Network types returned by getNetwordType. */
    public static final int NETWORK_NONE = 0;
    /**
     * Callers receive these numbers as they are, so changing a value changes what every caller
     * gets.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 6;

    /**
     * Build values are returned as the build reports them, with no trimming or null handling.
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, such as "14".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The API level, such as 34.
     */
    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The current connection: NETWORK_NONE (also for a null context), NETWORK_WIFI, NETWORK_2G to
     * NETWORK_5G for a mobile connection, NETWORK_OTHER for anything else (ethernet, unknown
     * mobile type...).
     */
    public static int getNetwordType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            // getSystemService can return null, and the next line turns that into a null network
            // info.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that is still connecting, or none at all, counts as no connection.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            // Any other transport, such as ethernet or Bluetooth, has no generation and gives
            // NETWORK_OTHER.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_OTHER;
            }
            // The subtype is a TelephonyManager NETWORK_TYPE_* value; for example an LTE
            // connection matches the 4G group below, while NETWORK_TYPE_UNKNOWN reaches default
            // and gives NETWORK_OTHER.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN (calls and data carried over Wi-Fi by the carrier) is grouped with LTE.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_5G;
                default:
                    return NETWORK_OTHER;
            }
        } catch (Exception e) {
            // A SecurityException, thrown when the app lacks the network-state permission, also
            // ends here.
            return NETWORK_NONE;
        }
    }
}
