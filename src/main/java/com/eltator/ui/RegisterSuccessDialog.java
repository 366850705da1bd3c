/*
 * Shows the account and password passed in its arguments. It closes itself after a three-second
 * countdown or when OK is pressed. show2 builds the argument Bundle and adds the fragment under
 * DIALOG_TAG. initView reads the arguments, colours the values and starts the timer; depending on
 * a storage permission check, it then either saves a screenshot or hides the tips line. Either way
 * of closing leads to onDestroy, which stops the timer and sends the login and retention reports.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.ScreenshotUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 显示注册成功Dialog
 * 
 */
public class RegisterSuccessDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    private TextView tipsView, accountView, passwordView;
    private Button okButton;
    private CountDownTimer countDownTimer;
    /**
     * These Bundle keys are shared between show2, which writes them, and initView, which reads
     * them.
     */
    private static final String ACCOUNT_KEY = "account", PASSWORD_KEY = "password", USERNAME_KEY = "username", UID_KEY = "uid";
    /**
     * These values are kept only for the reports made in onDestroy.
     */
    private String loginUsername, loginUid;
    public static final String DIALOG_TAG = "twRegisterSuccessDialog";

    @Override
    public void initView(View rootView) {
        tipsView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_tips"));
        accountView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_account"));
        passwordView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_password"));
        okButton = (Button) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        okButton.setOnClickListener(this);
        // The back key and outside touches cannot close the dialog; only OK or the end of the
        // countdown can.
        setCancelable(false);
        String account = getArguments().getString(ACCOUNT_KEY);
        String password = getArguments().getString(PASSWORD_KEY);
        loginUsername = getArguments().getString(USERNAME_KEY);
        loginUid = getArguments().getString(UID_KEY);
        // The colour resource becomes a hex string, so 0xFF3389EC becomes ff3389ec. That string is
        // placed in the font tag of both lines.
        String numColorStr = Integer.toHexString(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password")));
        accountView.setText(Html.fromHtml("账号：<font color='" + numColorStr + "'>" + account + "</font>"));
        passwordView.setText(Html.fromHtml("密码：<font color='" + numColorStr + "'>" + password + "</font>"));
        startCountdown();
        // When the check returns false, the capture waits for a layout pass so the views are laid
        // out first. The listener then removes itself, so the capture and the toast happen once.
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
            tipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // A failed capture is only logged, and the toast below is shown anyway.
                        ScreenshotUtils.copytocustompicturelib(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.toastShow(getActivity(), "截图已存至相册");
                    tipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Otherwise the tips line is hidden but still takes up its space in the layout.
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks, and the finish call, from touching the button
        // or calling dismiss after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Login and retention are reported with the current user's name and id when one exists,
        // else with the username and uid the dialog was shown with.
        if (TWSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
            LogReportUtils.getDefault().onRetainedReport(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
        } else {
            LogReportUtils.getDefault().onLoginResult(loginUsername, loginUid);
            LogReportUtils.getDefault().onRetainedReport(loginUsername, loginUid);
        }
    }

    /**
     * account and password are shown; username and uid are reported when the dialog closes.
     * Committing with state loss keeps this from throwing after the activity saved its state.
     */
    public static void show2(Activity activity, String account, String pwd, String username, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_KEY, account);
        bundle.putString(PASSWORD_KEY, pwd);
        bundle.putString(USERNAME_KEY, username);
        bundle.putString(UID_KEY, uid);
        RegisterSuccessDialog dialogFragment = new RegisterSuccessDialog();
        dialogFragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(dialogFragment, DIALOG_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_register_success";
    }

    private void startCountdown() {
        // The timer runs for three seconds with a tick each second, and onFinish closes the
        // dialog.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2400 ms left shows as 2s.
                int second = (int)(millisUntilFinished / 1000);
                okButton.setText("进入游戏（" + second + "s）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }
}
