/*
 * Base listener for one-login callbacks whose methods all have empty bodies, so a subclass
 * overrides only the callbacks it needs and inherits no-ops for the rest. The int constants sit
 * beside onOperationEvent, which receives an int event code.
 */
package com.eltator.gamesdk.onelogin;

public abstract class AbstractTwOneLoginListener {

    public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {

    }

    public void onPreGetTokenFail(int errorCode, String errorMessage) {

    }

    public void onRequestTokenSuccess(String processId, String token, String authcode) {

    }

    public void onRequestTokenFail(int errorCode, String errorMessage) {

    }

    /**
     * 授权页 Activity 创建回调
     */
    public void onAuthActivityCreate() {

    }

    /**
     * 授权⻚事件回调
     */
    public void onOperationEvent(int event) {

    }

    /**
     * 授权页事件回调
     */

    public static final int EVENT_ACCOUNT_LOGIN = 1;//账号登录
    /**
     * The event constants run from 1 to 9 with no gaps, so any new one needs a value not already
     * taken.
     */
    public static final int EVENT_REGISTER = 2; //注册
    public static final int EVENT_ORDER_PHONE = 3; //其它手机号
    public static final int EVENT_BACK = 4; //返回
    public static final int EVENT_ClOSE = 5; //关闭
    public static final int EVENT_OTHER_ACCOUNT = 6; //其它账号登录
    public static final int EVENT_OTHER_WECHAT = 7; //微信登录
    public static final int EVENT_OTHER_DOUYIN = 8; //抖音登录
    public static final int EVENT_OTHER_TAPTAP = 9;//TAPTAP 登录

}
