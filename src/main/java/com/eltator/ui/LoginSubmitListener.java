/*
 * On confirm, shows the account history popup for the reporter's activity and logs in through the
 * title bar helper with the phone field text and the stored verifyCode; dismissing does nothing.
 */
package com.eltator.ui;

/**
 * 登录提交监听器
 */
public class LoginSubmitListener implements ConfirmDialog.ControlCenterListener {

    public final LoginReporter loginReporter;

    public LoginSubmitListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onConfirm() {
        AccountHistoryPopup.showFor(loginReporter.getActivity());
        LoginReporter.getTitleBarHelper(loginReporter).login(
                loginReporter.phoneEditText.getText().toString(),
                loginReporter.verifyCode
        );
    }

    @Override
    public void onDismiss() {

    }
}
