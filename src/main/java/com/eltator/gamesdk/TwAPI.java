/*
 * Gives the game a single entry point to the SDK: one lazily created instance whose methods
 * forward almost every call to TwConnectSDK.getInstance(). The exception is
 * setLoginForResultListern, which goes to TWSDK. Several methods first reject a null activity by
 * logging an error and returning. exit, login and logout then hand the work to the activity's UI
 * thread, and login also returns quietly when no network is available. The lifecycle methods only
 * relay the host activity's callbacks, so the connect layer sees just the events the host passes
 * in here.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwExtraEventListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.callback.OnGameEventRouterListener;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.zxing.IQRScanSuccessListener;

public final class TwAPI implements OpenAPI {

    /**
     * Values for setScreenOrientation. They are passed on unchanged, so 1 reaches the connect
     * layer as 1, with no range check on the way.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; // 横屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0; // 竖屏
    public static final int SCREEN_ORIENTATION_AUTO = 2; // 根据重力感应自适应方向


    /**
     * Typed as the interface, so callers reach only OpenAPI methods unless they cast. This class
     * never resets it once set.
     */
    private static OpenAPI mInstance;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static OpenAPI getInstance() {
        if (mInstance == null) {
            mInstance = new TwAPI();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TwAPI() {
        super();
    }


    /**
     * 可传额外数据结果
     *
     * @param data     额外参数
     */
    @Override
    public void extraChanged(int requestCode, String result, Bundle data) {
        // The thread name is logged so callers can see which thread each SDK call came from.
        LogUtil.i("TWAPI -- extraChanged  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().extraChanged(requestCode, result, data);
    }

    @Override
    public String getAgreement() {
        LogUtil.i("TWAPI -- getAgreement  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().getAgreement();
    }

    /**
     * 获取实名认证信息
     *
     * @return
     */
    @Override
    public AuthenticationBean getAuthenticationBean() {
        LogUtil.i("TWAPI -- getAuthenticationBean  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().getAuthenticationBean();
    }

    /**
     * 获取是否绑定手机
     *
     * @return true 已绑定 false 未绑定
     */
    @Override
    public boolean isBindPhone() {
        LogUtil.i("TWAPI -- isBindPhone  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().isBindPhone();
    }

    /**
     * Lifecycle relays log only the method name, not the thread. Their arguments are passed
     * straight through without checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("TWAPI -- onActivityResult");
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("TWAPI -- onConfigurationChanged");
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        LogUtil.i("TWAPI -- onDestroy");
        TwConnectSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        LogUtil.i("TWAPI -- onNewIntent");
        TwConnectSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onPause() {
        LogUtil.i("TWAPI -- onPause");
        TwConnectSDK.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        LogUtil.i("TWAPI -- onRestart");
        TwConnectSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        LogUtil.i("TWAPI -- onResume");
        TwConnectSDK.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("TWAPI -- onSaveInstanceState");
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        LogUtil.i("TWAPI -- onStart");
        TwConnectSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        LogUtil.i("TWAPI -- onStop");
        TwConnectSDK.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("TWAPI -- onWindowFocusChanged");
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置是否绑定手机回调
     *
     * @param listener 绑定回调
     */
    @Override
    public void setOnBindPhoneCallBack(OnBindPhoneListener listener) {
        LogUtil.i("TWAPI -- setOnBindPhoneCallBack  thread = " + Thread.currentThread().getName());
        // Stores the listener through setBindPhoneListener on the connect layer. This class keeps
        // no copy of it.
        TwConnectSDK.getInstance().setBindPhoneListener(listener);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        LogUtil.i("TWAPI -- setScreenOrientation   thread = " + Thread.currentThread().getName());
        // No range check is made here. For example, SCREEN_ORIENTATION_AUTO (2) reaches the
        // connect layer as 2.
        TwConnectSDK.getInstance().setScreenOrientation(orientation);
    }

    @Override
    public void showAgreementDialog() {
        LogUtil.i("TWAPI -- showAgreementDialog  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showAgreementDialog();
    }

    @Override
    public void showBindPhoneView(Activity activity) {
        // Unlike deleteAccount or payV2, the activity is not null-checked before forwarding.
        LogUtil.i("TWAPI -- showBindPhoneView  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showBindPhoneView(activity);
    }

    /**
     * 在线客服
     */
    @Override
    public void showOnlineService(Activity activity) {
        LogUtil.i("TWAPI -- showOnlineService  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showOnlineService(activity);
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        LogUtil.i("TWAPI -- showPersonalCenter  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showPersonalCenter(activity);
    }

    @Override
    public void startQRScan(Activity activity, IQRScanSuccessListener listener) {
        LogUtil.i("TWAPI -- startQRScan  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().startQRScan(activity, listener);
    }

    @Override
    public void deleteAccount(Activity activity) {
        LogUtil.i("TWAPI -- deleteAccount  thread = " + Thread.currentThread().getName());
        // A null activity is logged and the call is dropped, so nothing is forwarded to the
        // connect layer.
        if (activity == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        TwConnectSDK.getInstance().sdkDeleteAccount(activity);
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(final Activity a) {
        LogUtil.i("TWAPI -- exit  thread = " + Thread.currentThread().getName());
        // Checked before runOnUiThread, because calling that method on null would throw a
        // NullPointerException.
        if (a == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it. From a background thread, exit can therefore return before sdkExit has run.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkExit(a);
            }
        });
    }

    @Override
    public void initSDK(Activity activity, Bundle bundle, TwSDKCallBack listener) {
        LogUtil.i("TWAPI -- initSDK   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "initSDK: activity is null");
            return;
        }
        TwConnectSDK.getInstance().initSDK(activity, bundle, listener);
    }

    @Override
    public void login(final Activity a) {
        LogUtil.i("TWAPI -- login   thread = " + Thread.currentThread().getName());
        if (a == null) {
            Log.e("eltator", "login: activity is null");
            return;
        }
        // With no network the call ends here without a log line or a forward, so the caller gets
        // no sign that login was skipped.
        if (!CommonFunctionUtils.isNetWorkAvailable(a)) { // 无网络
            return;
        }

        // Login UI work goes to the main thread, so games may call login from any thread. As with
        // exit, the call may return before sdkLogin runs.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogin(a);
            }
        });
    }

    @Override
    public void logout(final Activity a) {
        LogUtil.i("TWAPI -- logout   thread = " + Thread.currentThread().getName());
        if (a == null) {
            Log.e("eltator", "logout: activity is null");
            return;
        }
        // The same UI-thread hand-off as exit and login; the activity must be final for the
        // anonymous Runnable to capture it.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogout(a);
            }
        });
    }

    @Override
    public void openHotActivity(Activity activity, String hotId) {
        LogUtil.i("TWAPI -- openHotActivity  thread = " + Thread.currentThread().getName());
        // hotId is forwarded as given, which is the empty string when the one-argument overload is
        // used.
        TwConnectSDK.getInstance().openHotActivity(activity, hotId);
    }

    @Override
    public void payV2(Activity activity, final TWPayParams params) {
        LogUtil.i("TWAPI -- payV2   thread = " + Thread.currentThread().getName());
        // Only the activity is checked; params reach sdkPayV2 unvalidated and even when null.
        if (activity == null) {
            Log.e("eltator", "pay: activity is null");
            return;
        }
        TwConnectSDK.getInstance().sdkPayV2(activity, params);
    }

    @Override
    public void showAgreement(Activity activity, TwSDKAgreementCallBack callBack) {
        LogUtil.i("TWAPI -- showAgreement   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            // Same guard as initSDK. Without an activity there is nothing to show the agreement
            // in, so the callback is not passed on.
            Log.e("eltator", "initSDK: activity is null");
            return;
        }
        TwConnectSDK.getInstance().showAgreement(activity, callBack);
    }

    /**
     * 角色信息上报
     *
     * @param extraData 用户信息
     */
    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        LogUtil.i("TWAPI -- submitExtendData   thread = " + Thread.currentThread().getName());
        // A null activity stops the role data report here, before submitExtendData is forwarded.
        if (activity == null) {
            Log.e("eltator", "submitExtendData: activity is null");
            return;
        }
        TwConnectSDK.getInstance().submitExtendData(activity, extraData);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The only lifecycle relay with no log line; permission results pass through unchanged.
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void openHotActivity(Activity activity) {
        // The overload without an id sends an empty hotId through the two-argument version, so
        // both share one forwarding path.
        openHotActivity(activity, "");
    }

    /**
     * Not part of OpenAPI, so it can only be reached by casting the result of getInstance to
     * TwAPI.
     */
    public void setActivityEventListener(Activity activity, OnGameEventRouterListener listener) {
        TwConnectSDK.getInstance().setActivityEventListener(activity, listener);
    }

    @Override
    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        TwConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
    }

    @Override
    public void setExtraEventListener(TwExtraEventListener listener) {
        TwConnectSDK.getInstance().setExtraEventListener(listener);
    }

    @Override
    @Removal
    @Deprecated
    public void setLoginForResultListern(LoginForResultListern loginForResultListener) {
        // Goes to TWSDK rather than TwConnectSDK, so this listener is held apart from the other
        // callbacks set through this class.
        TWSDK.getInstance().setLoginForResultListern(loginForResultListener);
    }

    @Override
    public void startGameCenter() {
        // Forwarded with no activity and no logging; the connect layer decides which context is
        // used.
        TwConnectSDK.getInstance().startGameCenter();
    }
}
