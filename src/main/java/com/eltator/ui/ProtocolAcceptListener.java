/*
 * Confirm listener that calls acceptProtocol on the shared LoginReporter; dismissing the dialog
 * triggers nothing.
 */
package com.eltator.ui;

public class ProtocolAcceptListener implements ConfirmDialog.ControlCenterListener {

    public final LoginReporter loginReporter;

    public ProtocolAcceptListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onConfirm() {
        loginReporter.acceptProtocol();
    }

    @Override
    public void onDismiss() {

    }
}
