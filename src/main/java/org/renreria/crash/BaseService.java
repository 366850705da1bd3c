package org.renreria.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Addresses of the crash server. The server comes from the manifest meta-data ELTATOR_SERVER_URL
 * (for example "http://127.0.0.1:18080"), read from the context ZDCrash was started with.
 */
public class BaseService {
    public static final String SERVER_URL_META = "ELTATOR_SERVER_URL";
    public static final String CRASH_REPORT = "/api/crash/report";

    /**
     * The crash report address. host is the host name the SDK configures ("eltator.com"); it only
     * names the service and is not used to reach it.
     */
    public static String buglyApi(String host) {
        return serverUrl(ZDCrash.getInstance().getContext()) + CRASH_REPORT;
    }

    private static String serverUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String url = metaData == null ? null : metaData.getString(SERVER_URL_META);
            if (url != null) {
                return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("meta-data " + SERVER_URL_META + " is not set");
    }
}
