package com.eltator.ui;

import android.app.Activity;

/**
 * The tap captcha asked for before a login or register when init sets passportCheck. It opens a
 * TapVerificationDialog and hands it the caller's listener.
 */
public class VerificationDialog {

    private final Activity activity;
    private final VerificationListener listener;

    public VerificationDialog(Activity activity, VerificationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void verify() {
        TapVerificationDialog dialog = new TapVerificationDialog();
        dialog.setVerifyAfterListener(listener);
        dialog.show(activity, "TapVerificationDialog");
    }

    public void showVerify() {
        verify();
    }

    /**
     * Callers implement the pair they use: onSuccess/onFailure or onVerifySuccess/onVerifyFail
     * (onVerifyCancel too). The dialog calls onVerifySuccess and onVerifyFail, which go on to
     * onSuccess and onFailure unless overridden.
     */
    public interface VerificationListener {

        default void onVerifySuccess() {
            onSuccess();
        }

        default void onVerifyFail() {
            onFailure();
        }

        default void onVerifyCancel() {
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }
    }
}
