/*
 * Integer codes for telling the SDK how an authorization ended: zero for a successful login, and
 * negative values for an init error or a cancel.
 */
package com.eltator.gamesdk.zxing;

/**
 * 扫一扫通知SDK 结果
 */
public class QRScanResultCode {
    public static class Authorization {

        /**
         * SDK 初始化异常
         */
        public static final int INIT_ERROR = -100;

        /**
         * 登录成功
         */
        public static final int LOGIN_SUCCESS = 0;


        /**
         * 取消授权
         */
        public static final int AUTHORIZATION_CANCEL = -102;
    }
}
