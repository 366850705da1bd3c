/*
 * Shows a non-focusable banner greeting the saved account name, with a switch button, and closes
 * itself about two seconds later unless the button is pressed first. show starts a java.util.Timer
 * whose task posts a message every second to a main-looper Handler. The handler subtracts 1000
 * from remainingMillis and, once the value goes negative, stops the timers, dismisses the window
 * and calls onPayEnd. Pressing the button instead stops the timers, calls onPayStart and
 * dismisses. Static accessors let the handler and nested classes reach private state.
 */
package com.eltator.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwitchAccountLoadingPopup extends PopupWindow implements View.OnClickListener {
    private TextView loadingText;
    private Button switchButton;
    private final Activity activity;
    /**
     * timer and timerTask are created together in startTimer and cleared together by stopTimer.
     */
    private Timer timer;
    private PayResultListener callback;
    private TimerTask timerTask;
    /**
     * Filled in initView from the string resource looked up by the name eltator_account, then
     * shown in the loading text.
     */
    private String accountName = "";
    private View contentView;
    /**
     * Milliseconds left: 2000 minus 1000 per tick gives 1000, 0, then -1000, so
     * the popup closes on the third tick, about 2 s after show.
     */
    private long remainingMillis = 2000;
    private final boolean unusedFlag = true;

    // Runs on every timer tick; once the delay has run out the popup closes and the callback is told.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            reduceRemainingMillis(SwitchAccountLoadingPopup.this, 1000);
            Log.i("startTimer", "startTimer" + getRemainingMillis(SwitchAccountLoadingPopup.this));
            if (getRemainingMillis(SwitchAccountLoadingPopup.this) < 0) {
                cancelTimers(SwitchAccountLoadingPopup.this);
                // The isShowing check avoids dismissing a window that is already closed; the
                // callback below runs either way.
                if (getActivity(SwitchAccountLoadingPopup.this) != null && isShowing()) {
                    dismiss();
                }
                if (getCallback(SwitchAccountLoadingPopup.this) != null) {
                    getCallback(SwitchAccountLoadingPopup.this).onPayEnd();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Stopping first means no further ticks are scheduled once the user has chosen to switch.
        stopTimer();
        if (callback != null) {
            callback.onPayStart();
        }
        dismiss();
    }

    private void stopTimer() {
        // Cancelling and nulling each field makes a repeated call do nothing; any exception is
        // logged and swallowed rather than thrown.
        try {
            if (null != timerTask) {
                timerTask.cancel();
                timerTask = null;
            }
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GameSdk", "stopTimer:" + e.getMessage());
        }
    }

    public SwitchAccountLoadingPopup(Activity context) {
        super(context);
        this.activity = context;

        initView();
    }

    public static class VerifyCodeCountDownTimer extends CountDownTimer {
        public final SwitchAccountLoadingPopup popup;

        public VerifyCodeCountDownTimer(SwitchAccountLoadingPopup popup, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.popup = popup;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            popup.getCallback(popup);
            popup.loadingText.setText(popup.getActivity(popup) + "s");
        }

        @Override
        public void onFinish() {
            reduceRemainingMillis(popup, 60);
            popup.loadingText.setText("获取验证码");
            popup.loadingText.setClickable(true);
            popup.loadingText.setEnabled(true);
        }
    }

    public void startTimer() {
        this.timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message, so all state changes and window calls
                // happen on the main thread inside the handler.
                getHandler(SwitchAccountLoadingPopup.this).sendEmptyMessage(1);
            }
        };
        this.timerTask = timerTask;
        // A delay of 0 makes the first tick come at once, taking 2000 down to 1000 right after
        // show.
        this.timer.schedule(timerTask, 0, 1000);
    }

    public void show() {
        // Returning early while showing keeps repeated show calls from resetting the countdown or
        // starting a second timer.
        if (isShowing()) {
            return;
        }
        this.showAtLocation(this.contentView, 49, 0, 0);

        // Reset on every show, so a popup reused after closing gets the full countdown again.
        this.remainingMillis = 2000;
        startTimer();

    }

    private void initView() {
        this.contentView = LayoutInflater.from(this.activity).inflate(TwUtils.addRInfo(this.activity, "layout", "eltator_pop_swiaccountloading"), null, false);
        this.accountName = TwUtils.getStringKeyForValue(this.activity, "eltator_account");
        Button button = (Button) this.contentView.findViewById(TwUtils.addRInfo(this.activity, "id", "eltator_btn_swi_account"));
        this.switchButton = button;
        button.setVisibility(View.VISIBLE);
        this.switchButton.setOnClickListener(this);
        TextView textView1 = (TextView) this.contentView.findViewById(TwUtils.addRInfo(this.activity, "id", "eltator_tv_loading_text"));
        this.loadingText = textView1;
        textView1.setText("亲爱的" + this.accountName + "，登录中");
        // Neither focusable nor outside-touchable, so input focus stays with the window behind and
        // taps outside do not close the banner.
        this.setFocusable(false);
        this.setWidth(-1);
        this.setHeight(-2);
        this.setContentView(this.contentView);

        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public static long getRemainingMillis(SwitchAccountLoadingPopup popup) {
        return popup.remainingMillis;
    }

    /**
     * Subtracts in place and returns the new value; the handler calls it with 1000 on each tick.
     */
    public static long reduceRemainingMillis(SwitchAccountLoadingPopup popup, long l) {
        return popup.remainingMillis -= l;
    }

    public static void cancelTimers(SwitchAccountLoadingPopup popup) {
        popup.stopTimer();
    }

    public static Activity getActivity(SwitchAccountLoadingPopup popup) {
        return popup.activity;
    }

    /**
     * A callback must be set before the countdown ends or the button is pressed for that event to
     * be reported; a null callback is skipped.
     */
    public void setCallback(PayResultListener callback) {
        this.callback = callback;
    }

    public static PayResultListener getCallback(SwitchAccountLoadingPopup popup) {
        return popup.callback;
    }

    public static Handler getHandler(SwitchAccountLoadingPopup popup) {
        return popup.handler;
    }
}
