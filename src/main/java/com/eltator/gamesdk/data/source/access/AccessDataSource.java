/*
 * Declares the account requests the SDK can make, each as a void method that takes its inputs and
 * a callback from access.Contract. Results therefore arrive only through that callback, never as a
 * return value. Logins come in several forms: by session id, by device or random account, by
 * username and password, by one-time login, by phone code, and through a third party or WeChat. A
 * login confirm, by SDK session or by channel token, sits apart from them, beside register,
 * password reset and change, logout, deletion, phone binding, upgrade and the real-name check.
 */
package com.eltator.gamesdk.data.source.access;

import java.util.HashMap;

/**
 * The account requests: login in its forms, login confirm, register, password, logout, account
 * deletion, phone binding and real-name check. Each answers through a callback of access.Contract.
 */
public interface AccessDataSource {
    void loadLoginInfoData(String sessionId, Contract.LoginCallback callback);

    void loadDeviceAccount(Contract.GetDeviceAccountCallback callback);

    void loadRandomAccount(Contract.GetAccessCallback callback);

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * Same login as the overload above, plus extra key-value login parameters sent with the
     * username and password.
     */
    void loginByAccount(String username, String password, HashMap<String, String> loginParams, Contract.LoginCallback callback);

    void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback);

    void loginByPhone(String phone, String code, Contract.LoginCallback callback);

    /**
     * The two confirm routes share OnLoginConfirmCallback: this one by SDK username and session
     * id, the next by a channel's openid, access token and extension.
     */
    void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback);

    void loginChannelConfirm(String openid, String accessToken, String extension, Contract.OnLoginConfirmCallback callback);

    void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback);

    void register(String username, String password, Contract.RegisterCallback callback);

    /**
     * Together with resetSendCode and resetVerifyCode this forms the reset flow, all answering
     * through the common callback.
     */
    void resetPassword(String sessionId, String password, Contract.OnCommonCallback callback);

    void resetSendCode(String username, Contract.OnCommonCallback callback);

    void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback);

    void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback);

    /**
     * Overload of deleteAccount that also sends an ID card number and a real name.
     */
    void deleteAccount(String uid, String sessionId, String idCard, String realname, Contract.OnCommonCallback callback);

    void modifyPassword(String username, String oldPassword, String newPassword, Contract.OnCommonCallback callback);

    void filterAccountList(String userList, Contract.OnAccountFilterCallback callback);

    void accountFcm(String idCard, String realName, Contract.OnFcmCallback callback);

    void thirdLogin(String mtype, HashMap<String, String> loginParams, Contract.LoginCallback callback);

    void weChatLogin(String weChatAppId, String code, Contract.LoginCallback callback);

    void sdkLogout(String sessionId, Contract.OnCommonCallback callback);

    void bingPhone(String username, String phone, Contract.OnBindPhoneCallback callback);

    void checkAccountHasPhone(String account, Contract.OnCheckAccountHasPhone callback);

    void accountUpgrade(String username, String uid, String newUsername, String newPassword, Contract.OnCommonCallback callback);
}
