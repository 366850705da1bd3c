/*
 * Reads four named string values from the SDK's meta-data bundle through a single shared instance.
 * Each getter returns an empty string when the meta-data is null or holds no value for its key, so
 * callers can test for emptiness rather than null.
 */
package com.eltator.ui;

import com.eltator.game.sdk.TWSDK;

public class MetaDataConfig {


    /**
     * Meta-data key names; each getter below reads exactly one of these.
     */
    public final String xLoginDialogKey = "TW_XLOGIN_DIALOG";
    public final String loginDialogKey = "TW_LOGIN_DIALOG";
    public final String payDialogKey = "TW_PAY_DIALOG";
    public final String homeMenuKey = "TW_HOME_MENU";

    public String getHomeMenu() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(homeMenuKey, "");
        }
        return "";
    }

    public String getLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(loginDialogKey, "");
        }
        return "";
    }

    public String getXLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(xLoginDialogKey, "");
        }
        return "";
    }

    public String getPayDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(payDialogKey, "");
        }
        return "";
    }

    private MetaDataConfig() {
    }

    /**
     * Holder-class idiom: the JVM creates the instance once, when SingletonHolder is first used,
     * with no explicit locking.
     */
    public static MetaDataConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final MetaDataConfig instance = new MetaDataConfig();

        private SingletonHolder() {
        }

        public static MetaDataConfig getInstance() {
            return instance;
        }
    }
}
