/*
 * Handles agreement from the agreement dialog by closing it and ticking the protocol checkbox
 * before replaying the click on agreementView through LoginReporter.onClick, so that replay sees
 * the box already checked.
 */
package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;

/**
 * 协议同意监听器
 */
public class AgreementAgreeListener implements TwVerifyAgreementLoginDialog.OnButtonResultListener {

    public final LoginReporter loginReporter;
    public final TwVerifyAgreementLoginDialog dialog;
    public final View agreementView;

    public AgreementAgreeListener(
            LoginReporter loginReporter,
            TwVerifyAgreementLoginDialog dialog,
            View agreementView
    ) {
        this.loginReporter = loginReporter;
        this.dialog = dialog;
        this.agreementView = agreementView;
    }

    @Override
    public void onAgree() {
        dialog.dismiss();
        loginReporter.protocolCheckBox.setChecked(true);
        loginReporter.onClick(agreementView);
    }
}
