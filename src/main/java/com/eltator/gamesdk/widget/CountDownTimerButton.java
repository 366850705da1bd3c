/*
 * The button's label is saved before the countdown overwrites it and is put back in onFinish. The
 * timer field holds the running countdown, so that a restart or the view leaving the window can
 * cancel it.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A send-code button: startCountDown() disables it and counts 60 seconds down on its label, then
 * gives the label back and enables it again.
 */
public class CountDownTimerButton extends Button {

    private static final int SECONDS = 60;

    private CountDownTimer timer;
    private CharSequence label;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A second call cancels the running countdown first, so only one timer writes to the
        // label.
        if (timer != null) {
            timer.cancel();
        }
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 59,001 ms shows "60 s" and 1 ms shows "1 s".
                setText((millisUntilFinished + 999) / 1000 + " s");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
                // Cleared so that a later detach finds nothing to cancel.
                timer = null;
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
