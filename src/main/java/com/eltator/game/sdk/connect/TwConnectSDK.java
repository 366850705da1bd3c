/*
 * Acts as the single facade through which a game drives the SDK: agreement, init, login, pay,
 * logout, exit, QR scan, extra-data reports and Activity lifecycle events all enter here. From
 * here they fan out to TWSDK (the channel layer), FrameworkLifecycleProxy, LogReportUtils,
 * SDKPlugin and a ConnectSDKViewModel. Startup has a required order: showAgreement creates the
 * view model and reads the advance-init flag; requestDomainSuccess then runs either the channel
 * agreement or requestInitBefore; initSDK registers the result listener and reaches initConfig,
 * directly or after the OAID lookup. Pay runs from sdkPayV2 through the pay switch to getOrder or
 * getOrderByChannel, and from getOrderSuccess into setOrderInfo. Shared state lives in instance
 * fields such as mLoginPlatformFlag, mPayPlatformFlag and isGetOrder, in TwBaseInfo statics and in
 * Constants.ISPAYCALLBACK. Every channel result code is translated into TwSDKCallBack calls by
 * mSDKListener.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landebex.boom.Boom;
import com.landebex.boomextension.BoomAdapter;
import com.landebex.boomextension.SDKParam;
import com.eltator.ui.BindPhoneSwitchManager;
import com.landebex.boomhttp.DefaultBoomAdapter;
import com.eltator.core.ConnectSDKViewModel;
import com.eltator.core.PayOrderRetryWorker;
import com.eltator.core.SandboxPayManager;
import com.eltator.core.ScanLoginHelper;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwChannelAccountHandleListener;
import com.eltator.game.sdk.TwChannelAgreementListener;
import com.eltator.game.sdk.TwExtraEventListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.game.sdk.plugin.AbstractThirdPayHelper;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorAgreement;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.callback.OnGameEventRouterListener;
import com.eltator.gamesdk.callback.OnHotActivityClickListener;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.dialog.TwExitDiglogFragment;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TWRSAUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;
import com.eltator.gamesdk.zxing.IQRScanSuccessListener;
import com.eltator.gamesdk.zxing.ZxingManager;
import com.google.gson.Gson;
import com.eltator.xxpermissions.OnPermissionCallback;
import com.eltator.xxpermissions.XXPermissions;
import com.eltator.xxpermissions.custom.TwPermissionDescription;
import com.eltator.xxpermissions.permission.PermissionLists;
import com.eltator.xxpermissions.permission.base.IPermission;
import com.u2020.sdk.env.Tattoo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.renreria.crash.CrashConfig;
import org.renreria.crash.HandleExceptionCallback;
import org.renreria.crash.ZDCrash;

/**
 * One lazily created instance holds all state. Most public methods dereference
 * mConnectSDKViewModel or mAcivity, so showAgreement must run before anything else, and initSDK
 * must run before results can reach the game.
 */
public class TwConnectSDK {
    /**
     * Built on first use by getInstance under a class-level lock, then reused for every later
     * call.
     */
    private static TwConnectSDK mInstance;
    /**
     * Set by showAgreement and again by initSDK. getActivity returns it for dialogs, toasts and
     * lifecycle forwarding, so it is null before showAgreement.
     */
    private Activity mAcivity;
    private AuthenticationCallBack authenticationCallBack;
    private TwChannelAgreementListener mTwChannelAgreementListener;
    /**
     * Replaced with a new view model on each showAgreement. initSDK refuses to run while it is
     * null; getOrder, requestInitBefore, initBackupDomain and submitExtendData dereference it
     * directly.
     */
    private ConnectSDKViewModel mConnectSDKViewModel;
    /**
     * Created on demand by getTwWorker and started by initDb. PluginResultHandler uses it to
     * schedule order re-checks and to drop stored orders.
     */
    private PayOrderRetryWorker mTwWorker;
    private OnHotActivityClickListener mOnHotActivityClickListener;
    private OnBindPhoneListener mOnBindPhoneListener;

    /**
     * Read from the SDK params in showAgreement. It selects the channel-driven branch in
     * getAgreement, initSDK, requestDomainSuccess, sdkDeleteAccount, showAgreementDialog and
     * loginTypeResult.
     */
    private boolean mIsAdvanceInitChannel;

    /**
     * Set to true when mSDKListener receives result 1. loginTypeResult reads it to decide whether
     * a pending channel login can start now.
     */
    private static boolean mIsChannelInitSuccess;
    /**
     * Set by every sdkLogin call, including calls that return early because init is not done. A
     * later result 1 or loginTypeResult therefore retries the login once the login platform flag
     * is known.
     */
    private static boolean clickFromLogin;
    private final int mMaxPrice = 10000;//最大价格
    /**
     * Compared with mLoginPlatformFlag. Together with the package type, "0" sends sdkExit and
     * sdkLogout to the channel.
     */
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";
    /**
     * 当前注册类型
     */
    private String mLoginPlatformFlag = "";//0:第三方  1:天玩
    /**
     * 当前支付类型 1:天玩支付 其他：渠道支付
     */
    private int mPayPlatformFlag = 1;
    /**
     * Set in initSDK. mSDKListener forwards init, login, logout, pay, exit, extension and
     * delete-account results to it.
     */
    private static TwSDKCallBack mSDKCallBack;
    /**
     * Set through setInitBean. initThirdPaySDK reads its pay config, so it must be set before
     * loginTypeResult if the pay helper is to be registered.
     */
    private InitBean mInitBean;
    /**
     * Stays null until requestInitBeforeSuccess runs. Until then getAgreement returns "" and both
     * switch getters return 0.
     */
    private InitBeforeBean mInitBeforeBean;
    /**
     * Holds the JSON of the last extra-data report that passed the data-type range check.
     * setUserInfoNull resets it to "".
     */
    private String mUserExtraDataString;

    /**
     * Blocks a second order while one is in flight. It is set only in onPaySwitch and cleared by
     * setOrderInfo, getOrderFail and getOrderLimit. If the pay switch request fails, it is never
     * set.
     */
    private boolean isGetOrder = false;

    /**
     * Kept so that initOaid can hand it to initConfig later, which may happen from the
     * asynchronous OAID callback.
     */
    private Bundle mSavedInstanceState;
    private TwSDKAgreementCallBack mTwSDKAgreementCallBack;
    /**
     * Keys are the meta-data names tried in initThirdLoginSDK; values are helpers already
     * initialised with the current activity.
     */
    private HashMap<String, AbstractThirdLoginHelper> mThirdLoginHelperHaspMap;// 第三方登录实现集合
    private HashMap<String, AbstractThirdPayHelper> mThirdPayHelperHaspMap;// 第三方支付实现


    private TwConnectSDK() {
    }

