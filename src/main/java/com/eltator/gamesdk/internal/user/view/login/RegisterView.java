/*
 * Shows an account-registration form and submits it through RegisterPresenter. A first random
 * account is requested during construction, and the refresh button requests another. A register
 * click first checks that both fields are non-empty, then requires the agreement box to be ticked.
 * If verification is required, a verification dialog must pass before register2 runs behind a
 * loading indicator. fillAccount, onRegisterSuccess, showError and showErrorDialog are the public
 * entry points for results. On success the view stores the session id, reports the registration
 * and reopens the login dialog with the new credentials.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.TwCustomEditText;
import de.greenrobot.event.EventBus;
import com.eltator.ui.ControlCenter;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.RegisterPresenter;
import com.eltator.ui.VerificationDialog;

public class RegisterView extends LoginFrameLayout implements View.OnClickListener {
    private EditText accountEdit;
    private TwCustomEditText passwordEdit;
    private CheckBox hidePwdCheck;
    private Button registerButton;
    private ImageView refreshButton;
    public RegisterPresenter presenter;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheck;
    private View rootView;
    private TextView agreementText;

    public RegisterView(Activity activity) {
        super(activity);
        initViews(activity);
    }

    @Override
    public void onClick(View view) {
        if (view == registerButton) {
            LogReportUtils.getDefault().onIntervalReport("65");
            // Only truly empty fields are rejected; a field holding spaces counts as filled and is
            // sent.
            if (TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
                ToastUtils.toastShow(getContext(), "账号或密码为空");
            } else if (!agreementCheck.isChecked()) {
                // The consent dialog cannot be dismissed by back or outside touch. Its agree
                // action ticks the box before registering, so a later click skips the dialog.
                final TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                dialog.setText(agreementTitle, agreementContent);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheck.setChecked(true);
                        doRegister();
                    }
                });
                dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
            } else {
                doRegister();
            }
        } else if (refreshButton == view) {
            LogReportUtils.getDefault().onIntervalReport("50");
            presenter.loadRandomAccount2();
        } else if (view == agreementLayout) {
            // Tapping anywhere on the agreement row flips the checkbox.
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout to this view, and the returned root
        // is used for every lookup below.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_register"), this);
        hidePwdCheck = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_cb_pwd_hide_show"));
        passwordEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_password"));
        accountEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_ev"));
        registerButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_btn"));
        registerButton.setOnClickListener(this);
        refreshButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_refresh"));
        refreshButton.setOnClickListener(this);
        // The presenter must exist before loadRandomAccount2 is called on it.
        presenter = new RegisterPresenter(this);
        presenter.loadRandomAccount2();
        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementCheck = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);
        bindPasswordToggle();
    }

    private void doRegister() {
        // When verification is required, registration happens only in onVerifySuccess; cancelling
        // does nothing and leaves the form as it is.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            VerificationDialog dialog = new VerificationDialog((Activity) getContext(),
                    new VerificationDialog.VerificationListener() {
                        @Override
                        public void onVerifySuccess() {
                            LoadingHelper.showLoading((Activity) getContext(), "请求中...", false);
                            // The fields are read when verification succeeds, so edits made before
                            // then are the ones sent.
                            presenter.register2(accountEdit.getText().toString(), passwordEdit.getText().toString());
                        }

                        @Override
                        public void onVerifyCancel() {

                        }
                    });
            dialog.showVerify();
        } else {
            LoadingHelper.showLoading((Activity) getContext(), "请求中...", false);
            presenter.register2(accountEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    public void fillAccount(FastRegisterBean registerBean) {
        // A response without data leaves both fields unchanged.
        if (registerBean.getData() != null) {
            accountEdit.setText(registerBean.getData().getUname());
            passwordEdit.setText(registerBean.getData().getPwd());
        }
    }

    public void onRegisterSuccess(RegisterBean registerBean) {
        LoadingHelper.hideLoading();
        SPUtils.put(getContext(), "sessionid", registerBean.getSessionId());
        // The password comes from the form field, not the response, for both the report and the
        // login dialog below.
        LogReportUtils.getDefault().onRegisterReport(registerBean.getData().getUname(), passwordEdit.getText().toString());
        // Posts a LoginEvent with code 1, then opens the login dialog with the returned username
        // and the typed password.
        EventBus.getDefault().post(new LoginEvent("", 1));
        ControlCenter.getInstance().showLoginDialog(getContext(), registerBean.getData().getUname(), passwordEdit.getText().toString(), true, "1");
    }

    @Override
    public void showError(int code, String message) {
        LoadingHelper.hideLoading();
        ToastUtils.toastShow(getContext(), message);
    }

    @Override
    public void showErrorDialog(int code, final String message, String requestId) {
        LoadingHelper.hideLoading();
        // The dialog is shown only while the activity exists and is not finishing. For code 500
        // with message "x", the text gets a greeting line, a line with the code and a line "x".
        if (getActivityReference() != null && !getActivityReference().isFinishing()) {
            String msg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
            final TwCommomDialog dialog = new TwCommomDialog();
            dialog.setContent(msg).setRequestId(requestId).setDiaCancelable(true).setShowOneBtn(true)
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any exception from dismiss is caught and printed rather than
                            // propagated from the click.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show(getActivityReference().getFragmentManager(), "onAuthResult");
        }
    }

    private void bindPasswordToggle() {
        hidePwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When checked, the password is shown in plain text; when unchecked, it is
                    // masked again.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation changes.
                passwordEdit.setSelection(passwordEdit.length());
            }
        });
    }
}
