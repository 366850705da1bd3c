/*
 * Runs an account and password login through the shared access repository and sends the outcome to
 * a weakly held account login view. A success result whose error code is 30050020 and that carries
 * data opens the returned dialog instead of finishing the login. A failure is sent to the log
 * reporter as login type 1 before the view is told. Once the view has been garbage collected, no
 * result reaches it.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class AccountLoginPresenter {

    /**
     * A weak reference lets the view be collected while a request is still pending, so every
     * callback checks get() for null before using it.
     */
    private WeakReference<AccountLoginView> viewRef;

    public AccountLoginPresenter(AccountLoginView accountLoginView) {
        viewRef = new WeakReference<>(accountLoginView);
    }

    public void loginByAccount(String account, String password) {
        AccessRepository.provide()
                .loginByAccount(account, password, new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean results) {
                        if (viewRef.get() != null) {
                            // Both conditions must hold: a 30050020 result without data falls
                            // through to onLoginSuccess like any other result.
                            if (results.getErrorCode() == 30050020 && results.getData() != null) {
                                viewRef.get().showLoginDialog(results.getData().getDialog());
                            } else {
                                viewRef.get().onLoginSuccess(results);
                            }
                        }
                    }

                    @Override
                    public void onLoginFail(int code, String msg, String url, String params, String requestId) {
                        // The report is sent before the view check, so failures are logged even
                        // when the view is already gone.
                        LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, params);
                        if (viewRef.get() != null) {
                            viewRef.get().onLoginFail(code, msg, requestId);
                        }
                    }
                });
    }
}
