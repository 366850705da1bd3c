/*
 * One click handler drives three requests. Sending a code stores the server's session id. Next
 * submits the typed code with that id and then swaps the code step for the password step. OK
 * submits the new password with the same id. The account must be set before the view is built,
 * since it is shown and sent with the code request. Each request shows the shared loading dialog,
 * which the Callback hides on either outcome.
 */
package com.eltator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;

/**
 * Password reset for the account typed in the login dialog: a code sent to the account's bound
 * phone, then the new password twice.
 */
public class ForgetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    private String account;
    /**
     * Null until a code is sent; pressing Next before that sends a null id.
     */
    private String sessionId;

    private ImageView closeIcon;
    /**
     * Verification hides this container and shows passwordStep.
     */
    private View codeStep;
    private View passwordStep;
    private EditText codeInput;
    private CountDownTimerButton sendCodeButton;
    private Button nextButton;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;
    private Button okButton;

    public static ForgetPasswordDialog newInstance() {
        return new ForgetPasswordDialog();
    }

    /**
     * Call before the dialog is shown: initView reads the account for its label.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_forget_password";
    }

    @Override
    public void initView(View view) {
        closeIcon = (ImageView) view.findViewById(id("eltator_iv_close"));
        codeStep = view.findViewById(id("eltator_ll_step_code"));
        passwordStep = view.findViewById(id("eltator_ll_step_password"));
        codeInput = (EditText) view.findViewById(id("eltator_et_verify_code"));
        sendCodeButton = (CountDownTimerButton) view.findViewById(id("eltator_btn_send_code"));
        nextButton = (Button) view.findViewById(id("eltator_btn_next"));
        newPasswordInput = (EditText) view.findViewById(id("eltator_et_new_password"));
        repeatPasswordInput = (EditText) view.findViewById(id("eltator_et_new_password_repeat"));
        okButton = (Button) view.findViewById(id("eltator_btn_ok"));
        ((TextView) view.findViewById(id("eltator_tv_account"))).setText("账号：" + account);
        closeIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private int id(String name) {
        return TwUtils.addRInfo(mContext, "id", name);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == sendCodeButton) {
            // Shown before every request; the matching dismiss lives in Callback.
            LoadingHelper.showLoading(getActivity());
            AccessRepository.provide().resetSendCode(account, new Callback() {
                @Override
                void onSuccess(BaseDataV2 result) {
                    sessionId = result.getSessionId();
                    ToastUtils.toastShow(getActivity(), "验证码已发送至账号绑定的手机");
                    // The countdown starts only after the server accepts, so a failed send leaves
                    // the button ready to retry.
                    sendCodeButton.startCountDown();
                }
            });
        } else if (v == nextButton) {
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            LoadingHelper.showLoading(getActivity());
            AccessRepository.provide().resetVerifyCode(codeInput.getText().toString(), sessionId, new Callback() {
                @Override
                void onSuccess(BaseDataV2 result) {
                    // An empty session id in the verify reply keeps the one from the send step.
                    if (!TextUtils.isEmpty(result.getSessionId())) {
                        sessionId = result.getSessionId();
                    }
                    codeStep.setVisibility(View.GONE);
                    passwordStep.setVisibility(View.VISIBLE);
                }
            });
        } else if (v == okButton) {
            // Both entries are trimmed before comparing, so " abc" and "abc " match, and an entry
            // of only whitespace counts as empty.
            String password = newPasswordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return;
            }
            if (!password.equals(repeatPasswordInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "两次输入的密码不一致");
                return;
            }
            LoadingHelper.showLoading(getActivity());
            AccessRepository.provide().resetPassword(sessionId, password, new Callback() {
                @Override
                void onSuccess(BaseDataV2 result) {
                    ToastUtils.toastShow(getActivity(), "密码修改成功，请使用新密码登录");
                    // On failure the Callback only toasts, so the dialog stays for another try.
                    dismiss();
                }
            });
        }
    }

    /** Hides the loading dialog; failures show the server's message, results reach a live dialog only. */
    private abstract class Callback implements Contract.OnCommonCallback {

        /**
         * Called only while the fragment is still added to its activity.
         */
        abstract void onSuccess(BaseDataV2 result);

        @Override
        public void onRequestSuccess(BaseDataV2 result) {
            // Hidden before the isAdded check, so a dialog dismissed mid-request still loses its
            // loading dialog.
            LoadingHelper.dismissLoading();
            // If the dialog was closed while waiting, the reply is dropped, since getActivity and
            // the step views may no longer be usable.
            if (isAdded()) {
                onSuccess(result);
            }
        }

        @Override
        public void onDataNotAvailable(int code, String message, String requestId) {
            LoadingHelper.dismissLoading();
            if (isAdded()) {
                ToastUtils.toastShow(getActivity(), message);
            }
        }
    }
}
