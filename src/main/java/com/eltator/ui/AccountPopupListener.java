/*
 * Turns a pick from the account history popup into a login attempt on the shared LoginReporter,
 * dismissing that popup first in each path.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.LoginInfo;

/**
 * 账号弹窗监听器
 */
public class AccountPopupListener implements AccountPopupWindow.AccountSelectListener {

    public final LoginReporter loginReporter;

    public AccountPopupListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onSelect(String account) {
        // With no saved logins it clears verifyCode and starts a fresh account login instead.
        // Otherwise it logs in with the first saved entry's credentials rather than the passed
        // account.
        if (loginReporter.loginInfos.size() == 0) {
            loginReporter.accountHistoryPopup.dismiss();
            loginReporter.verifyCode = "";

            loginReporter.startAccountLogin();
            return;
        }

        loginReporter.accountHistoryPopup.dismiss();
        LoginInfo info = loginReporter.loginInfos.get(0);
        loginReporter.accountHistoryPopup.setSelectedAccount(info.getU());
        LoginReporter.loginWithAccount(loginReporter, info.getU(), info.getP());
    }

    @Override
    public void onSelect(String account, String password) {
        loginReporter.accountHistoryPopup.dismiss();
        LoginReporter.loginWithAccount(loginReporter, account, password);
    }
}
