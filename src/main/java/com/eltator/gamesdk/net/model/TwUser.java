package com.eltator.gamesdk.net.model;

import java.io.Serializable;

/**
 * 登录用户信息（登录确认返回的 data.userInfo）
 * <p>
 * The fields have no annotation, so each JSON key is spelled exactly like its field. The SDK also
 * keeps the user as JSON in the "global_user" preference. A login counts only with a non-empty
 * token and a non-zero userID.
 */
public class TwUser implements Serializable {

    private int userID;
    private String username;
    private String token;
    /**
     * The channel's own user id and name; empty for the SDK's own accounts.
     */
    private String sdkUserID;
    private String sdkUserName;
    /**
     * Free JSON text; the SDK merges the stored login type into it.
     */
    private String extension;
    /**
     * Set by the SDK once the login is confirmed; not read from the server.
     */
    private boolean suc;
    private int cancel_reset_login;
    private String cancel_reset_msg;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setCancel_reset_login(int cancel_reset_login) {
        this.cancel_reset_login = cancel_reset_login;
    }

    public void setCancel_reset_msg(String cancel_reset_msg) {
        this.cancel_reset_msg = cancel_reset_msg;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

}
