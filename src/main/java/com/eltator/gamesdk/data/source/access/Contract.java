/*
 * Defines the callback contracts that the account and login data layer uses to hand results back
 * to its callers. Most interfaces extend DataSourceCallback and add a single success method
 * carrying a parsed response model. LoginCallback and OnLoginConfirmCallback stand apart: they do
 * not extend DataSourceCallback and declare their own onLoginFail, which passes the error code and
 * message together with the username, password and login type that were attempted. VerAction
 * groups string constants naming which flow a verification code is for: login, upgrading a guest
 * account, or changing a password. Its CLASS retention keeps the annotation in the class file but
 * not at runtime, so reflection cannot read it.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.CommentHttpResult;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @Description Contract 契约类，用来约定某一项需求或功能涉及到的数据层接口、ui接口
 */
public final class Contract {

    /**
     * 操作类型
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface VerAction {
        //正常登录
        String LOGIN = "";
        //升级访客需要的验证码
        String UPGRADE_ACCESS = "";
        //修改密码需要的验证码
        String CHANGE_PWD = "";
    }

    /**
     * 登录第三方回调
     */
    public interface LoginPlatformCallback extends DataSourceCallback {
        /**
         * 登录第三方成功
         *
         * @param data
         */
        void onLoaded(String data);
    }

    /**
     * 登陆接口回调
     */
    public interface LoginCallback {
        /**
         * 登陆成功
         *
         * @param info
         */
        void onLoginSuccess(LoginInfoBean info);

        /**
         * 登陆失败
         *
         * @param code
         * @param message
         * @param userName
         * @param password
         * @param loginType
         */
        void onLoginFail(int code, String message, String userName, String password, String loginType);
    }


    /**
     * 登录验证回调（登录包含验证流程）
     */
    public interface OnLoginConfirmCallback {
        /**
         * Token 获取成功
         *
         * @param tokenInfoBean
         */
        void onLoginSuccess(GetTokenResult tokenInfoBean);

        /**
         * Token 获取失败
         *
         * @param code
         * @param message
         * @param userName
         * @param password
         * @param loginType
         */
        void onLoginFail(int code, String message, String userName, String password, String loginType);

        /**
         * A third outcome besides success and failure. It receives the same GetTokenResult type
         * that onLoginSuccess gets, not a split code and message, so the handler can inspect the
         * whole result object.
         */
        void onErrorCodeHandle(GetTokenResult tokenInfoBean);

    }

    /**
     * 获取验证码回调
     */
    public interface VerCodeCallback extends DataSourceCallback {
        /**
         * 返回结果（成功或失败）
         *
         * @param verCodeBean
         */
        void onVerCodeLoaded(CommentHttpResult verCodeBean);
    }

    /**
     * 注册回调
     */
    public interface RegisterCallback extends DataSourceCallback {
        /**
         * 注册成功
         *
         * @param registerBean
         */
        void onRegistered(RegisterBean registerBean);
    }

    /**
     * 查询设备账号回调
     */
    public interface GetDeviceAccountCallback extends DataSourceCallback {
        /**
         * 查询设备账号
         *
         * @param accountList
         */
        void onDeviceAccountLoaded(List<LoginInfo> accountList);
    }

    /**
     * 获取随机账号&密码回调
     */
    public interface GetAccessCallback extends DataSourceCallback {
        /**
         * 获取访客账号&密码
         *
         * @param accessBean
         */
        void onRandomAccessLoaded(FastRegisterBean accessBean);
    }

    /**
     * 查询账号过滤回调
     */
    public interface OnAccountFilterCallback extends DataSourceCallback {
        /**
         * 返回查询账号过滤成功
         *
         * @param accountFilterBean
         */
        void onFilterSuccess(AccountFilterBean accountFilterBean);
    }

    /**
     * 通用请求回调
     */
    public interface OnCommonCallback extends DataSourceCallback {
        /**
         * 请求成功
         */
        void onRequestSuccess(BaseDataV2 result);
    }

    /**
     * FCM回调
     */
    public interface OnFcmCallback extends DataSourceCallback {
        /**
         * 获取成功
         */
        void onFcmSuccess(FcmBean result);
    }

    /**
     * 绑定手机号回调
     */
    public interface OnBindPhoneCallback extends DataSourceCallback {
        /**
         * Carries the same generic BaseDataV2 payload as OnCommonCallback but is a separate type,
         * so a bind-phone request cannot be handed a common-request listener by mistake.
         */
        void onBindPhoneSuccess(BaseDataV2 result);
    }

    /**
     * 是否绑定手机号回调
     */
    public interface OnCheckAccountHasPhone extends DataSourceCallback {
        /**
         * Declared as a result rather than a success, so the answer about whether the account has
         * a phone, either way, arrives in the CheckAccountHasPhoneBean.
         */
        void onCheckResult(CheckAccountHasPhoneBean result);
    }
}
