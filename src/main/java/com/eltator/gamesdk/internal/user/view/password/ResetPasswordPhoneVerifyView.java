/*
 * Second reset step: shows the account's bound phone masked and read-only, sends a verification
 * code, then checks the code the user typed. The send button checks the stored phone, shows a
 * loading indicator and asks the presenter to send a code for the account. onSendCodeSuccess keeps
 * the returned session id and starts the button countdown. The next button needs a non-empty code
 * and passes the code with that session id for verification. onVerifyCodeSuccess posts a
 * LoginEvent with code 18 whose JSON holds uname and the session from the verification response.
 * Each callback hides the loading indicator that the click showed.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.PhoneVerifyViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPhoneVerifyView extends FrameLayout implements View.OnClickListener, PhoneVerifyViewModel.PhoneVerifyCallback {

    private final WeakReference<Activity> activityRef;
    private View contentView;

    private EditText phoneInput;
    private EditText codeInput;
    private CountDownTimerButton sendCodeButton;
    private Button nextButton;
    private PhoneVerifyViewModel presenter;
    /**
     * Set only by onSendCodeSuccess. Until a code has been sent it is null, and it is passed to
     * verifyResetCode as is.
     */
    private String sessionId;
    //帐号
    private String account;
    //手机号
    private String phone;

    /**
     * account and phone are assigned before initViews, because initViews reads phone to fill the
     * field.
     */
    public ResetPasswordPhoneVerifyView(Activity context, String account, String phone) {
        super(context);
        this.activityRef = new WeakReference<>(context);
        this.presenter = new PhoneVerifyViewModel(this);
        this.account = account;
        this.phone = phone;
        // Right after construction the weak reference still returns the Activity just passed in,
        // so inflation has a context.
        initViews(activityRef.get());
    }

    private void initViews(Activity context) {
        contentView = FrameLayout.inflate(context, TwUtils.addRInfo(context, "layout", "eltator_view_reset_password_phone_verify"), this);

        phoneInput = (EditText) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_reset_pwd_phone_verify_ev"));
        codeInput = (EditText) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_reset_pwd_phone_verify_ev_phone_code"));
        sendCodeButton = (CountDownTimerButton) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_reset_pwd_phone_verify_btn_send"));
        sendCodeButton.setOnClickListener(this);
        nextButton = (Button) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_reset_pwd_phone_verify_btn_next"));
        nextButton.setOnClickListener(this);
        // Only the masked form is shown. The raw number stays in phone and is what the send check
        // validates.
        phoneInput.setText(TwUtils.hideNumberForPhone(phone));
        // Turning off both kinds of focus makes the field display-only, so the user cannot change
        // the number.
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
    }


    @Override
    public void onVerifyCodeSuccess(BaseDataV2 t) {
        try {
            LoadingHelper.hide();
            // Resets the send label and clears the code, so the view starts fresh if the user
            // comes back to it.
            sendCodeButton.setText("获取验证码");
            codeInput.getText().clear();
            JSONObject object = new JSONObject();
            object.put("uname", account);
            // The session comes from the verification response, not from the sessionId stored when
            // the code was sent.
            object.put("session", t.getSessionId());
            EventBus.getDefault().post(new LoginEvent(object.toString(), 18));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == sendCodeButton) {
            LogReportUtils.getDefault().onIntervalReport("122"); // 上报事件
            // 检测 phone
            if (!TwUtils.isMobileNumber(phone)) {
                ToastUtils.toastShow(getContext(), "请正确输入手机号码");
                return;
            }
            LoadingHelper.show((Activity) getContext());
            // The code request is keyed by account; the phone number is not passed.
            presenter.sendResetCode(account);
        } else if (view == nextButton) {
            LogReportUtils.getDefault().onIntervalReport("124"); // 上报事件
            // 检测 code
            if (TextUtils.isEmpty(codeInput.getText())) {
                // An empty code stops here without a toast, and no loading indicator is shown.
                return;
            }
            LoadingHelper.show((Activity) getContext());
            presenter.verifyResetCode(codeInput.getText().toString(), sessionId);
        }
    }

    @Override
    public void onSendCodeSuccess(BaseDataV2 data) {
        LoadingHelper.hide();
        // Each successful send overwrites sessionId, so a resend makes the newest session the one
        // that gets verified.
        sessionId = data.getSessionId();
        sendCodeButton.startCountDown();
    }

    @Override
    public void onError(int ret, String msg, String requestId) {
        LoadingHelper.hide();
        // Only msg is shown; ret and requestId are not used.
        ToastUtils.toastShow(getContext(), msg);
    }

}
