/*
 * Handles the result of the saved-credential login started by LoginFallback.onPayEnd. Failure
 * hides the loading indicator, turns the auto-login flag off so the next login shows the manual
 * dialog, and toasts the message with its request id. Success stores the session and runs the
 * controller's completion step.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

class AutoLoginCallback implements Contract.LoginCallback {
    final LoginFallback loginFallback;
    private final String account;

    AutoLoginCallback(LoginFallback loginFallback, String str) {
        this.loginFallback = loginFallback;
        this.account = str;
    }

    @Override
    public void onLoginFail(int errorCode, String errorMsg, String errorUrl, String errorMRs, String RequestId) {
        LoadingHelper.dismiss();
        SPUtils.put(this.loginFallback.activity, "isautologin", false);
        ToastUtils.toastShow(this.loginFallback.activity, errorMsg + "[requestId=" + RequestId + "]");
    }

    @Override
    public void onLoginSuccess(LoginInfoBean data) {
        TwBaseInfo.gSessionObj.setInfoBean(this.loginFallback.activity, data);
        // The session is set first because onLoginComplete reads it to build its result; the
        // password passed on comes from the response, not from local storage.
        this.loginFallback.loginController.onLoginComplete(this.loginFallback.activity, this.account, data.getData().getPwd(), true, "account", this.loginFallback.channelId, data.getData().getCancelResetLogin(), data.getData().getCancelResetMsg(), data.getData().isFcm());
    }
}
