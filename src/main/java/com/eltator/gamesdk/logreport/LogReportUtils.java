/*
 * Acts as the process-wide entry point for game analytics: the SDK calls one shared instance for
 * lifecycle, account, payment and custom events, and each call is handed to a single LogReportSDK
 * held in reportSDK. The constructor fills that LogReportSDK by loading reporter classes by name,
 * so whichever of them can be loaded join in and the rest are skipped. More reporters can be added
 * later through addReport. onLoginErrorReport is the only method that sends to Boom instead of
 * through reportSDK.
 */
package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.annotation.Removal;

import org.json.JSONObject;

/**
 * @des 打点
 */
@Removal
public class LogReportUtils implements IReport {


    /**
     * Shared instance created lazily by getDefault; it stays null until the first call.
     */
    private static LogReportUtils defaultInstance;

    /**
     * Each LogReportUtils, including one made with new rather than getDefault, gets its own
     * LogReportSDK, so reporters added to one object are not seen by another.
     */
    private final LogReportSDK reportSDK  = new LogReportSDK();
    ;

    /**
     * Tries each class name in array order. ClassNotFoundException, access or instantiation
     * exceptions and ClassCastException are caught, and that name is skipped. If both load, two
     * reporters are added. If neither loads, this step adds none, and only addReport can add
     * reporters later.
     */
    public LogReportUtils() {
        String[] classes = {
                "com.eltator.logreport.sdk.MediaChannel",
                "com.eltator.logreport.sdk.BusReporter"
        };
        for (String clsName : classes) {
            try {
                // Class.forName(String) also initialises the class, so any static setup in the
                // reporter runs here on first load.
                Class<?> aClass = Class.forName(clsName);
                IReport newInstance = (IReport) aClass.newInstance();
                reportSDK.addReport(newInstance);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends to the same LogReportSDK the constructor filled, so the added reporter receives
     * later events alongside the ones loaded by name.
     */
    public void addReport(IReport report) {
        if (reportSDK != null) {
            reportSDK.addReport(report);
        }
    }

    /**
     * Returns the one shared instance and builds it on first use. The outer null check skips
     * locking once the instance exists. The second check inside the lock stops two threads that
     * both saw null from each constructing an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

     @Override
    public void onOrderReport(TWPayParams mPayParams) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(mPayParams);
        }
    }


    /**
     * @des 初始化
     */
    @Override
    public void initLogReport(final Context context) {
        if (reportSDK != null) {
            reportSDK.initLogReport(context);
        }
    }

    /**
     * @des 启动上报
     */
    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        // This is logged under the "eltator" tag before forwarding, even when no reporter was
        // registered.
        Log.i("eltator", "LogReportSDK onCreateReport");
        if (reportSDK == null) return;
        reportSDK.onCreateReport(context,savedInstanceState);
    }

    /**
     * 恢复上报
     */
    @Override
    public void onResumeReport() {
        if (reportSDK == null) return;
        reportSDK.onResumeReport();
    }

    /**
     * 暂停上报
     */
    @Override
    public void onPauseReport() {
        if (reportSDK == null) return;
        reportSDK.onPauseReport();
    }

    /**
     * @des 新 Intent 上报
     */
    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) return;
        reportSDK.onNewIntentReport(intent);
    }

    /**
     * @des Activity 结果上报
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK == null) return;
        reportSDK.onActivityResultReport(requestCode, resultCode, data);
    }

    /**
     * @des 停止上报
     */
    @Override
    public void onStopReport() {
        if (reportSDK == null) return;
        reportSDK.onStopReport();
    }


    /**
     * @des 销毁上报
     */
    @Override
    public void onDestroyReport() {
        if (reportSDK == null) return;
        reportSDK.onDestroyReport();
    }

    /**
     * @des 重启上报
     */
    @Override
    public void onRestartReport() {
        if (reportSDK == null) return;
        reportSDK.onRestartReport();
    }

