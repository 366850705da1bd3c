/*
 * Process-wide static configuration and session state for the SDK. It holds app ids and keys,
 * channel, device type, network addresses and the shared LoginReturnWrap session holder. Every
 * field is a mutable static with a default, and only gOAId and gSessionObj are volatile.
 */
package com.eltator.gamesdk.status;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class TwBaseInfo {

    public static String KEY_HEZI_CLOUD_RESULT = "KEY_HEZI_CLOUD_RESULT";
    public static int screenOrientation = 1;
    //游戏AppId
    public static String gAppId = "";
    //游戏秘钥
    public static String gAppKey = "";
    //微信AppId
    public static String gWXAppId = "";
    //QQAppId
    public static String gQQAppId = "";
    //OAID
    public static volatile String gOAId = "";

    public static String gDes = "";
    /**
     * Starts as DeviceType.unknown until it is assigned.
     */
    public static String gRuntimeEnvironment = DeviceType.unknown;
    public static ConcurrentHashMap<String, String> mExtraConstantHashMap = new ConcurrentHashMap<>();

    /**
     * LoginReturnWrap.getInfoBean reads this context to load the stored session; while it is null,
     * that load gives an empty bean.
     */
    @Deprecated
    public static Context gContext = null;

    public static String gChannelId = null;

    //是否是自有渠道
    public static boolean isEltator = true;
    public static String gTencentMtype = "68";
    public static String gIMSI = null;
    //腾讯登录类型 0:默认 1:qq登录 2:微信登录
    public static int gTencentLoginType = 0;

    public static int isHaveAccountUpgrade = 0;

    /**
     * The device types are plain non-final strings rather than an enum, so they are compared as
     * string values.
     */
    public static class DeviceType {
        public static String cloud_machine = "cloud_machine";
        public static String actual_phone = "actual_phone";
        public static String unknown = "unknown";
        public static String simulator = "simulator";
    }

    /**
     * A single holder shared across the whole process; volatile makes a replacement of it visible
     * to other threads.
     */
    public static volatile LoginReturnWrap gSessionObj = new LoginReturnWrap();

    /**
     * 1: QQ
     * 2: WX
     */
    public final static int QQ = 1;
    public final static int WX = 2;

    public static String gEltatorLogo = "";

    public static String requestrole = "";

    public static String IPV4 = "";
    public static String IPV6 = "";

    public static String mediaSdkVersion = "";
}
