/*
 * Drives the verification-code button countdown, keeping the remaining seconds in
 * LoginReporter.countdownSeconds.
 */
package com.eltator.ui;

import android.os.CountDownTimer;

/**
 * 验证码倒计时器
 */
public class CodeCountDownTimer extends CountDownTimer {

    public final LoginReporter loginReporter;

    public CodeCountDownTimer(LoginReporter loginReporter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loginReporter = loginReporter;
    }

    @Override
    public void onFinish() {
        loginReporter.countdownSeconds = 60;
        loginReporter.sendCodeButton.setText("获取验证码");
        loginReporter.sendCodeButton.setClickable(true);
        loginReporter.sendCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick shows the current value and then decrements it, so a counter at 60 shows 60 s,
        // then 59 s. onFinish resets it to 60 and re-enables the button.
        loginReporter.sendCodeButton.setText(loginReporter.countdownSeconds + " s");
        loginReporter.countdownSeconds--;
    }
}
