/*
 * Passes repository login results to the account login view, but only while the presenter reports
 * itself active. Failure results are cut down to code, message and request id, and success results
 * pass the bean through unchanged.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.net.model.LoginInfoBean;

public class AccountLoginCallback implements Contract.LoginCallback {
    public final AccountLoginPresenter presenter;

    public AccountLoginCallback(AccountLoginPresenter accountloginPresenter) {
        this.presenter = accountloginPresenter;
    }

    /**
     * The view's failure method has no url or params, so those two arguments are dropped here.
     */
    @Override
    public void onLoginFail(int ret, String message, String url, String params, String requestId) {
        // Forwards only while the presenter is active.
        if (presenter.isActive()) {
            ((AccountLoginView) AccountLoginPresenter.getFailViewRef(presenter).get()).onLoginFail(ret, message, requestId);
        }
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        if (presenter.isActive()) {
            ((AccountLoginView) AccountLoginPresenter.getSuccessViewRef(presenter).get()).onLoginSuccess(loginInfoBean);
        }
    }
}
