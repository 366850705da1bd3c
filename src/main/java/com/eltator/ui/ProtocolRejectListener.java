/*
 * Confirm listener that calls rejectProtocol on the shared LoginReporter; dismissing the dialog
 * triggers nothing.
 */
package com.eltator.ui;

public class ProtocolRejectListener implements ConfirmDialog.ControlCenterListener {

    public final LoginReporter loginReporter;

    public ProtocolRejectListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onConfirm() {
        loginReporter.rejectProtocol();
    }

    @Override
    public void onDismiss() {

    }
}
