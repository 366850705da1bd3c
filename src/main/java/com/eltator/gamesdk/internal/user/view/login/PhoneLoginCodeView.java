/*
 * Runs the second step of phone login: the constructor asks PhoneLoginCodePresenter to send an SMS
 * code, and the presenter answers through onSendCodeResult, onLoginSuccess, the two onLoginFail
 * overloads and the account-phone callbacks. A successful send stores the returned session id and
 * starts the resend countdown. The login button passes the phone, the typed code and that session
 * id back to the presenter. The resend link is disabled from the start of a send until the
 * countdown finishes or the send fails, so it cannot start a second send while the first is
 * pending.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.PhoneLoginCodePresenter;

/**
 * Phone login, second step: sends the SMS code to the number as soon as it opens (resend after a
 * 60 s countdown) and logs in with the code typed.
 */
public class PhoneLoginCodeView extends LoginFrameLayout implements View.OnClickListener {
    /**
     * The length of the countdown in seconds; initViews multiplies it by a long literal, so the
     * milliseconds are computed as a long.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private final String phone;
    private final PhoneLoginCodePresenter presenter;
    private TextView tipsText;
    private EditText codeInput;
    private TextView sendCodeText;
    private Button loginButton;
    /**
     * Built once in initViews, started after each successful send and cancelled when login
     * succeeds.
     */
    private CountDownTimer countDownTimer;
    /** The session of the last code sent; the login request carries it. */
    private String sessionId = "";

    public PhoneLoginCodeView(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
        presenter = new PhoneLoginCodePresenter(this);
        // initViews must run before sendCode: sendCode disables sendCodeText, which would still be
        // null without the inflated views.
        initViews(activity);
        sendCode();
    }

    private void initViews(Activity activity) {
        View rootView = inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_phone_login_code"), this);
        tipsText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_phone_tips"));
        codeInput = (EditText) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_et_verify_code"));
        sendCodeText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_send_code"));
        loginButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_phone_login"));
        // The number is masked before it is shown; the wording switches to the "sent" text only
        // when a send succeeds.
        tipsText.setText("验证码将发送至 " + TwUtils.hideNumberForPhone(phone));
        sendCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59,001 ms shows (59001 + 999) /
                // 1000 = 60s, and 1 ms shows 1s, so "0s" never appears before onFinish.
                sendCodeText.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the link that sendCode disabled, so a new code can be requested.
                sendCodeText.setText("重新发送");
                sendCodeText.setEnabled(true);
            }
        };
    }

    private void sendCode() {
        // Disabled before the request so that repeated taps cannot send several codes; a failed
        // send or the end of the countdown enables it again.
        sendCodeText.setEnabled(false);
        LoadingHelper.showLoading(getActivityReference(), "发送中...", false);
        presenter.sendLoginVerifyCode(phone);
    }

    @Override
    public void onClick(View view) {
        if (view == sendCodeText) {
            sendCode();
        } else if (view == loginButton) {
            // Trimmed, so input made only of whitespace counts as empty and never reaches the
            // presenter.
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            LoadingHelper.showLoading(getActivityReference(), "登录中...", false);
            // sessionId is still "" here if no send has returned an id yet.
            presenter.loginByPhone(phone, code, sessionId);
        }
    }

    /**
     * Exactly one of result (sent) and error (not sent) is given.
     */
    public void onSendCodeResult(BaseDataV2 result, String error) {
        LoadingHelper.hideLoading();
        if (result != null) {
            if (!TextUtils.isEmpty(result.getSessionId())) {
                // A result with an empty id keeps the previous session id rather than clearing it.
                sessionId = result.getSessionId();
            }
            tipsText.setText("验证码已发送至 " + TwUtils.hideNumberForPhone(phone));
            // The link stays disabled while the countdown runs.
            countDownTimer.start();
        } else {
            // On failure the link is enabled at once, with no countdown.
            sendCodeText.setText("重新发送");
            sendCodeText.setEnabled(true);
            ToastUtils.toastShow(getContext(), error);
        }
    }

    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        // Stops the timer so its callbacks no longer change this view after login completes.
        countDownTimer.cancel();
        completeLogin(loginInfoBean, "phone");
    }

    /** A wrong code (or a transport error): the page stays for another try. */
    public void onLoginFail(int code, String message) {
        showError(code, message);
    }

    public void onLoginFail(int code, String message, String requestId) {
        // Unlike the two-argument overload, this one shows a dialog that includes the request id.
        showErrorDialog(code, message, requestId);
    }

    /** The answer to PhoneLoginCodePresenter.checkAccountHasPhone3: the account's bound phone. */
    public void onAccountPhoneChecked(CheckAccountHasPhoneBean bean) {
        // A null bean, null data or empty phone leaves the tips text unchanged.
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPhone())) {
            tipsText.setText("该账号绑定的手机为 " + TwUtils.hideNumberForPhone(bean.getData().getPhone()));
        }
    }

    public void onAccountPhoneCheckFail(int code, String message) {
        showError(code, message);
    }
}
