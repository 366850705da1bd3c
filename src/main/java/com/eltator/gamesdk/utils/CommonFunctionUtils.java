package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Package-level values sent with requests: the agent (promotion channel) and site (placement)
 * ids, the app version, and the network state.
 *
 * <p>An agent or site id is read from the manifest meta-data ELTATOR_AGENT_ID / ELTATOR_SITE_ID
 * and, when that is absent, from the keys agent_id / site_id of the asset
 * eltator_developer_config.properties. The result is cached until cleanAgentIdAndSiteId().
 */
public class CommonFunctionUtils {

    private static final String META_AGENT_ID = "ELTATOR_AGENT_ID";
    private static final String META_SITE_ID = "ELTATOR_SITE_ID";
    private static final String ASSET_FILE = "eltator_developer_config.properties";
    private static final String ASSET_AGENT_ID = "agent_id";
    private static final String ASSET_SITE_ID = "site_id";

    private static String sAgentId;
    private static String sSiteId;

    public static synchronized String getAgentId(Context context) {
        if (TextUtils.isEmpty(sAgentId)) {
            sAgentId = readId(context, META_AGENT_ID, ASSET_AGENT_ID);
        }
        return sAgentId;
    }

    public static synchronized String getSiteId(Context context) {
        if (TextUtils.isEmpty(sSiteId)) {
            sSiteId = readId(context, META_SITE_ID, ASSET_SITE_ID);
        }
        return sSiteId;
    }

    /**
     * The agent id packed in the assets; "" when there is none.
     */
    public static String getAssetsAgentId(Context context) {
        return readAsset(context, ASSET_AGENT_ID);
    }

    /**
     * The site id packed in the assets; "" when there is none.
     */
    public static String getAssetsSiteId(Context context) {
        return readAsset(context, ASSET_SITE_ID);
    }

    /**
     * Drops the cached ids, so the next call reads them again.
     */
    public static synchronized void cleanAgentIdAndSiteId() {
        sAgentId = null;
        sSiteId = null;
    }

    private static String readId(Context context, String metaKey, String assetKey) {
        String value = TWHttpUtils.getStringFromMateData(context, metaKey).trim();
        if (TextUtils.isEmpty(value)) {
            value = readAsset(context, assetKey);
        }
        return value;
    }

    private static String readAsset(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(ASSET_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            return "";
        }
        return properties.getProperty(key, "").trim();
    }

    /**
     * The app's versionName, "" when unknown.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's versionCode, 0 when unknown.
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when a network connection is up.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