    /**
     * Looks up a class name in the SDK meta-data under the given key, obtains its instance through
     * a static getInstance call by reflection, initialises it and stores it. A missing key adds
     * nothing. A missing class, a missing method or a helper of the wrong type throws, the
     * exception is swallowed, and the helper is left out.
     */
    private void addThirdLoginSDK(String thirdLoginKey) {
        try {
            if (mThirdLoginHelperHaspMap == null) {
                mThirdLoginHelperHaspMap = new HashMap<>();
            }
            final Bundle sdkBundle = TWSDK.getInstance().getMetaData();
            if (sdkBundle.containsKey(thirdLoginKey)) {
                Class<?> cls = Class.forName(sdkBundle.getString(thirdLoginKey));
                // Method.invoke ignores the receiver for a static method, so passing the Class
                // object works only when getInstance is static. Otherwise the invoke throws and is
                // caught below.
                AbstractThirdLoginHelper thirdLoginHelper = (AbstractThirdLoginHelper) cls.getDeclaredMethod("getInstance").invoke(cls);
                if (thirdLoginHelper != null) {
                    thirdLoginHelper.init(getActivity());
                    mThirdLoginHelperHaspMap.put(thirdLoginKey, thirdLoginHelper);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works the same way as addThirdLoginSDK, but for pay helpers, which it stores in
     * mThirdPayHelperHaspMap under the meta-data key.
     */
    private void addThirdPaySDK(String thirdPayKey) {
        try {
            if (mThirdPayHelperHaspMap == null) {
                mThirdPayHelperHaspMap = new HashMap<>();
            }
            final Bundle sdkBundle = TWSDK.getInstance().getMetaData();
            if (sdkBundle.containsKey(thirdPayKey)) {
                Class<?> cls = Class.forName(sdkBundle.getString(thirdPayKey));
                AbstractThirdPayHelper thirdPayHelper = (AbstractThirdPayHelper) cls.getDeclaredMethod("getInstance").invoke(cls);
                if (thirdPayHelper != null) {
                    thirdPayHelper.init(getActivity());
                    mThirdPayHelperHaspMap.put(thirdPayKey, thirdPayHelper);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Double-checked creation. The unlocked first test skips the lock once the instance exists,
     * and the test inside the lock stops two threads from both constructing one.
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            synchronized (TwConnectSDK.class) {
                if (mInstance == null) {
                    mInstance = new TwConnectSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Logs the request code and result, then hands all three arguments unchanged to the channel
     * layer.
     */
    public void extraChanged(int requestCode, String result, Bundle data) {
        LogUtil.e("API extraChanged requestCode=" + requestCode + "  result=" + result);
        TWSDK.getInstance().extraChanged(requestCode, result, data);
    }

    /**
     * 判断渠道是否支持协议，并返回协议内容。
     * 返回空字符串，说明不支持
     */
    public String getAgreement() {
        // Without advance init, agreement text exists only when init-before has loaded and its
        // user-once detail has winSwitch 1; it is returned as that detail's JSON. A JSON error is
        // logged and falls through to "". With advance init, the channel's own agreement text is
        // returned as given.
        if (!mIsAdvanceInitChannel) {//如果没有先初始化渠道
            if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null && mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
                try {
                    return JsonUtils.toJson(mInitBeforeBean.getData().getUserOnceDetail());
                } catch (Exception e) {
                    LogUtil.e("getAgreementText Exception = " + e.toString());
                }
            }
        } else {
            return EltatorUser.getInstance().getAgreementText();
        }
        return "";
    }

    /**
     * 获取平台是否开启协议弹窗
     */
    public int getAgreementSwitch() {
        // Returns 0 until init-before data with a user-once detail has arrived; after that it
        // returns the server's winSwitch value unchanged.
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            return mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
        }
        return 0;
    }

    /**
     * 1 when init-before switches on the tip dialog shown before a permission is asked for.
     */
    public int getPolicyPermissionSwitch() {
        // Returns 1 on the first permission entry whose dialog has winSwitch 1. For example,
        // entries with switches 0, 1, 0 stop at the second. An empty or missing list, or dialogs
        // that are all null or off, yields 0.
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getPermissions() != null) {
            for (InitBeforeBean.DataDTO.Permissions permission : mInitBeforeBean.getData().getPermissions()) {
                if (permission.getDialog() != null && permission.getDialog().getWinSwitch() == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public Activity getActivity() {
        return mAcivity;
    }

    /**
     * Never null, because the final field is assigned in the instance initializer at the end of
     * the class.
     */
    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    public InitBean getInitBean() {
        return mInitBean;
    }

    public InitBeforeBean getInitBeforeBean() {
        return mInitBeforeBean;
    }

    public void getOrderByChannel(final Activity activity, final TWPayParams payParams) {
        // The ELTATOR_RATIO meta-data integer is sent as text, and 0 (including an absent key) is
        // sent as "". For example, 10 becomes "10". The channel order carries both the Eltator
        // user id and the channel SDK user id, so a logged-in user is required; sdkPayV2 checks
        // for one before calling.
        int payMinimumAge = TWSDK.getInstance().getMetaData().getInt("ELTATOR_RATIO", 0);
        String ratioStr = "";
        if (payMinimumAge != 0) {
            ratioStr = String.valueOf(payMinimumAge);
        }
        mConnectSDKViewModel.getChannelOrder(activity, "" + TWSDK.getInstance().getUser().getUserID(), TWSDK.getInstance().getUser().getUsername(),
                TWSDK.getInstance().getUser().getSdkUserID(), ratioStr, payParams);
    }

    /**
     * Ends the "pay" Boom event as failed with "code,message". It then clears the order guard so
     * the player can retry, and shows a support dialog carrying the request id. A toast and a
     * pay-error report follow.
     */
    public void getOrderFail(int resultCode, String resultMsg, String requestId) {
        Boom.create("pay")
                .status(false)
                .message(resultCode + "," + resultMsg)
                .endEvent();
        isGetOrder = false;
        String tips = "亲爱的玩家，您好！下单异常，如有需要请联系客服\n错误码：" + resultCode + "\n" + resultMsg;
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), tips, requestId);
        ToastUtils.toastShow(getActivity(), "下单失败，" + resultMsg);
        LogReportUtils.getDefault().doPayErrorReport("下单失败", "", resultMsg);
        Constants.ISPAYCALLBACK = false;
    }

    /**
     * Shows the anti-addiction tip for a refused order and releases both the order guard and the
     * pay-result flag, just as a failed order does.
     */
    public void getOrderLimit(AntiOauthContent altContent, String message) {
        SDKPlugin.getInstance().showAntiAddictionTips(getActivity(), altContent, message);
        isGetOrder = false;
        Constants.ISPAYCALLBACK = false;
    }

    /**
     * Passes the order payload on. A null payload still goes to setOrderInfo, which then only
     * clears the order guard.
     */
    public void getOrderSuccess(final Activity activity, TWPayParams payParams, GetOrderResult resultBean) {
        TWOrder data = resultBean.getData();
        setOrderInfo(activity, payParams, data);
    }

    /**
     * Reached from sdkPayV2 after the pay switch has stored mPayPlatformFlag. That stored value,
     * together with the package type, decides which user id is sent below.
     */
    public void getOrder(final Activity activity, final TWPayParams payParams) {
        String userId;
        // Eltator pay identifies the user by the Eltator user id; channel pay uses the channel's SDK
        // user id.
        if (mPayPlatformFlag == 1 || isEltator()) {
            userId = TWSDK.getInstance().getUser().getUserID() + "";
        } else {
            userId = TWSDK.getInstance().getUser().getSdkUserID() + "";
        }
        mConnectSDKViewModel.getOrder(activity, userId, TWSDK.getInstance().getUser().getUsername(),
                payParams);
    }

    public TwSDKAgreementCallBack getTwSDKAgreementCallBack() {
        return mTwSDKAgreementCallBack;
    }

    /**
     * Creates the worker named "TwWorker" on first use. It is not started here; initDb starts it.
     */
    public PayOrderRetryWorker getTwWorker() {
        if (mTwWorker == null) {
            mTwWorker = new PayOrderRetryWorker("TwWorker");
        }
        return mTwWorker;
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    /**
     * Opens the writable database so it exists before the retry worker runs. The running check
     * means repeated initConfig calls do not start the worker twice.
     */
    private void initDb(Activity activity) {
        MyDatabaseHelper.getInstance(activity).getWritableDatabase();
        if (!TwConnectSDK.getInstance().getTwWorker().isRunning()) {

            TwConnectSDK.getInstance().getTwWorker().start();
        }
    }

    /**
     * 初始化备用域名
     */
    public void initBackupDomain() {
        // Called at the end of showAgreement with the activity stored there.
        mConnectSDKViewModel.initBackupDomain(mAcivity);
    }

    /**
     * Main init sequence, reached from initOaid. The order matters. Analytics and crash capture
     * come first, then the safe-library environment lookup, channel init, view model init, log
     * report and extras, then the environment fallback, the init request, the database, a replayed
     * permission result and finally the third-party login helpers. A null activity skips all of
     * it.
     */
    public void initConfig(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // The SDKParam reads the agent and site ids before cleanAgentIdAndSiteId runs further
        // down, so analytics receives the values present at startup.
        Boom.init(activity.getApplication(), new BoomAdapter(activity.getApplication(),
                new DefaultBoomAdapter(),
                new SDKParam(
                        String.valueOf(1),
                        String.valueOf(TWHttpUtils.getIntFromMateData(activity.getApplication(), "ELTATOR_GAME_ID")),
                        CommonFunctionUtils.getAgentId(activity.getApplication()),
                        CommonFunctionUtils.getSiteId(activity.getApplication()),
                        String.valueOf(TWHttpUtils.getIntFromMateData(activity.getApplication(), "ELTATOR_CHANNELID")),
                        TwVersion.getVersionName()
                )));
        Boom.debug();
        // Crash capture is on unless the ELTATOR_HIDE_XCRASH meta-data is true. A missing key
        // counts as false.
        if (!TWSDK.getInstance().getMetaData().getBoolean("ELTATOR_HIDE_XCRASH",false)) {
            //崩溃捕获接入
            CrashConfig config = new CrashConfig.Builder()
                    .showLog(true)
                    .setExceptionCallback(new HandleExceptionCallback() {
                        @Override
                        public void onHandleException(Throwable throwable) {
                        }
                    })
                    .setSleepSecond(0)
                    .setPlatform(1)
                    .setSdkVersion("" + TwVersion.getVersionCode())
                    .setAppId(TwBaseInfo.gAppId)
                    .setServerHost("eltator.com")
                    .setChannel(TextUtils.isEmpty(TwBaseInfo.gChannelId) ? 0 : Integer.parseInt(TwBaseInfo.gChannelId))
                    .build();
            // The OAID is set before init so crash reports carry it. Below Android O, or when the
            // OAID lookup threw, gOAId may still be unset here.
            ZDCrash.getInstance().setOaid(TwBaseInfo.gOAId);
            ZDCrash.getInstance().init(getActivity(), config);
        }


        CommonFunctionUtils.cleanAgentIdAndSiteId();//清空agentid和siteid
        // 初始化安全库
        initSafeManager(activity);
        // 如果是非天玩渠道且没有提前初始化渠道，调用渠道的SDK初始化
        if (!isEltator() && !mIsAdvanceInitChannel) {
            LogUtil.e("init thrid");
            TWSDK.getInstance().init(activity);
        }
        // Runs after the optional channel init, so the view model starts with the channel already
        // asked to initialise.
        mConnectSDKViewModel.init(activity);
        // 初始化 LogReport
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        mConnectSDKViewModel.initExtra(activity);
        //获取运行环境
        if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
            LogUtil.e("TwBaseInfo.gDes 为空，模糊赋值");
            try {
                String infoJson = SafeLibUtil.env(activity).toString();
                LogUtil.e("当前运行环境 = " + infoJson);
                TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(infoJson);
                judgeCloud(activity, infoJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogReportUtils.getDefault().onIntervalReport("1140");
        //请求业务接口
        mConnectSDKViewModel.requestInit(activity);

        // 初始化 DB
        initDb(activity);

        // Replays a permission result with request code 1, Constants.PERMISSIONS and three grant
        // codes of 0 (PackageManager.PERMISSION_GRANTED). The proxy, TWSDK and the log report
        // therefore all receive it as granted, whatever the real permission state is.
        onRequestPermissionsResult(1,
                com.eltator.gamesdk.utils.Constants.PERMISSIONS, new int[]{0, 0, 0});
        // Runs last, so each helper's init receives the activity stored by initSDK.
        initThirdLoginSDK();
    }

    /**
     * SDK初始化，需先调用showAgreement
     */
    public void initSDK(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack sdkCallBack) {
        // Requires showAgreement first. It stores the activity, context, saved state and game
        // callback, then registers mSDKListener with TWSDK. With advance init only the channel is
        // initialised here, and initConfig is not reached from this method. Otherwise initOaid
        // leads on to initConfig.
        LogUtil.e("initSDK");
        // A null view model means showAgreement was never called. The initSDK Boom event ends as
        // failed and a toast tells the developer.
        if (mConnectSDKViewModel == null) {
            Log.e("eltator", "协议接口没先调用");
            Boom.endEvent("initSDK", false, "协议接口没先调用");
            ToastUtils.toastShow(activity, "协议接口没先调用");
            return;
        }
        mAcivity = activity;
        TwBaseInfo.gContext = activity;
        mSavedInstanceState = savedInstanceState;
        mSDKCallBack = sdkCallBack;
        // Registered before any channel init below, so even the earliest channel result passes
        // through the listener.
        TWSDK.getInstance().setSDKListener(mSDKListener);
        FrameworkLifecycleProxy.of().onCreate();
        //移动老用户登录存储文件
        LoginInfoUtils.moveOldLoginInfoToNewPath(activity);
        if (mIsAdvanceInitChannel) {//先初始化渠道
            if (!isEltator()) {
                LogUtil.e("init thrid");
                TWSDK.getInstance().init(activity);
            }
        } else {
            initOaid();
        }
    }

    /**
     * Replaces the map on every call, so helpers from an earlier call are dropped. Each of the
     * three keys is added only when its meta-data entry names a loadable helper.
     */
    private void initThirdLoginSDK() {
        mThirdLoginHelperHaspMap = new HashMap<>();
        addThirdLoginSDK("tw_third_login_wechat");
        addThirdLoginSDK("tw_third_login_douyin");
        addThirdLoginSDK("tw_third_login_taptap");
    }


    /**
     * Rebuilds the pay helper map on each call. The single helper is added only when the init pay
     * config exists and its closeTq is 0; otherwise the map stays empty and getThirdPayHelper
     * returns null.
     */
    private void initThirdPaySDK() {
        mThirdPayHelperHaspMap = new HashMap<>();
        if (mInitBean != null && mInitBean.getData() != null && mInitBean.getData().getPayConfig() != null && mInitBean.getData().getPayConfig().getCloseTq() == 0) {
            addThirdPaySDK("tw_third_pay_tianqiong");
        }
    }

    /**
     * Always false for an Eltator package. For a channel package it asks the channel user plugin
     * whether it supports "exit".
     */
    private boolean isSupportExit() {
        boolean result = false;
        if (!isEltator()) {//渠道的接口使用
            result = EltatorUser.getInstance().isSupport("exit");
        }
        return result;
    }

    /**
     * Requires a session with an info bean and a non-empty session id. A logged-out state returns
     * false even when bindPhone was 1.
     */
    public boolean isBindPhone() {
        if (TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getInfoBean() != null
                && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
            return TwBaseInfo.gSessionObj.getBindPhone() == 1;
        } else {
            return false;
        }
    }

    /**
     * 是否已由天玩支付回调
     */
    private boolean isEltatorPayCallBack(int requestCode) {
        // A channel package never filters, because isEltator() is tested first. An Eltator package
        // filters only codes 10, 11 and 33.
        return isEltator() && (requestCode == 10 || requestCode == 33
                || requestCode == 11) && Constants.ISPAYCALLBACK;
    }

    public static boolean isEltator() {
        // This side effect fills gChannelId when it is empty; a missing meta-data value of 0 is
        // replaced with 67. Callers rely on isEltator() to keep TwBaseInfo.isEltator current.
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int channelId = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            TwBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        // AGENT_TYPE_ID is read as an object and turned into text, so integer and string meta-data
        // compare alike. For example, integer 1 gives "1", which falls through to the channel
        // check, while 2 returns false at once.
        LogUtil.i("----isEltator");
        Object agentId = FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID");
        if (agentId != null) {
            String agentTypeID = agentId + "";
            LogUtil.i("agentTypeID=" + agentTypeID);
            if (!TextUtils.isEmpty(agentTypeID)) {
                // Any non-empty AGENT_TYPE_ID other than "1" marks the package as non-Eltator,
                // whatever the channel id is.
                if (!agentTypeID.equals("1")) {
                    TwBaseInfo.isEltator = false;
                    return false;
                }
            }
        }
        // Otherwise the package is Eltator when the channel id is 1, 67 or 68, or when channel
        // control reports 1.
        TwBaseInfo.isEltator = (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") ||
                ChannelControlManager.getChannleConfigured() == 1);
        return TwBaseInfo.isEltator;
    }

    /**
     * Reads the init data cached as JSON under INITLOGINDATA. An empty cache gives false, and
     * passportCheck equal to 1 gives true.
     */
    public boolean isNeedVerification() {
        String data = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(data)) {
            InitBean initBean = (InitBean) JsonUtils.fromJson(data, InitBean.class);
            return (initBean != null && initBean.getData().getUiConfig().getPassportCheck() == 1);
        } else {
            return false;
        }
    }

    /**
     * Calls logout on every registered third-party login helper with the current activity. A null
     * or empty map does nothing. mSDKListener calls this for logout result 8.
     */
    public void logoutForThirdLogin() {
        if (mThirdLoginHelperHaspMap != null && !mThirdLoginHelperHaspMap.isEmpty()) {
            final Collection<AbstractThirdLoginHelper> loginHelperSet = mThirdLoginHelperHaspMap.values();
            for (AbstractThirdLoginHelper loginHelper : loginHelperSet) {
                loginHelper.logout(getActivity());
            }
        }
    }

    /**
     * Classifies the device from the env JSON. A virtual value of 0 means simulator; optInt also
     * yields 0 when the key is missing. An empty device means cloud machine. A cached cloud-check
     * result of "cloud" means cloud machine. Otherwise a camera flash means a real phone and no
     * flash means a cloud machine. For example, {"virtual":1,"device":"x"} on a phone with a flash
     * gives actual_phone. A parse error leaves the previous value.
     */
    private void judgeCloud(Context mContext, String infoJson) {
        try {
            JSONObject obj = new JSONObject(infoJson);
            if (obj.optInt("virtual") == 0) {
                TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.simulator;
            } else {
                if (TextUtils.isEmpty(obj.optString("device"))) {//如果为空则说明为云机
                    TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                } else {//不为空则先看云机检测结果
                    if ("cloud".equals(TwBaseInfo.mExtraConstantHashMap.get(TwBaseInfo.KEY_HEZI_CLOUD_RESULT))) {
                        TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                    } else {
                        //根据能否获取闪光灯判断是否是降级的云机
                        if (MobileInfoUtil.isHasCameraLight(mContext)) {//能获取闪光了，不是云机
                            TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.actual_phone;
                        } else {//不能获取闪光则为云机
                            TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fans the result out in a fixed order: lifecycle proxy, channel SDK, then sandbox pay, with
     * sandbox pay receiving the stored activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FrameworkLifecycleProxy.of().onActivityResult(getActivity(), requestCode, resultCode, intent);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
        SandboxPayManager.getInstance().onActivityResult(getActivity(), requestCode, resultCode, intent);
    }

    /**
     * The channel always receives the change, but the lifecycle proxy is told only in an Eltator
     * package.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("sdk onConfigurationChanged");
        TWSDK.getInstance().onConfigurationChanged(newConfig);
        if (isEltator()) {
            //屏幕改变的回调
            FrameworkLifecycleProxy.of().onConfigurationChanged(getActivity());
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * Forwards only to the channel. The lifecycle proxy's onCreate is sent from initSDK instead.
     */
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Channel teardown runs before the proxy and the log report.
     */
    public void onDestroy() {
        LogUtil.i("sdk onDestroy");
        TWSDK.getInstance().onDestroy();
        FrameworkLifecycleProxy.of().onDestroy(getActivity());
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("sdk onNewIntent");
        TWSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    /**
     * The proxy pauses before the channel, while onStop stops the channel before the proxy.
     */
    public void onPause() {
        LogUtil.i("sdk onPause");
        FrameworkLifecycleProxy.of().onPause(getActivity());
        TWSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    /**
     * Besides real system callbacks, initConfig also calls this with a replayed all-granted result
     * for request code 1.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("sdk onRequestPermissionsResult");

        // 透传权限结果
        FrameworkLifecycleProxy.of().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        //天玩的权限反馈
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        LogUtil.i("sdk onRestart");
        TWSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    /**
     * The proxy's onResume runs only while TWSDK holds a user, so a resume before login reaches
     * the channel and the log report but not the proxy.
     */
    public void onResume() {
        LogUtil.i("sdk onResume");
        TWSDK.getInstance().onResume();
        if (TWSDK.getInstance().getUser() != null) {
            FrameworkLifecycleProxy.of().onResume(getActivity());
        }
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("sdk onSaveInstanceState");
        TWSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    /**
     * Proxy first, then channel; unlike the other lifecycle methods, nothing is reported to
     * LogReportUtils.
     */
    public void onStart() {
        LogUtil.i("sdk onStart");
        FrameworkLifecycleProxy.of().onStart(getActivity());
        TWSDK.getInstance().onStart();
    }

    public void onStop() {
        LogUtil.i("sdk onStop");
        TWSDK.getInstance().onStop();
        FrameworkLifecycleProxy.of().onStop(getActivity());
        LogReportUtils.getDefault().onStopReport();
    }

    /**
     * Forwarded only to the channel SDK.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("sdk onWindowFocusChanged");
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Does nothing for a null activity or while no hot-activity listener is set.
     */
    public void openHotActivity(Activity activity, String hotId) {
        if (activity == null) {
            return;
        }
        if (mOnHotActivityClickListener != null) {
            mOnHotActivityClickListener.openHotActivity(activity, hotId);
        }
    }

    /**
     * 域名校验成功
     */
    public void requestDomainSuccess() {
        // With advance init, the channel shows its agreement, and acceptance is relayed to the
        // game's agreement callback. The listener is kept in a field. Otherwise domain validation
        // leads straight into the init-before request.
        if (mIsAdvanceInitChannel) {
            mTwChannelAgreementListener = new TwChannelAgreementListener() {
                @Override
                public void onChannelAgreementAccept() {
                    if (mTwSDKAgreementCallBack != null) {
                        mTwSDKAgreementCallBack.onAccept();
                    }
                }
            };
            EltatorAgreement.getInstance().init(getActivity(), mTwChannelAgreementListener);
        } else {
            //校验通过后，请求流程接口
            requestInitBefore();
        }
    }

    /**
     * Keeps the bean in memory for the agreement and permission getters and saves its JSON to
     * SPUtils. It then hands the bean to the plugin's init-before handling.
     */
    public void requestInitBeforeSuccess(InitBeforeBean flowSettingBean) {
        this.mInitBeforeBean = flowSettingBean;
        SPUtils.put(getActivity(), "initbeforebean数据", JsonUtils.toJson(flowSettingBean));
        SDKPlugin.getInstance().initBeforeEvent(getActivity(), flowSettingBean);
    }

    /**
     * With advance init the channel deletes the account, and success goes through the plugin
     * result listener's onDeleteAccountSuccess, which posts result 38 and logs out. Otherwise the
     * plugin runs its own deletion with the current user and the init-before data.
     */
    public void sdkDeleteAccount(final Activity activity) {
        if (mIsAdvanceInitChannel) {
            EltatorUser.getInstance().deleteAccount(new TwChannelAccountHandleListener() {
                @Override
                public void onAccountDeleteSuccess(Activity activity) {
                    SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
                }
            });
        } else {
            SDKPlugin.getInstance().sdkDeleteAccount(activity, TWSDK.getInstance().getUser(), getInitBeforeBean());
        }
    }

    /**
     * The channel's exit is used only when all three hold: a channel package, a channel that
     * supports exit, and a third-party login flag "0". For example, a channel package whose flag
     * is "1" takes the own path. That path either shows a confirm dialog, when
     * ELTATOR_SHOW_EXIT_DIALOG meta-data is true, or posts result 34 at once; mSDKListener turns
     * 34 into onExitResult(true).
     */
    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        if (isEltator() || !isSupportExit() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("onResultExit");
            //通过元数据配置开关来控制是否需要弹出退出确认框
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                new TwExitDiglogFragment(new TwExitDiglogFragment.TwExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        TWSDK.getInstance().onResult(34, "exit success");
                    }
                }).show(activity.getFragmentManager(), "退出确认");
            } else {
                TWSDK.getInstance().onResult(34, "exit success");
            }
        } else {
            LogUtil.i("isSupportExit");
            EltatorUser.getInstance().exit();
        }
    }

    /**
     * clickFromLogin is set before the checks, so a call rejected because the platform flag is
     * still empty is retried by loginTypeResult or init result 1. Calls within 500 ms of the last
     * are dropped. An Eltator package, or a channel package whose flag is "1", uses the plugin
     * login; otherwise the channel's own login runs.
     */
    public void sdkLogin(final Activity activity) {
        LogUtil.e("sdkLogin");
        clickFromLogin = true;
        if (TextUtils.isEmpty(mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
            return;
        }
        if (IsFastClickUtils.isFastClick(500)) {    //防止多次点击
            LogUtil.e("多次点击，返回...................");
            return;
        }
        LogUtil.e("TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);

        // 根据登录类型区分登录走天玩还是走渠道
        if (isEltator()) {//当前为天玩包
            // The channel id meta-data object is turned into text by concatenation, so an integer
            // 67 is passed as "67".
            eltatorLogin(activity, FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID") + "");
        } else {//当前为渠道包
            if (isEltatorLoginPlatform()) {//当前为天玩登录界面
                eltatorLogin(activity, FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID") + "");
            } else {//当前为渠道登录界面
                EltatorUser.getInstance().login();
            }
        }
    }

    /**
     * 支付入口，先获取支付开关再下单
     */
    public void sdkPayV2(final Activity activity, final TWPayParams payParams) {
        // Checks run in this order: null params, login state, a matching user, then an 800 ms
        // fast-click guard. Only after all pass is the pay switch fetched under a loading dialog.
        // Both switch callbacks dismiss that dialog.
        if (payParams == null) {
            return;
        }

        //判断是否登录状态
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) || TWSDK.getInstance().getUser().getUserID() == 0) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }

        //检查登录用户
        if (!String.valueOf(TWSDK.getInstance().getUser().getUserID()).equals(payParams.getUserId())) {
            ToastUtils.toastShow(activity, "账户信息异常，请重新登录");
            return;
        }

        if (IsFastClickUtils.isFastClick(800)) {    //防止连续点击
            LogUtil.e("多次点击，返回...................");
            return;
        }

        SDKPlugin.getInstance().showLoadingDialog(activity, "获取支付配置...");
        OrderRepository.provide().loadPaySwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(mAcivity),
                TWSDK.getInstance().getUser().getUsername(), new Contract.loadPaySwitchCallBack() {
                    @Override
                    public void onDataNotAvailable(int resultCode, String resultMsg, String requestId) {
                        SDKPlugin.getInstance().dismissLoadingDialog(activity);
                        ToastUtils.toastShow(activity, "获取支付开关失败");
                    }

                    @Override
                    public void onPaySwitch(SwitchPlatformBean bean) {
                        SDKPlugin.getInstance().dismissLoadingDialog(activity);
                        // A second switch result that arrives while an order is still being placed
                        // only gets a toast, so one order per tap reaches the server.
                        if (!isGetOrder) {
                            isGetOrder = true;
                            // The platform from the switch is kept for later. getOrder uses it to
                            // pick which user id to send, and setOrderInfo uses it to decide
                            // between Eltator pay and channel pay.
                            mPayPlatformFlag = bean.getData().getPlatform();
                            //如果当前为天玩包 或者平台强制走天玩支付
                            if (isEltator() || bean.getData().getPlatform() == 1) {
                                getOrder(activity, payParams);
                            } else {
                                getOrderByChannel(activity, payParams);
                            }
                        } else {
                            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                        }
                    }
                });
    }

    public void setAuthenticationCallBack(AuthenticationCallBack standardCallBack) {
        this.authenticationCallBack = standardCallBack;
    }

    /**
     * Does nothing while no authentication callback is set. PluginResultHandler.onRealNameSuccess
     * calls it after updating the authentication bean.
     */
    public void setAuthenticationSucc(int code, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(code, msg);
        }
    }

    public void setBindPhoneListener(OnBindPhoneListener listener) {
        this.mOnBindPhoneListener = listener;
    }

    public void setBindPhoneResult(int tag, String msg) {
        if (mOnBindPhoneListener != null) {
            mOnBindPhoneListener.bindPhone(tag, msg);
        }
    }

    public void setExtraEventListener(TwExtraEventListener listener) {
        TWSDK.getInstance().setExtraEventListener(listener);
    }

    public void setInitBean(InitBean initBean) {
        this.mInitBean = initBean;
    }

    /**
     * Copies order id, extension and last pay method into payParams before dispatch, so both pay
     * paths see them. The channel path tells the lifecycle proxy about the purchase before calling
     * the channel pay. The order guard is released once dispatch returns, and also when the order
     * data is null.
     */
    private void setOrderInfo(Activity activity, TWPayParams payParams, TWOrder data) {
        if (data != null) {
            // A new order: its own result is let through to the game.
            Constants.ISPAYCALLBACK = false;
            payParams.setOrderID(data.getOrderId());
            payParams.setExtension(data.getExtension());
            payParams.setLastPayMethod(data.getLastPaymentMethod());
            // Eltator pay is used if any one of these holds: a Eltator package, the order's own
            // switch is 1, or the pay switch chose platform 1. Only when all three fail does the
            // order go to the channel.
            if (isEltator() || data.getLySwitch() == 1 || mPayPlatformFlag == 1) {
                eltaTorPay(activity, payParams, data);
            } else {
                FrameworkLifecycleProxy.of().onRequestPurchase(activity, Intention.of().setObj(payParams));
                EltatorPay.getInstance().pay(payParams);
            }
            isGetOrder = false;
        } else {
            isGetOrder = false;//订单数据为空。
        }
    }

    public void setOnHotActivityClickListener(OnHotActivityClickListener listener) {
        this.mOnHotActivityClickListener = listener;
    }

    /**
     * Maps 0 to sensor portrait, 1 to sensor landscape, and any other value, for example 2 or -1,
     * to full sensor. Only the global TwBaseInfo.screenOrientation is updated; the activity is not
     * rotated here.
     */
    public void setScreenOrientation(int screenOrientation) {
        int screenOrientationActivityInfo = 0;
        switch (screenOrientation) {
            case 0:
                screenOrientationActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case 1:
                screenOrientationActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                screenOrientationActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        TwBaseInfo.screenOrientation = screenOrientationActivityInfo;
    }

    /**
     * 展示登录异常提示弹窗
     */
    public void showErrorAuthResult(int resultCode, String resultMsg, String requestId) {
        // The code and message are shown in brackets. For example, code 500 with "timeout" gives
        // "[500:timeout]". The request id goes to the dialog alongside the text.
        String tips = "亲爱的玩家，您好！登录异常[" + resultCode + ":" + resultMsg + "]，请尽快联系客服协助解决。";
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), tips, requestId);
    }


    /**
     * With advance init the channel shows its own agreement dialog; otherwise the plugin shows it
     * from the init-before data.
     */
    public void showAgreementDialog() {
        if (mIsAdvanceInitChannel) {
            EltatorUser.getInstance().showAgreementDialog();
        } else {
            SDKPlugin.getInstance().showAgreement(getActivity(), getInitBeforeBean());
        }
    }

    /**
     * First required entry point. It stores the agreement callback and activity, builds a fresh
     * view model, reads the advance-init flag, fills the global app info and wires plugin and HTTP
     * error listeners. It then checks the game id and key and starts the backup-domain step.
     * initBackupDomain runs even when the check fails.
     */
    public void showAgreement(final Activity activity, TwSDKAgreementCallBack sdkAgreementCallBack) {
        mTwSDKAgreementCallBack = sdkAgreementCallBack;
        mConnectSDKViewModel = new ConnectSDKViewModel(this, activity);

        mAcivity = activity;
        // This is read once per showAgreement and chooses, across the whole class, between
        // channel-driven agreement and init flows and Eltator ones.
        mIsAdvanceInitChannel = TWSDK.getInstance().getSDKParams().getBoolean("isAdvanceInitChannel", false);

        //设置参数
        setAppInfo(activity);
        //初始化插件
        SDKPlugin.getInstance().init();
        //设置插件回调结果监听
        SDKPlugin.getInstance().setPluginResultListener(new PluginResultHandler());

        //监听业务异常错误码弹窗
        TwHttpUtils.getInstance().setOnBusinessErrorCodeListener(new BusinessErrorCodeHandler());

        // A game id of 0, meaning missing, or an empty app key opens a non-cancelable dialog whose
        // only button finishes the activity.
        int gameId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        String gameKey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
        if (gameId == 0 || TextUtils.isEmpty(gameKey)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("ERROR : 参数不全");
            dialog.setMessage("appid : " + gameId + "\n" + "appkey : " + gameKey);
            dialog.setCancelable(false);
            dialog.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            });
            dialog.show();
        } else {
            // The key is masked in the log so only the game id appears.
            LogUtil.i("appid : " + gameId + "\n" + "appkey : ******");
        }
        initBackupDomain();
    }

    /**
     * When the announcement carries a non-empty onKf, it is written into the customer section of
     * the cached INITLOGINDATA JSON, so later reads of the cache see it. The announcement is shown
     * in every case, including a null result.
     */
    public void showAnnouncementDialog(AnnouncementBean announcementResult) {
        if (announcementResult != null && announcementResult.getData() != null && !TextUtils.isEmpty(announcementResult.getData().getOnKf())) {
            String initLocaleData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            InitBean initBean = (InitBean) JsonUtils.fromJson(initLocaleData, InitBean.class);
            if (initBean != null && initBean.getData() != null && initBean.getData().getCustomer() != null) {
                initBean.getData().getCustomer().setOnkf(announcementResult.getData().getOnKf());
                SPUtils.put(getActivity(), "INITLOGINDATA", JsonUtils.toJson(initBean));
            }
        }
        SDKPlugin.getInstance().showAnnouncement(getActivity(), announcementResult);
    }

    /**
     * Shown only in an Eltator package with a logged-in session, meaning an info bean and a
     * non-empty session id; other calls do nothing.
     */
    public void showBindPhoneView(Activity activity) {
        if (isEltator() && TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getInfoBean() != null
                && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())//当处于登陆状态
        ) {
            SDKPlugin.getInstance().showBindPhoneView(activity);
        }
    }

    /**
     * Passes everything through, including whether the failure came from the init-before request.
     */
    public void showInitFailTipsDialog(final Activity activity, int resultCode, String resultMsg, String requestId, final boolean isInitBefore) {
        SDKPlugin.getInstance().showInitFailDialog(activity, resultCode, resultMsg, requestId, isInitBefore);
    }

    /**
     * Copies the meta-data values into TwAppInfo and then into TwBaseInfo globals. isEltator() is
     * called only after gChannelId is set, so it classifies with this channel id. requestrole is
     * the MD5 of app key, current millis and a random number from 0 to 65534. For example, key
     * "k", millis 1000 and random 42 hash "k100042".
     */
    private void setAppInfo(Activity activity) {
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setCtx(activity);
        String appId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID") + "";
        appInfo.setAppId(appId);
        appInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
        int channelId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        // A missing ELTATOR_CHANNELID reads as 0 and is stored as 67, the same default isEltator()
        // applies.
        if (channelId == 0) {
            channelId = 67;
        }
        appInfo.setChannelId(channelId + "");
        appInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
        appInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
        appInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));
        TwBaseInfo.gAppId = appInfo.getAppId();
        TwBaseInfo.gAppKey = appInfo.getAppKey();
        TwBaseInfo.gWXAppId = appInfo.getWxAppId();
        TwBaseInfo.gQQAppId = appInfo.getQqAppId();
        TwBaseInfo.gChannelId = appInfo.getChannelId();
        TwBaseInfo.gEltatorLogo = appInfo.getEltatorLogo();
        long currentTimeMillis = System.currentTimeMillis();
        //初始化的时候判断是否是天玩平台，记录 TwBaseInfo.isEltator
        isEltator();
        // The same clear also runs in initConfig, after analytics has read the ids.
        CommonFunctionUtils.cleanAgentIdAndSiteId();//清空agentid 和 siteid
        TwBaseInfo.requestrole = MD5.getMD5String(appInfo.getAppKey() + currentTimeMillis + new Random().nextInt(65535));
    }

    /**
     * Same login and package conditions as showBindPhoneView; otherwise the call does nothing.
     */
    public void showPersonalCenter(Activity activity) {
        if (isEltator() && TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getInfoBean() != null
                && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())//当处于登陆状态
        ) {
            SDKPlugin.getInstance().showPersonalCenter(activity);
        }
    }

    public void setUserExtraDataString(String userExtraDataString) {
        mUserExtraDataString = userExtraDataString;
    }

    /**
     * Chooses view-model request type 1 when the session has no username and 2 otherwise.
     * gSessionObj must exist by the time loginTypeResult calls this.
     */
    public void startAnnouncementDia() {
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            mConnectSDKViewModel.requestByType(1);
        } else {
            mConnectSDKViewModel.requestByType(2);
        }
    }

    /**
     * A channel package delegates to the channel with its channel id. An Eltator package opens
     * login when no usable user exists (null, id 0 or empty token); otherwise it shows the user
     * center.
     */
    public void startGameCenter() {
        LogUtil.i("startGameCenter");
        if (!isEltator()) {
            EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
            return;
        }
        if (TWSDK.getInstance().getUser() == null || TWSDK.getInstance().getUser().getUserID() == 0 || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            //没登陆的时候弹出登录界面
            TwAPI.getInstance().login(mAcivity);
        } else {//已登录的时候弹出用户中心dialog
            SDKPlugin.getInstance().showUserCenterDialog(getActivity());
        }
    }

    /**
     * A null activity does nothing. With the camera permission already granted the scan starts at
     * once. Otherwise the permission is requested, and a denial reports -1, while a "don't ask
     * again" denial also opens the settings prompt and reports -2.
     */
    public void startQRScan(final Activity activity, final IQRScanSuccessListener scanSuccessListener) {
        if (activity == null) {
            return;
        }
        if (!XXPermissions.isGrantedPermission(activity, PermissionLists.getCameraPermission())) {//判断是否拥有相机权限
            XXPermissions.with(activity).permission(PermissionLists.getCameraPermission())
                    .description(new TwPermissionDescription("申请摄像头权限，用于扫描二维码进行登录等操作"))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                            if (!deniedList.isEmpty()) {
                                boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(activity, deniedList);
                                if (doNotAskAgain) {
                                    scanPermissionToSettings();
                                    scanSuccessListener.onFail(-2, "已拒绝摄像头权限，需到设置页面打开");
                                } else {
                                    scanSuccessListener.onFail(-1, "已拒绝摄像头权限");
                                }
                                return;
                            }
                            requestZxingScan(scanSuccessListener);
                        }
                    });
        } else {
            requestZxingScan(scanSuccessListener);
        }
    }

    /**
     * Reads query parameters from the scanned text. A non-empty token starts a scan login, and its
     * result code reaches onScanResult. For example, a URL ending in ?token=abc uses "abc". Any
     * other content reports -2. Closing the scanner calls onClose.
     */
    private void requestZxingScan(final IQRScanSuccessListener scanSuccessListener) {
        ZxingManager.getInstance().startScan(new IQRScanLoginSuccessListener() {
            @Override
            public void onQRScanResult(String result) {
                Map<String, String> params = TwUtils.getRequestParamsFromUrl(result);
                if (params != null && !TextUtils.isEmpty(params.get("token"))) {
                    String token = params.get("token");
                    LogUtil.e("eltator", "scan parse result:" + token);
                    ScanLoginHelper helper = new ScanLoginHelper();
                    helper.setToken(token);
                    helper.startScanLogin(new ScanLoginHelper.ScanLoginListener() {
                        @Override
                        public void onResult(int result, String message) {
                            scanSuccessListener.onScanResult(result);
                        }
                    });
                    return;
                }
                if (scanSuccessListener != null) {
                    scanSuccessListener.onFail(-2, "扫码数据不匹配");
                }
            }

            @Override
            public void onScanClose() {
                if (scanSuccessListener != null) {
                    scanSuccessListener.onClose();
                }
            }
        });

    }

    /**
     * The channel submit runs only for channel packages, and the log report runs for every call.
     * The server submit and the stored JSON need a data type from 0 to 6; any other value logs an
     * error and stops. A user id of 0 is replaced by the logged-in user's id, and "nologin" is
     * sent when no user exists.
     */
    public void submitExtendData(Activity activity, TWUserExtraData twUserExtraData) {
        try {
            if (!isEltator()) {
                // Channel submit errors are swallowed so the Eltator-side report still runs.
                EltatorUser.getInstance().submitExtraData(twUserExtraData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上报扩展数据
        LogReportUtils.getDefault().submitExtendData(activity, twUserExtraData);
        String userid = twUserExtraData.getUserID() + "";
        if (twUserExtraData.getDataType() >= 0 && twUserExtraData.getDataType() <= 6) {
            if (userid.equals("0") && TWSDK.getInstance().getUser() != null) {
                userid = TWSDK.getInstance().getUser().getUserID() + "";
            }
            mConnectSDKViewModel.submitExtraData(userid, TWSDK.getInstance().getUser() == null ? "nologin" : "" +
                    TWSDK.getInstance().getUser().getUsername(), twUserExtraData);
        } else {
            Log.e("eltator", "error datatype:" + twUserExtraData.getDataType() + "!上报数据datatype不能大于6也不能小于0");
            return;
        }
        setUserExtraDataString(JsonUtils.toJson(twUserExtraData));

        // For create-role (2) and enter-game (3) events, fields are checked in this order: roleId,
        // roleName, serverId, serverName, userId. An empty or "0" value fails a check, and only
        // the first failure is shown. For example, roleId "0" with an empty serverName reports
        // roleId.
        if (twUserExtraData.getDataType() == 2 || twUserExtraData.getDataType() == 3) {
            String type = null;
            if (twUserExtraData.getDataType() == 2) {
                type = "创角";
            } else {
                type = "进入游戏";
            }
            String msg = "";
            if (TextUtils.isEmpty(twUserExtraData.getRoleID()) || "0".equals(twUserExtraData.getRoleID())) {
                msg = type + "事件roleId不正确";
            } else {

                if (TextUtils.isEmpty(twUserExtraData.getRoleName()) || "0".equals(twUserExtraData.getRoleName())) {
                    msg = type + "事件roleName不正确";
                } else {

                    if (TextUtils.isEmpty(twUserExtraData.getServerID()) || "0".equals(twUserExtraData.getServerID())) {
                        msg = type + "事件ServerId不正确";
                    } else {

                        if (TextUtils.isEmpty(twUserExtraData.getServerName()) || "0".equals(twUserExtraData.getServerName())) {
                            msg = type + "事件ServerName不正确";
                        } else {

                            if (TextUtils.isEmpty(userid) || "0".equals(userid)) {
                                msg = type + "事件userId不正确";
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                SDKPlugin.getInstance().showErrorDialogTips(getActivity(), msg, "");
            }
            // Request type 5 with role_id is sent for every enter-game event, even when a field
            // check above failed.
            if (twUserExtraData.getDataType() == 3) {
                Map<String, String> params = new HashMap<>();
                params.put("role_id", twUserExtraData.getRoleID());
                mConnectSDKViewModel.requestByTypeWithParams(5, params);
            }
        }
    }

    /**
     * 第三方登录实现
     *
     * @param loginHelperKey 渠道登录实现key
     */
    public AbstractThirdLoginHelper getThirdLoginHelper(String loginHelperKey) {
        // An unknown key returns null. If the map was never built, because initConfig has not run,
        // the lookup throws, and a helper whose init and login do nothing is returned instead.
        try {
            return mThirdLoginHelperHaspMap.get(loginHelperKey);
        } catch (Exception e) {
            return new AbstractThirdLoginHelper() {
                @Override
                public void init(Context context) {
                }

                @Override
                public void login(Context context) {
                }
            };
        }
    }

    /**
     * 第三方支付实现
     *
     * @param payHelperKey 渠道支付实现key
     */
    public AbstractThirdPayHelper getThirdPayHelper(String payHelperKey) {
        // Returns null both for an unknown key and when the map was never built.
        try {
            return mThirdPayHelperHaspMap.get(payHelperKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取OAID后初始化配置
     */
    public void initOaid() {
        // Below Android O initConfig runs at once. From O on, Tattoo looks up the OAID
        // asynchronously; when its valid callback fires, gOAId is stored and initConfig is posted
        // to the UI thread, so init waits for that callback. Any Throwable while starting the
        // lookup falls back to an immediate initConfig.
        LogUtil.e("eltator", "initOaid");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                initConfig(mAcivity, mSavedInstanceState);
            } else {
                Tattoo.DEBUG = true;
                Tattoo.o(mAcivity, new Tattoo.O() {
                    @Override
                    public void valid(String oaid) {
                        TwBaseInfo.gOAId = oaid;
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(mAcivity, mSavedInstanceState);
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e("oaid 异常 = " + e.getMessage());
            initConfig(mAcivity, mSavedInstanceState);
        }
    }

    /**
     * Reads a boolean SDK param; an absent key gives false.
     */
    public boolean isUseXGameSDK() {
        return TWSDK.getInstance().getSDKParams().getBoolean("isUseXGameSDK", false);
    }

    public void showOnlineService(Activity activity) {
        if (activity == null) {
            return;
        }
        SDKPlugin.getInstance().showOnlineService(activity);
    }

    /**
     * Hands SafeLibUtil a dynamic proxy whose handler reacts only to onComplete with arguments.
     * The first argument, the env JSON, is encrypted into gDes, the view model is told the
     * environment is ready, and the device is classified. Every method returns null, and errors
     * only print the stack trace.
     */
    private void initSafeManager(final Context context) {
        SafeLibUtil.env(context, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete")) {
                    if (args != null) {
                        try {
                            TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(args[0].toString());
                            mConnectSDKViewModel.onEnvReady(context);
                            judgeCloud(context, args[0].toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    /**
     * The positive button opens the system permission page for the camera; the neutral button only
     * closes the dialog.
     */
    private void scanPermissionToSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("扫码登录");
        builder.setMessage("相机权限未开启，请允许使用相机扫码登录游戏");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(getActivity(), new IPermission[]{PermissionLists.getCameraPermission()});
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Stores the listener on the global game-event router.
     */
    public void setActivityEventListener(Activity activity, OnGameEventRouterListener listener) {
        com.eltator.gamesdk.manager.GameEventRouterManager.gtmInstance().setOnGameEventRouterListener(listener);
    }

    /**
     * True once at least one third-party login helper was registered.
     */
    private boolean isHasThirdLogin() {
        if (mThirdLoginHelperHaspMap == null) {
            return false;
        } else {
            return !mThirdLoginHelperHaspMap.isEmpty();
        }
    }

    public boolean isEltatorLoginPlatform() {
        // The login flag is "" until loginTypeResult, "1" for Eltator login and "0" for third-party
        // login.
        return TWPLATFORM.equals(mLoginPlatformFlag);
    }

    /**
     * Works the same way as isNeedVerification, but reads the uiConfig check field; 1 gives true.
     */
    public boolean isCheck() {
        String data = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(data)) {
            InitBean initBean = (InitBean) JsonUtils.fromJson(data, InitBean.class);
            return (initBean != null && initBean.getData().getUiConfig().getCheck() == 1);
        } else {
            return false;
        }
    }

    /**
     * Reached from requestDomainSuccess when the channel is not initialised in advance.
     */
    public void requestInitBefore() {
        mConnectSDKViewModel.requestInitBefore();
    }

    /**
     * Stores the login platform flag, which unblocks sdkLogin. It then requests the announcement
     * and builds the pay helpers. For a channel package without advance init, a login the player
     * already asked for starts now if the channel reported init success.
     */
    public void loginTypeResult(String loginPlatformFlag) {
        mLoginPlatformFlag = loginPlatformFlag;
        startAnnouncementDia();
        initThirdPaySDK();
        LogUtil.i("mLoginPlatformFlag is " + mLoginPlatformFlag);
        if (!isEltator() && !mIsAdvanceInitChannel) {
            if (mIsChannelInitSuccess && clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                // 可以进行跳转渠道登陆
                sdkLogin(getActivity());
            }
        } else {
            // For Eltator packages, or when the channel was initialized in advance, init success is
            // reported here. The listener's case 1 then sets mIsChannelInitSuccess and resumes a
            // pending login.
            TWSDK.getInstance().onResult(1, "init success");
            LogUtil.i("mLoginPlatformFlag is TW_PLATFORM");
        }
    }

    /**
     * 注销登录
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");

        SPUtils.put(activity.getApplicationContext(), "isautologin", Boolean.FALSE);
        SPUtils.put(getInstance().getActivity(), "login_type", "");//注销时清空登录类型
        // The same split as sdkExit applies. Eltator logins are logged out through the server, and
        // third-party logins are handed to the channel.
        if (isEltator() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("logout game inner");
            SDKPlugin.getInstance().showLoadingDialog(activity, "");
            AccessRepository.provide().sdkLogout(TwBaseInfo.gSessionObj.getSessionid(),
                    new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
                        @Override
                        public void onRequestSuccess(BaseDataV2 baseData) {
                            SDKPlugin.getInstance().dismissLoadingDialog(activity);
                            setUserInfoNull();
                            // Result 8 makes mSDKListener clear the user again, destroy the float
                            // view, log out third-party helpers and notify the game.
                            TWSDK.getInstance().onResult(8, "logout success");
                            DialogFragment homeMenuDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
                            if (homeMenuDialogFragment != null) {
                                //退出登录，则销毁HomeDialogFragment
                                homeMenuDialogFragment.dismiss();
                            }
                            //关闭实名认证弹窗
                            DialogFragment authenticationDialog = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("authenticationDialog");
                            if (authenticationDialog != null) {
                                authenticationDialog.dismiss();
                            }
                        }

                        @Override
                        public void onDataNotAvailable(int resultCode, String resultMsg, String requestId) {
                            SDKPlugin.getInstance().dismissLoadingDialog(activity);
                        }
                    });
        } else {//渠道登录时，交由渠道注销
            EltatorUser.getInstance().logout();
        }

    }

    /**
     * Clears the session info, the TWSDK user and the real-name state; the bean's code and age are
     * reset to 0 rather than the bean being replaced. It also empties the stored extra-data JSON.
     */
    private void setUserInfoNull() {
        TwBaseInfo.gSessionObj.setInfoBean(getActivity(), null);
        TWSDK.getInstance().setUser(null);
        if (getAuthenticationBean() != null) {
            getAuthenticationBean().setCode(0);
            getAuthenticationBean().setAge(0);
        }
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension("");
            TWSDK.getInstance().getUser().setSdkUserID("");
            TWSDK.getInstance().getUser().setSdkUserName("");
            TWSDK.getInstance().getUser().setToken("");
            TWSDK.getInstance().getUser().setUserID(0);
            TWSDK.getInstance().getUser().setUsername("");
            TWSDK.getInstance().getUser().setSuc(false);
        }
        setUserExtraDataString("");
    }

    private void qudaoLogin(final Activity activity) {
    }

    /**
     * 天玩支付
     */
    private void eltaTorPay(final Activity activity, TWPayParams payParams, TWOrder data) {
        SDKPlugin.getInstance().sdkPay(activity, payParams, data);
        //检查绑定手机弹窗开关
        BindPhoneSwitchManager.getInstance().getSwitchState(activity, BindPhoneSwitchManager.TAG_BEFORE_RECHARGE);
    }

    private void eltatorLogin(final Activity activity, String channelId) {
        SDKPlugin.getInstance().sdkLogin(activity, channelId);
    }

    private void twTencentLogin(final Activity activity, String channelId) {
    }

    /**
     * Registered with SDKPlugin in showAgreement. It turns plugin events into TWSDK results or
     * calls on this class.
     */
    private class PluginResultHandler implements PluginResultListener {

        @Override
        public void onAgreementAndPermissionSuccess() {
            if (mTwSDKAgreementCallBack != null) {
                mTwSDKAgreementCallBack.onAccept();
            }
        }

        @Override
        public void onLoginSuccess(String result, String channelId) {
            TWSDK.getInstance().onLoginResult(result, channelId);
        }


        @Override
        public void onLogout() {
            sdkLogout(getActivity());
        }

        @Override
        public void onUpdateLoginInfo() {
            // Refreshes login info for the current session id through the view model.
            mConnectSDKViewModel.updateLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid());
        }

        @Override
        public void onResult(int resultCode, String resultMsg) {
            TWSDK.getInstance().onResult(resultCode, resultMsg);
        }

        @Override
        public void onRealNameSuccess(int code, int age) {
            // The real-name state becomes code 1 with the reported age, and the callback receives
            // the plugin's code and a success message.
            getAuthenticationBean().setAge(age);
            getAuthenticationBean().setCode(1);
            setAuthenticationSucc(code, "认证成功");
            LogReportUtils.getDefault().onRealNameSuccess();
        }

        @Override
        public void onDeleteAccountSuccess() {
            // Posts result 38, which mSDKListener turns into onDeleteAccountResult(true), and then
            // logs out.
            TWSDK.getInstance().onResult(38, "delete account success");
            sdkLogout(getActivity());
        }

        /**
         * 补单功能
         */
        @Override
        public void checkOrderResult(int orderIdHashCode, String paymentInfo) {
            // The worker is asked to re-check the order, identified by its order-id hash code,
            // after a 5000 ms delay.
            getTwWorker().scheduleRetry(
                    orderIdHashCode, paymentInfo,
                    5000L);
        }

        /**
         * 删除本地的数据库表内容
         */
        @Override
        public void deleteDatabaseOrder(TWPayParams payParams) {
            // Hands the pay params to the worker, which removes that stored order and continues.
            getTwWorker().removeOrderAndContinue(payParams);
        }
    }

    private class BusinessErrorCodeHandler implements TwHttpUtils.OnBusinessErrorCodeListener {

        @Override
        public void onErrorCodeNotice(int code, String reason) {
            // Only error code 30060009 while a user is logged in triggers the plugin's
            // login-expired handling; every other code is ignored.
            if (code == 30060009 && TWSDK.getInstance().getUser() != null) {
                SDKPlugin.getInstance().loginOverdue(getActivity());
            }
        }
    }

    /**
     * Central result switch for the channel layer and the plugin. Each code that passes the
     * duplicate-pay filter first ends an "onResult" Boom event, and any error there is ignored. It
     * is then turned into game callbacks and internal state changes.
     */
    private final TWSDKListener mSDKListener = new TWSDKListener() {
        @Override
        public void onResult(final int resultCode, final String responseString) {
            LogUtil.i("code : " + resultCode + ",message : " + responseString);
            // Eltator packages drop pay codes 10, 11 and 33 once ISPAYCALLBACK is already true, so
            // only the first pay result of an order reaches the game. setOrderInfo clears the flag
            // for each new order, getOrderFail and getOrderLimit when none comes.
            if (isEltatorPayCallBack(resultCode)) {
                LogUtil.e("pay not callback,return");
                return;
            }
            try {
                Boom.endEvent("onResult", true, resultCode + "--" + responseString);
            } catch (Exception ignore) {
            }
            switch (resultCode) {
                // Codes 2 and 1 both reach onInitResult. Only 1 records channel init success and
                // resumes a login the player already asked for.
                case 2:
                    mSDKCallBack.onInitResult(resultCode);
                    break;
                case 1:
                    LogReportUtils.getDefault().onIntervalReport("1150");
                    mSDKCallBack.onInitResult(resultCode);
                    mIsChannelInitSuccess = true;
                    LogUtil.e("clickFromLogin = " + clickFromLogin);
                    if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                        // 可以进行跳转渠道登陆
                        sdkLogin(getActivity());
                    }
                    break;
                // Full logout cleanup: auto-login off, float view removed, third-party helpers
                // logged out and user state cleared before the game is told.
                case 8:
                    SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                    SDKPlugin.getInstance().destroyFloatView(getActivity());
                    logoutForThirdLogin();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(resultCode);

                    LogReportUtils.getDefault().onLogoutResult();
                    break;
                // Only notifies the game; none of the cleanup from code 8 runs.
                case 37:
                    mSDKCallBack.onLogoutResult(resultCode);
                    break;
                case 10:
                case 11:
                case 33:
                    // Setting this flag arms the duplicate filter in isEltatorPayCallBack. It has
                    // to be set before the result is posted to the UI thread.
                    Constants.ISPAYCALLBACK = true;
                    try {
                        // The game callback is posted to the UI thread of the stored activity, and
                        // an exception while posting is only printed.
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(resultCode);
                                // Only result 10 sends request type 4 and, for Eltator packages,
                                // shows the bind-phone dialog.
                                if (resultCode == 10) {
                                    mConnectSDKViewModel.requestByType(4);
                                    if (isEltator()) {
                                        //每次支付完成之后弹出绑定手机弹窗
                                        SDKPlugin.getInstance().showBindPhoneDialog(mAcivity);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The game receives the current channel id with the raw response text.
                case 36:
                    mSDKCallBack.onExtension(new ExtensionBean(TwBaseInfo.gChannelId, responseString));
                    break;
                // An exception thrown by the game's exit handler is caught and logged so the
                // listener keeps working.
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                    break;
                case 38:
                    mSDKCallBack.onDeleteAccountResult(true);
                    break;
                // Any other code is dropped after the Boom event.
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(final TwUser twUser, boolean callbackToCp) {
            // The Boom event records the user as JSON, or null when no user came back.
            Boom.endEvent("onAuthResult", true, new Gson().toJson(twUser));
            if (twUser != null) {
                // The login is passed to the game only when callbackToCp is set. The bind-phone
                // check still runs for a successful Eltator login.
                if (callbackToCp) {
                    mSDKCallBack.onLoginResult(twUser);
                }
                if (isEltator() && twUser.isSuc()) {
                    //检查绑定手机弹窗开关
                    BindPhoneSwitchManager.getInstance().requestSwitch(mAcivity, BindPhoneSwitchManager.TAG_AFTER_LOGIN);
                }
            } else {
                // A null user is reported as login error 101, and the game is not called.
                LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };
    /**
     * Assigned in the instance initializer below. setUserInfoNull and onRealNameSuccess change its
     * fields, and the same object is kept.
     */
    private final AuthenticationBean mAuthenticationBean;

    {
        mAuthenticationBean = new AuthenticationBean();
    }
}
