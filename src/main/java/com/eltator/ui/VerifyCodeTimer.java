/*
 * Countdown timer that, while the controller is visible, decrements the controller's countdown on
 * each tick and shows it on the send-code button as seconds.
 */
package com.eltator.ui;

import android.os.CountDownTimer;

public class VerifyCodeTimer extends CountDownTimer {
    public final CustomerServiceController controller;

    public VerifyCodeTimer(final CustomerServiceController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    //重写 onTick 方法
    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks are skipped entirely while the controller is not visible, so the stored countdown
        // is not decremented for them.
        if (!controller.isVisible()) {
            return;
        }
        CustomerServiceController.decrementCountdown(controller);
        CustomerServiceController.getSendCodeButton(controller).setText(CustomerServiceController.getCountdown(controller) + " s");
    }

    @Override
    public void onFinish() {
        // Resets to 60 and re-enables the button, visible or not.
        CustomerServiceController.setCountdown(controller, 60);
        CustomerServiceController.getSendCodeButton(controller).setText("获取验证码");
        CustomerServiceController.getSendCodeButton(controller).setClickable(true);
    }
}
