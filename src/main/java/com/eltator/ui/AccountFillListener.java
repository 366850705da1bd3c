/*
 * Fills the account and password fields of the shared LoginReporter when an account is picked from
 * the selection popup, dismissing the popup in every case.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.LoginInfo;

/**
 * 账号填充监听器
 */
public class AccountFillListener implements AccountPopupWindow.AccountSelectListener {

    public final LoginReporter loginReporter;

    public AccountFillListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onSelect(String account) {
        // With no saved logins both fields are cleared. Otherwise the first saved entry fills them
        // and is marked selected in the popup, whatever account string was passed in.
        if (loginReporter.loginInfos.size() == 0) {
            loginReporter.accountSelectPopup.dismiss();
            loginReporter.accountEditText.getText().clear();
            loginReporter.passwordEditText.getText().clear();
            return;
        }
        loginReporter.accountSelectPopup.dismiss();
        LoginInfo info = loginReporter.loginInfos.get(0);
        loginReporter.accountEditText.setText(info.getU());
        loginReporter.accountEditText.setSelection(loginReporter.accountEditText.getText().length());
        loginReporter.passwordEditText.setText(info.getP());
        loginReporter.accountSelectPopup.setSelectedAccount(info.getU());
    }

    @Override
    public void onSelect(String account, String password) {
        loginReporter.accountSelectPopup.dismiss();
        loginReporter.accountEditText.setText(account);
        // Moves the cursor to the end of the filled account text so typing continues after it.
        loginReporter.accountEditText.setSelection(loginReporter.accountEditText.getText().length());
        loginReporter.passwordEditText.setText(password);
    }
}
