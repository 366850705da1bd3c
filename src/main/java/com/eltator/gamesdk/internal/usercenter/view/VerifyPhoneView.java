/*
 * Runs a two-step check against the phone already stored on the session. Get code calls
 * sendVerifyCode for the session user name with no params, and Next calls checkVerifyCode with the
 * typed code. Each request shows a loading dialog that its callbacks dismiss, then forwards to
 * onSendCodeSuccess, onVerifySuccess or onRequestFail, and each of these skips all UI work once
 * the view is detached. The listener is reached only through a successful check, so the step after
 * it runs only after the code is accepted. type is passed unchanged to both requests.
 */
package com.eltator.gamesdk.internal.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.LoadingHelper;

/**
 * Proves the account's bound phone: an SMS code is sent to it (the phone is shown masked) and
 * checked. The code type (setType) tells the server why ("3" before a phone is replaced).
 */
public class VerifyPhoneView extends FrameLayout implements View.OnClickListener {

    public interface OnVerifyCodeListener {
        void onVerifySuccess();
    }

    private EditText codeEdit;
    private CountDownTimerButton getCodeText;
    private Button nextButton;
    private String type;
    /**
     * Optional; with no listener, a successful check only dismisses the loading dialog.
     */
    private OnVerifyCodeListener listener;

    public VerifyPhoneView(Context context) {
        this(context, null);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_view_verify_phone"), this, true);
        // A local variable, because the field only displays the phone and is never read back.
        EditText phoneEdit = (EditText) findViewById(TwUtils.addRInfo(context, "id", "eltator_et_phone"));
        codeEdit = (EditText) findViewById(TwUtils.addRInfo(context, "id", "eltator_et_verify_code"));
        getCodeText = (CountDownTimerButton) findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_get_code"));
        nextButton = (Button) findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_next"));
        // The masked session phone is shown in a field made non-focusable so it cannot be edited;
        // its text is never sent with a request.
        phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
        phoneEdit.setFocusable(false);
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeText) {
            LoadingHelper.showLoading(getContext());
            // Params are null: unlike BindPhoneView, no phone goes with this request, only the
            // user name and type.
            BusinessRepository.provide().sendVerifyCode(TwBaseInfo.gSessionObj.getUname(), type, null, new Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 result) {
                    LoadingHelper.dismissLoading();
                    onSendCodeSuccess(result);
                }

                @Override
                public void onDataNotAvailable(int code, String msg, String requestId) {
                    LoadingHelper.dismissLoading();
                    onRequestFail(code, msg, requestId);
                }
            });
        } else if (v == nextButton) {
            // Checked untrimmed, so input made only of whitespace counts as a code and is sent.
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            LoadingHelper.showLoading(getContext());
            BusinessRepository.provide().checkVerifyCode(codeEdit.getText().toString(), type, null, new Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 result) {
                    LoadingHelper.dismissLoading();
                    onVerifySuccess();
                }

                @Override
                public void onDataNotAvailable(int code, String msg, String requestId) {
                    LoadingHelper.dismissLoading();
                    onRequestFail(code, msg, requestId);
                }
            });
        }
    }

    /**
     * Answers that come after the view left the screen are dropped.
     */
    public void onSendCodeSuccess(BaseDataV2 result) {
        if (isAttachedToWindow()) {
            ToastUtils.toastShow(getContext(), "发送验证码成功");
            getCodeText.startCountDown();
        }
    }

    public void onVerifySuccess() {
        // Needs both conditions: a detached view or a missing listener ends the flow quietly.
        if (isAttachedToWindow() && listener != null) {
            listener.onVerifySuccess();
        }
    }

    public void onRequestFail(int code, String msg, String requestId) {
        if (isAttachedToWindow()) {
            ToastUtils.toastShow(getContext(), "错误码：" + code + "  " + msg + "[requestId=" + requestId + "]");
        }
    }
}
