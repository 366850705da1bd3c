/*
 * Shows or masks the password field as the toggle changes, with checked meaning plain text. It
 * writes only to LoginReporter.passwordEditText.
 */
package com.eltator.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 密码显示隐藏监听器
 */
public class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final LoginReporter loginReporter;

    public PasswordToggleListener(LoginReporter loginReporter) {
        this.loginReporter = loginReporter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            loginReporter.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            loginReporter.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is placed after the last character so editing continues at the end after the
        // switch.
        loginReporter.passwordEditText.setSelection(loginReporter.passwordEditText.getText().length());
    }
}
