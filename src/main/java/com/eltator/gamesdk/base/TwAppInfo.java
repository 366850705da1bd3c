/*
 * Plain holder of the game's identity values: each setter stores and each getter returns the value
 * without checks or defaults. Until a setter runs, its getter returns null.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

/**
 * The game's identity as read from the manifest meta-data at init: app id and key, channel id,
 * QQ / WeChat app ids and logo.
 */
public class TwAppInfo {
    /**
     * Has a setter but no getter.
     */
    private Context ctx;
    private String appId;
    private String appKey;
    /**
     * Stored as text as given; nothing here parses or checks its format.
     */
    private String channelId;
    private String qqAppId;
    private String wxAppId;
    private String eltatorLogo;

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getEltatorLogo() {
        return eltatorLogo;
    }

    public void setEltatorLogo(String eltatorLogo) {
        this.eltatorLogo = eltatorLogo;
    }
}
