/*
 * Sends account and login requests to the game SDK's HTTP API and turns each response into a call
 * on a caller-supplied callback. Every public method builds an encrypted form POST with
 * TwHttpUtils, points it at an endpoint from BaseService, adds its parameters, and runs it with a
 * BaseCallback that parses the body into a typed bean. Transport errors arrive in onError. Parsed
 * responses arrive in onNext, where an error code of zero usually means success and anything else
 * is sent to the callback's failure method. The class keeps no state of its own. The only shared
 * lookup is AccessRepository's set of special login error codes, which the two confirm calls read.
 */
package com.eltator.gamesdk.data.source.access;

import android.text.TextUtils;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.HashMap;

/**
 * Has no fields, so any number of calls may run on one instance without sharing state. Results are
 * never returned; each outcome goes through exactly one callback method chosen in onError or
 * onNext.
 */
public final class AccessService implements AccessDataSource {


    @Override
    public void loadLoginInfoData(String sessionId, final Contract.LoginCallback callback) {
        // Exchanges a session id for the account's login info. Apart from any headers or fields
        // the builder adds itself, the request carries only that one parameter.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_GET_LOGIN_INFO())
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // A transport-level failure passes on the url and params reported by the
                        // HTTP layer, together with the requestId field inherited from
                        // BaseCallback, so the caller can log which request failed.
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            // A server-side rejection passes empty strings for url and params,
                            // because only the parsed body is available here. The request id comes
                            // from the bean instead of the callback field.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }

                    }
                });


    }

    /**
     * 请求随机帐号, 快速注册
     *
     * @param callback
     */
    @Override
    public void loadRandomAccount(final Contract.GetAccessCallback callback) {
        // Sends no parameters of its own, so any generated account data comes from the server's
        // reply. Success hands the whole FastRegisterBean to onRandomAccessLoaded.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url(BaseService.API_FAST_REGISTER())
                .build()
                .execute(new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // GetAccessCallback's failure method takes only code, message and request
                        // id, so the url and params given to onError are dropped here.
                        callback.onDataNotAvailable(ret, msg, requestId);

                    }

                    @Override
                    public void onNext(FastRegisterBean fastRegisterBean) {
                        if (fastRegisterBean.getErrorCode() == 0) {
                            callback.onRandomAccessLoaded(fastRegisterBean);
                        } else {
                            // Any non-zero code, for example a server refusal, takes this path
                            // with the bean's own message and request id.
                            callback.onDataNotAvailable(fastRegisterBean.getErrorCode(), fastRegisterBean.getErrorMessage(), fastRegisterBean.getRequestId());
                        }
                    }
                });


    }

    /**
     * 获取设备帐号
     *
     * @param callback
     */
    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {

    }


    /**
     * 注册
     *
     * @param userName
     * @param password
     * @param callback
     */
    @Override
    public void register(String userName, String password, final Contract.RegisterCallback callback) {
        // Besides the user name and password, every registration sends an empty email and a fixed
        // server_id of "1". A caller cannot change either of them through this method.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url(BaseService.API_REGISTER())
                .addParams("uname", userName)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build()
                .execute(new BaseCallback<RegisterBean>(RegisterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(RegisterBean fastRegResult) {

                        if (fastRegResult.getErrorCode() == 0) {
                            // Only error code zero counts as registered; the bean reaches
                            // onRegistered unchanged.
                            callback.onRegistered(fastRegResult);
                        } else {
                            callback.onDataNotAvailable(fastRegResult.getErrorCode(), fastRegResult.getErrorMessage(), fastRegResult.getRequestId());
                        }

                    }
                });

    }

    /**
     * 账号登录
     *
     * @param userName
     * @param password
     * @param callback
     */
    @Override
    public void loginByAccount(String userName, String password, final Contract.LoginCallback callback) {

        // The "type" value depends only on password length: a 32-character password sends "2", any
        // other length sends "1". For example, "abc12345" has 8 characters and gives "1". A null
        // password throws from length() before any request is built. "r_p" is always "1".
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_ACCOUNT_LOGIN())
                .addParams("uname", userName)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                .addParams("r_p", "1")
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        // 错误码 30050020 同样按登录成功处理
                        if (0 == loginInfoBean.getErrorCode() || 30050020 == loginInfoBean.getErrorCode()) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            // Every code other than the two accepted above ends here, with empty
                            // url and params because only the response body is known.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });
    }

    /**
     * 一次性登录
     *
     * @param processId
     * @param token
     * @param authCode
     * @param callback
     */
    @Override
    public void loginByOnceLogin(String processId, String token, String authCode, final Contract.LoginCallback callback) {

        // Sends the three values exactly as given, with no local checks. Any empty or null value
        // is left for the builder or the server to handle.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_ONCE_LOGIN())
                .setEncrypt(true)
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authCode)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (0 == loginInfoBean.getErrorCode()) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void loginByPhone(String phone, String code, final Contract.LoginCallback callback) {
        // Phone login sends the number and the code exactly as given and shares the LoginCallback
        // contract of the other login methods. Success needs error code zero.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url(BaseService.API_PHONE_LOGIN())
                .addParams("phone", phone)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (0 == loginInfoBean.getErrorCode()) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });


    }

    /**
     * 重置密码，获取验证码
     *
     * @param uname
     * @param callback
     */
    @Override
    public void resetSendCode(String uname, final Contract.OnCommonCallback callback) {
        // This is the first of the three password-reset calls here. It sends only the user name;
        // the verify and reset steps that follow both send a session id that this call does not.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_RESET_PASSWORD_SEND_CODE())
                .addParams("username", uname)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseData) {
                        if (baseData.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseData);
                        } else {
                            // The whole BaseDataV2 goes to onRequestSuccess on code zero.
                            // Otherwise only its code, message and request id reach the caller.
                            callback.onDataNotAvailable(baseData.getErrorCode(), baseData.getErrorMessage(), baseData.getRequestId());
                        }
                    }
                });
    }

    /**
     * 重置密码 验证验证码
     *
     * @param verifyCode
     * @param callback
     */
    @Override
    public void resetVerifyCode(String verifyCode, String sessionId, final Contract.OnCommonCallback callback) {
        // Sends the code the user typed together with the session id the caller supplies. Success
        // or failure is decided only by the server's error code.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_RESET_PASSWORD_VERIFY_CODE())
                .addParams("code", verifyCode)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    /**
     * 重置密码 设置密码
     *
     * @param sessionId
     * @param newPassword
     * @param callback
     */
    @Override
    public void resetPassword(String sessionId, String newPassword, final Contract.OnCommonCallback callback) {
        // The final reset step sends the new password with the session id. Nothing in this method
        // checks the password's length or content.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_RESET_PASSWORD())
                .addParams("sessionid", sessionId)
                .addParams("new_password", newPassword)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    /**
     * 退出登录
     *
     * @param sessionId
     * @param callback
     */
    @Override
    public void sdkLogout(String sessionId, final Contract.OnCommonCallback callback) {
        // Logout sends only the session id and reports through the same OnCommonCallback success
        // and failure pair as the reset calls.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_ACCOUNT_LOGOUT())
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    /**
     * 第三方登录
     *
     * @param mType
     * @param extra
     * @param callback
     */
    @Override
    public void thirdLogin(String mType, HashMap<String, String> extra, final Contract.LoginCallback callback) {


        // The builder is kept in a local variable, not chained through, so that a varying set of
        // extra parameters can be added before build().
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_THIRD_LOGIN())
                .setEncrypt(true)
                .addParams("mtype", mType);
        // A null map sends a request that carries only "mtype". An empty map does the same.
        if (extra != null) {
            // HashMap key order is unspecified, so extra parameters may be added in any order.
            // Each value is looked up by its key and passed as stored, including null values.
            for (String key : extra.keySet()) {
                builder.addParams(key, extra.get(key));
            }
        }
        builder.build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            // Third-party login accepts only code zero. Unlike account login, no
                            // other code is treated as success.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });

    }

    /**
     * 微信登录
     *
     * @param appid
     * @param code
     * @param callback
     */
    @Override
    public void weChatLogin(String appid, String code, final Contract.LoginCallback callback) {
        // Forwards the app id and code unchanged to the WeChat login endpoint, and reads the
        // result with the same zero-code rule as the other logins.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_WECHAT_LOGIN())
                .addParams("wx_appid", appid)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });
    }

    /**
     * 联运渠道登录确认登录
     *
     * @param openId
     * @param accessToken
     * @param extension
     * @param callback
     */
    @Override
    public void loginChannelConfirm(String openId, String accessToken, String extension, final Contract.OnLoginConfirmCallback callback) {

        // Answers with a GetTokenResult, not a LoginInfoBean, and uses OnLoginConfirmCallback,
        // which has a third outcome besides success and failure.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_LOGIN_CONFIRM_LIANYUN())
                .addParams("openid", openId)
                .addParams("access_token", accessToken)
                .addParams("extension", extension)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(GetTokenResult getTokenResult) {
                        if (0 == getTokenResult.getErrorCode()) {
                            callback.onLoginSuccess(getTokenResult);
                        } else if (AccessRepository.provide().getLoginVerifySpecialErrorCode().contains(getTokenResult.getErrorCode())) {
                            // A non-zero code that appears in the repository's special
                            // login-verify set goes to onErrorCodeHandle with the whole result, so
                            // the caller can act on its contents. Zero is tested first, so a zero
                            // in that set would still count as success. The set is fetched again
                            // on every response, so its contents at response time decide the
                            // branch.
                            callback.onErrorCodeHandle(getTokenResult);
                        } else {
                            // Codes that are neither zero nor in the special set are plain
                            // failures.
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "", getTokenResult.getRequestId());
                        }
                    }
                });
    }

    /**
     * 登录确认登录
     *
     * @param userName
     * @param sessionId
     * @param callback
     */
    @Override
    public void loginConfirm(String userName, String sessionId, final Contract.OnLoginConfirmCallback callback) {
        // Confirms a login by user name and session id. Its response handling is the same
        // three-way split as the channel confirm: zero, a code in the special set, or failure.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_LOGIN_CONFIRM())
                .addParams("user_name", userName)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(GetTokenResult getTokenResult) {
                        if (0 == getTokenResult.getErrorCode()) {
                            callback.onLoginSuccess(getTokenResult);
                        } else if (AccessRepository.provide().getLoginVerifySpecialErrorCode().contains(getTokenResult.getErrorCode())) {
                            // Uses the same lookup into AccessRepository's special codes as the
                            // channel confirm, so changing that set affects both calls.
                            callback.onErrorCodeHandle(getTokenResult);
                        } else {
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "", getTokenResult.getRequestId());
                        }
                    }
                });
    }

    /**
     * 发送登录异常安全验证码
     *
     * @param userName
     * @param callback
     */
    @Override
    public void loginErrorSendVerifyCode(String userName, final Contract.OnCommonCallback callback) {

        // The request always carries "type" set to "6" next to the user name. This method cannot
        // send any other type.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_LOGIN_ERROR_GET_VERIFY_CODE())
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", userName)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (result.getErrorCode() == 0) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    /**
     * 修改密码
     *
     * @param userName
     * @param oldPassWord
     * @param newPassword
     * @param callback
     */
    @Override
    public void modifyPassword(String userName, String oldPassWord, String newPassword, final Contract.OnCommonCallback callback) {

        // Kept as a variable so that the old password can be left out when none is given.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url(BaseService.API_MODIFY_PASSWORD())
                .addParams("username", userName)
                .addParams("new_password", newPassword);
        // TextUtils.isEmpty is true for both null and "". In either case the request holds only
        // username and new_password. A value such as "old123" adds a "password" parameter.
        if (!TextUtils.isEmpty(oldPassWord)) {
            builder.addParams("password", oldPassWord);
        }
        builder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });
    }

    /**
     * 删除帐号
     *
     * @param uid
     * @param sessionId
     * @param callback
     */
    @Override
    public void deleteAccount(String uid, String sessionId, final Contract.OnCommonCallback callback) {
        // The two-argument delete sends only uid and session id to the first delete endpoint. The
        // overload below sends identity fields to a separate V2 endpoint.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url(BaseService.API_DELETE_ACCOUNT())
                .addParams("uid", uid)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseData) {
                        if (baseData.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseData);
                        } else {
                            callback.onDataNotAvailable(baseData.getErrorCode(), baseData.getErrorMessage(), baseData.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void deleteAccount(String uid, String sessionId, String cid, String realName, final Contract.OnCommonCallback callback) {
        // Adds the id card number and real name to uid and session id. All four are sent as given
        // to the V2 delete endpoint.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url(BaseService.API_DELETE_ACCOUNT_V2())
                .addParams("uid", uid)
                .addParams("sessionid", sessionId)
                .addParams("id_card", cid)
                .addParams("truename", realName)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseData) {
                        if (baseData.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseData);
                        } else {
                            callback.onDataNotAvailable(baseData.getErrorCode(), baseData.getErrorMessage(), baseData.getRequestId());
                        }
                    }
                });
    }

    /**
     * 账号绑定手机号
     *
     * @param username
     * @param phone
     * @param callback
     */
    @Override
    public void bingPhone(String username, String phone, final Contract.OnBindPhoneCallback callback) {
        // Success goes to onBindPhoneSuccess rather than a generic success method. Failures use
        // the same three-value onDataNotAvailable.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_BIND_PHONE())
                .addParams("username", username)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()) {
                            callback.onBindPhoneSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    @Override
    public void checkAccountHasPhone(String username, final Contract.OnCheckAccountHasPhone callback) {
        // Sends the name under "user_name", while several other calls here use "username". The
        // spelling must match what each endpoint expects.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_CHECK_ACCOUNT_HAS_PHONE())
                .addParams("user_name", username)
                .build()
                .execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(CheckAccountHasPhoneBean result) {
                        if (0 == result.getErrorCode()) {
                            // The parsed CheckAccountHasPhoneBean is handed over whole on code
                            // zero. Reading its answer is left to the callback.
                            callback.onCheckResult(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });

    }

    @Override
    public void accountUpgrade(String user_name, String uid, String new_uname, String new_password, Contract.OnCommonCallback callback) {
        // Sends the current user name and uid together with the new name and password in one
        // request. The server decides whether the upgrade is accepted.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_ACCOUNT_UPGRADE())
                .addParams("user_name", user_name)
                .addParams("uid", uid)
                .addParams("new_uname", new_uname)
                .addParams("new_password", new_password)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (0 == result.getErrorCode()){
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void accountFcm(String id_card, String truename, Contract.OnFcmCallback callback) {
        // Sends id card number and real name and returns a FcmBean through onFcmSuccess when the
        // code is zero.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_USER_FCM())
                .addParams("id_card", id_card)
                .addParams("truename", truename)
                .build()
                .execute(new BaseCallback<FcmBean>(FcmBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(FcmBean result) {
                        if (0 == result.getErrorCode()) {
                            callback.onFcmSuccess(result);
                        } else {
                            callback.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void filterAccountList(String accounts, Contract.OnAccountFilterCallback callback) {


        // The accounts are sent as one string under "userList". Joining them into that string is
        // the caller's job.
        TwHttpUtils.getInstance()
                .postV2()
                .url(BaseService.API_ACCOUNT_FILTER())
                .setEncrypt(true)
                .addParams("userList", accounts)
                .build()

                .execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(AccountFilterBean result) {
                        // Does not check the error code. Every response that parses, including one
                        // with a non-zero code, reaches onFilterSuccess, and only transport errors
                        // reach onDataNotAvailable.
                        callback.onFilterSuccess(result);
                    }
                });
    }

    @Override
    public void loginByAccount(String userName, String password, HashMap<String, String> extras, final Contract.LoginCallback callback) {
        // When there are no extras this delegates to the three-argument overload, and the return
        // stops a second request from being sent. Either way the request and result rules are the
        // same.
        if (extras == null || extras.size() == 0) {
            loginByAccount(userName, password, callback);
            return;
        }

        // Builds the same fixed parameters as the three-argument overload, including the
        // length-based "type". A change to one overload must be copied into the other to keep both
        // in step.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url(BaseService.API_ACCOUNT_LOGIN())
                .addParams("uname", userName)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                .addParams("r_p", "1");
        // Extras are added after the fixed parameters, in HashMap iteration order. Their values
        // are passed exactly as stored.
        for (String key : extras.keySet()) {
            builder.addParams(key, extras.get(key));
        }
        builder.build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params, requestId);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        // 错误码 30050020 同样按登录成功处理
                        if (0 == loginInfoBean.getErrorCode() || 30050020 == loginInfoBean.getErrorCode()) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            // Outcome handling matches the three-argument overload: codes zero and
                            // 30050020 succeed, and any other code fails with empty url and
                            // params.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                        }
                    }
                });
    }
}
