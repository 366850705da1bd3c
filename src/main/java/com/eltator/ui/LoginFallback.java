/*
 * Connects the auto-login popup to LoginController through the PayResultListener methods.
 * onPayStart gives up auto-login: it logs out, clears the flag and calls login, which then takes
 * the manual-dialog branch. onPayEnd logs in with the saved account and password and leaves the
 * result to AutoLoginCallback, which reads these package-private fields.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

class LoginFallback implements PayResultListener {
    final Activity activity;
    final String channelId;
    final LoginController loginController;

    LoginFallback(LoginController loginController, Activity activity, String str) {
        this.loginController = loginController;
        this.activity = activity;
        this.channelId = str;
    }

    @Override
    public void onPayStart() {
        TwConnectSDK.getInstance().logoutForThirdLogin();
        FloatBallWindow.getInstance().hideFloatButton();
        SPUtils.put(this.activity.getApplication(), "isautologin", false);
        this.loginController.login(this.activity, this.channelId);
    }

    @Override
    public void onPayEnd() {
        String account = TwUtils.getStringKeyForValue(this.activity, "eltator_account");
        AccessRepository.provide().loginByAccount(account, TwUtils.getStringKeyForValue(this.activity, "eltator_password"), new AutoLoginCallback(this, account));
    }

}