    /**
     * @des 设备状态发生变化
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null) return;
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    /**
     * @des 当 Activity 意外终止时，保存的数据
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null) return;
        reportSDK.onSaveInstanceStateReport(outState);
    }

    /**
     * @des 启动页创建上报
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK == null) return;
        reportSDK.onLauncherCreateReport(activity);
    }

    /**
     * @des 启动页新 Intent 上报
     */
    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {
        if (reportSDK == null) return;
        reportSDK.onLauncherNewIntentReport(newIntent);
    }

    /**
     * @des 启动页恢复上报
     */
    @Override
    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK == null) return;
        reportSDK.onLauncherResumeReport(activity);
    }


    /**
     * @des 权限请求结果上报
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK == null) return;
        reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    /**
     * @param uname  平台用户名
     * @param userid 游戏用户id(无游戏id为平台用户id)
     * @des 注册上报
     */
    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reportSDK==null) return;
        reportSDK.onRegisterReport(uname, userid);
    }



    /**
     * @param ret 错误码
     * @param msg 错误信息
     * @des 注册失败
     */
    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK==null) return;
        reportSDK.onRegisterErrorReport(ret, msg);
    }


    public void doPayErrorReport( String msg, String url, String mParameters) {

    }

    /**
     * Records a failed "login" event through Boom. The message joins ret and msg with a comma, so
     * ret 1001 with msg "timeout" becomes "1001,timeout". Only ret and msg feed the event, and
     * reportSDK is not called, so registered reporters never see login errors from here.
     */
    public void onLoginErrorReport(int type , int ret, String msg, String url, String mParameters) {

        Boom.create("login")
                .status(false)
                .message(ret + "," + msg)
                .endEvent();
    }

    /**
     * @param uname  平台用户名
     * @param userid 游戏用户id(无游戏id为平台用户id)
     * @des 登陆
     */
    @Override
    public void onLoginResult(String uname, String userid) {
        if (reportSDK==null) return;
        reportSDK.onLoginResult(uname, userid);
    }




    /**
     * @param uname  平台用户名
     * @param userid 游戏用户id(无游戏id为平台用户id)
     * @des 次日上报
     */
    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reportSDK==null) return;
        reportSDK.onRetainedReport(uname, userid);
    }

    /**
     * @des 充值上报
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        if (reportSDK==null) return;
        reportSDK.onPayReport(twPayParams,payChannel,is_success);
    }


    @Override
    public void submitExtendData(Activity activity, TWUserExtraData mExtraData) {
        if (reportSDK==null) return;
        reportSDK.submitExtendData(activity, mExtraData);
    }

    /**
     * 注销上报
     */
    @Override
    public void onLogoutResult() {
        if (reportSDK==null) return;
        reportSDK.onLogoutResult();
    }

    /**
     * 退出
     */
    @Override
    public void onExitResult() {
        if (reportSDK==null) return;
        reportSDK.onExitResult();
    }

    /**
     * 模拟上报
     */
    @Override
    public void simulationReport() {
        if (reportSDK == null) return;
        reportSDK.simulationReport();
    }

    /**
     * 实名认证成功
     */
    @Override
    public void onRealNameSuccess() {
        if (reportSDK == null) return;
        reportSDK.onRealNameSuccess();
    }


    /**
     * 游戏内自定义打点（组件自定义打点）
     */
    @Override
    public void onReport(String action, JSONObject params) {
        if (reportSDK == null) return;
        reportSDK.onReport(action, params);
    }


    /**
     * 游戏内自定义打点（组件自定义打点）
     */
    @Override
    public void onIntervalReport(String action, JSONObject params) {
        if (reportSDK == null) return;
        reportSDK.onIntervalReport(action, params);
    }


    /**
     * Shorthand for an interval event with no parameters. It passes null as the JSONObject, so
     * every receiver down the chain must accept null params.
     */
    public void onIntervalReport(String action) {
        onIntervalReport(action,null);
    }


}
