/*
 * Connects the SDK's reporting hooks to ReportBus. The first onCreateReport initializes ReportBus,
 * sets the game parameters, OAID and session settings, and registers an observer for data and
 * heartbeat replies. One second later it sends event "9" on the very first launch, or "10" on any
 * later launch. Login and logout switch ReportBus online or offline and track isLogin, which the
 * session and heartbeat actions check before calling onLine again. Heartbeat replies can turn on
 * session skipping, post an authentication event, or force a logout or an exit on the main thread.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import de.greenrobot.event.EventBus;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReporter
{
    private boolean isInit;

    /**
     * Set by onLoginResult and cleared by onLogoutResult. The SDK_SESSION and SDK_HEARD actions
     * call ReportBus.onLine only while it is true.
     */
    private boolean isLogin = false;

    /**
     * Defaults to true. onReport recomputes it as true whenever the new session time is under
     * 60000 ms.
     */
    private boolean SDK_SESSION = true;//会话的是否跳过

    /**
     * Session time in ms, 60000 by default, and replaced by the value sent with an SDK_SESSION
     * report.
     */
    private long SDK_SESSION_TIME = 60000;//会话时长

    /**
     * Builds the ReportBus config with debug logging, memory-cache skipping and session skipping
     * all on, using the trace and heart URLs from BaseService. Init success or failure is only
     * logged.
     */
    private void initBusReporter(Context context) {
        Log.e("eltator", "initBusReporter");
        // 配置 skipMemoryCache 为true
        BusDriver builder = new BusDriver.Builder()
                .setDebug(true)//是否打开logger输出日志
                .skipMemoryCache(true)
                .setSkipSession(true)
                .setUrlConfig(UrlConfig.createUriConfig(BaseService.API_EVENT_TRACE(), BaseService.HEART()))//设置trace、heart接口地址
                .build();
        ReportBus.init(context, builder, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                Log.e("eltator","BusReporter 初始化成功");
                Logger.i("BusReporter 初始化成功");
            }

            @Override
            public void onFailure(String error) {
                Log.e("eltator","BusReporter 初始化失败 = "+error);
                TwLogUtils.i(error);
            }
        });
    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        // Stops a repeated onCreateReport on this instance from starting ReportBus again or adding
        // a second observer.
        if (isInit) {
            return;
        }
        isInit = true;
        initBusReporter(context);

        ReportBus.setGameParam(new GameParam());
        ReportBus.setOaid(TwBaseInfo.gOAId);
        ReportBus.skipSession(SDK_SESSION);
        ReportBus.setSessionTime(SDK_SESSION_TIME);

        // Main-thread handler shared by the heartbeat logout and exit posts and the delayed
        // first-start task.
        final Handler handler = new Handler(Looper.getMainLooper());
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String result) {
                Logger.i("ReportBus :" + result);
            }

            @Override
            public void onHeartArrived(String result) {
                // The heartbeat body is parsed into HeartResult. It is acted on only when the
                // SDK's current activity exists and isn't finishing, and the parse returned a
                // result.
                if (result != null) {

                    Context context = TwConnectSDK.getInstance().getActivity();
                    HeartResult heartResult = (HeartResult) JsonUtils.fromJson(result, HeartResult.class);
                    if (context != null && context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        if (!activity.isFinishing() && heartResult != null) {
                            // This only turns skipping on; any value other than 1 leaves the
                            // current setting as it is.
                            if (heartResult.getSkipSession() == 1) {
                                ReportBus.skipSession(true);
                            }

                            // playero selects the action. "dialog" posts an AuthenticationEvent on
                            // the default EventBus, "user_logout" shows a toast and logs out,
                            // "app_logout" shows a toast and then exits, and "passportCheck" does
                            // nothing.
                            if (!TextUtils.isEmpty(heartResult.getPlayero())) {
                                if (heartResult.getPlayero().equals("dialog")) {
                                    // Without a wrapper, the dialog case posts nothing.
                                    if (heartResult.getWrapper() != null) {
                                        AntiOauthContent antiOauthContent = heartResult.getWrapper().getAntiOauthContent();
                                        AuthenticationEvent authenticationEvent = new AuthenticationEvent(antiOauthContent);
                                        authenticationEvent.setMsg(heartResult.getWrapper().getMsge());
                                        EventBus.getDefault().post(authenticationEvent);
                                    }
                                } else if (heartResult.getPlayero().equals("user_logout")) {
                                    // The toast goes to the main thread: ToastUtils would loop
                                    // this worker thread for good.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                            TwAPI.getInstance().logout(activity);  //强制下线
                                        }
                                    });
                                } else if (heartResult.getPlayero().equals("app_logout")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                        }
                                    });
                                    // The exit runs 6000 ms after being posted, so the toast
                                    // posted just before it is shown first.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            System.exit(0);
                                        }
                                    }, 6000);
                                } else if (heartResult.getPlayero().equals("passportCheck")) {
                                }
                            }
                        }
                    }
                }

                Logger.i("heart:" + result);
            }
        });

        // Runs 1000 ms later on the main thread. SDK_FLAG_FIRST_START defaults to true, so the
        // first run after a fresh install sends "9" and stores false, and every later start sends
        // "10".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstStart = (boolean) SPUtils.get(context, "SDK_FLAG_FIRST_START", true);
                if (isFirstStart) {
                    ReportBus.onBus("9");
                    SPUtils.put(context, "SDK_FLAG_FIRST_START", false);
                } else {
                    ReportBus.onBus("10");
                }
            }
        }, 1000);
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        Logger.i("uid :" + userid);
        // The user id and name are set before onLine is called.
        ReportBus.setUserUniqueId(userid, uname);
        ReportBus.onLine();
        isLogin=true;
    }

    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        ReportBus.offLine();
        isLogin=false;
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        super.onReport(action, paramsJsObj);
        // Reads a long under the key SDK_SESSION; a time below 60000 turns session skipping on,
        // otherwise off. For example, 30000 gives skip true, while 120000 gives skip false with a
        // 120000 ms session. A missing or non-numeric value throws JSONException, which is logged
        // and leaves the earlier settings in place.
        if ("SDK_SESSION".equals(action) && paramsJsObj != null) {
            Logger.i("SDK_SESSION");
            try {
                SDK_SESSION_TIME = paramsJsObj.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + SDK_SESSION_TIME);
                SDK_SESSION = SDK_SESSION_TIME < 60000;
                ReportBus.skipSession(SDK_SESSION);
                ReportBus.setSessionTime(SDK_SESSION_TIME);
                // While a user is logged in, onLine is called again after the new settings are
                // applied.
                if (isLogin) {
                    ReportBus.onLine();
                }
            } catch (JSONException e) {
                Logger.i(e.getMessage());
            }
            return;
        }
        if ("SDK_PURCHASE".equals(action)) {
            Logger.i("SDK_PURCHASE");
            if (paramsJsObj != null) {
                // The order id is removed from the params, so the JSON passed on no longer
                // contains SDK_PURCHASE_ID. A missing key gives an empty id, and null params send
                // nothing.
                String key = "SDK_PURCHASE_ID";
                String orderId = paramsJsObj.optString(key);
                paramsJsObj.remove(key);
                ReportBus.onPurchase(orderId, paramsJsObj);
            }
            return;
        }
        // SDK_HEARD only refreshes the online state, and only after login; nothing is forwarded to
        // onBus.
        if ("SDK_HEARD".equals(action)) {
            if (isLogin) {
                ReportBus.onLine();
            }
            return;
        }
        // Every other action goes to onBus with its params, which may be null.
        ReportBus.onBus(action, paramsJsObj);
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        super.onIntervalReport(action, paramsJsObj);
        // Interval reports are forwarded unchanged, with no special cases.
        ReportBus.onIntervalBus(action, paramsJsObj);
    }
}
