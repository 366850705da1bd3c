/*
 * Static helpers that read facts from an Android Context: an identifier string from the settings
 * provider, the app's display label, and the Wi-Fi address as a number. Each returns a fallback
 * ("" or a fixed number) instead of throwing when its lookup fails.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Android公用方法实现类
 *
 */
public class CommonUtils {
    private final static String TAG = "CommonFunctionUtils";

    public static String getDeviceParams(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // The value comes from the settings content resolver under the ANDROID_ID key; any
            // exception leaves the empty string as the result.
            deviceId = Settings.System.getString(context
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getAppName(Context context) {
        PackageManager m = context.getPackageManager();
        String appName = "";
        try {
            PackageInfo p = m.getPackageInfo(context.getPackageName(), 0);
            // loadLabel gives the user-visible application label rather than the package name; a
            // NameNotFoundException leaves the result empty.
            appName = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static long getIPAdress(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        long ip = 0;
        // The int from getIpAddress is widened to long with its sign kept, so the result can be
        // negative.
        ip = wifiInfo.getIpAddress();
        // No Wi-Fi address: fall back to a fixed placeholder value
        if (ip == 0) {
            ip = 1001;
        }
        return ip;
    }

}
