package com.eltator.reportbus.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the report bus: permission, network, MD5, request parameters and device facts. The
 * device facts come from the SDK's own utilities (MobileInfoUtil, SystemUtil, Util).
 */
public final class MilitaryBox {

    /**
     * Permissions the uploads need.
     */
    public static final String[] INTERNET = {Manifest.permission.INTERNET};

    /**
     * Permissions a database on external storage needs.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Everything the bus uses: the uploads and the network check.
     */
    private static final String[] BUS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private MilitaryBox() {
    }

    /**
     * @return whether the app's manifest asks for every permission of the group
     */
    public static boolean isPermissionGroupRequested(Context context, String[] group) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            List<String> requested = Arrays.asList(info.requestedPermissions);
            for (String permission : group) {
                if (!requested.contains(permission)) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * @return whether the manifest asks for every permission the bus uses
     */
    public static boolean isPermissionGroupRequested(Context context) {
        return isPermissionGroupRequested(context, BUS);
    }

    /**
     * @return the duration in milliseconds
     * @throws IllegalArgumentException when the duration is negative
     */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        return unit.toMillis(duration);
    }

    /**
     * @return the MD5 of the text as 32 lowercase hex characters
     */
    public static String getMD5String(String text) {
        return MD5.getMD5String(text);
    }

    public static boolean isNetWorkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }

    /**
     * The form parameters of an upload: the entries of the map that carry a value, in a map of
     * their own, so the caller's map is not shared with the request.
     */
    public static Map<String, String> getParams(HashMap<String, String> map) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /**
     * The SDK's device id (the ANDROID_ID), "" when unknown.
     */
    public static String getDeviceId(Context context) {
        return Util.getDeviceParams(context);
    }

    /**
     * The ANDROID_ID, null when unknown.
     */
    public static String getAndroid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return one of SystemUtil's NETWORK_* values
     */
    public static int getNetWordType(Context context) {
        return SystemUtil.getNetwordType(context);
    }

    public static String getAppVersionName(Context context) {
        return CommonFunctionUtils.getVersion(context);
    }

    public static int getAppVersionCode(Context context) {
        return (int) CommonFunctionUtils.getVersionCode(context);
    }

    public static String getRamAvailableMemory(Context context) {
        return MobileInfoUtil.getRamAvailableMemory(context);
    }

    public static String getScreenResolution(Context context) {
        return MobileInfoUtil.getScreenResolution(context);
    }

    public static int getCpuCores() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static String getCpuMaxFrep() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getRomTotalMemory() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRamTotalMemory() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getRomAvailableMemory() {
        return MobileInfoUtil.getRomAvailableMemory();
    }
}
