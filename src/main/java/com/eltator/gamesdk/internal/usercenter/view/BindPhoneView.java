/*
 * Drives a bind-phone form with two network steps. Get code checks the number and calls
 * BusinessRepository.sendVerifyCode for the session user name, with the phone in params; on
 * success the CountDownTimerButton starts counting down. Bind checks the number and the code,
 * calls checkVerifyCode, and only when that succeeds calls AccessRepository.bingPhone. Every
 * failure path dismisses the loading dialog and ends in showBindPhoneError. type is passed
 * unchanged to both requests and stays null until setType is called.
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

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.LoadingHelper;

import java.util.HashMap;

/**
 * Binds a phone to the logged-in account: an SMS code is sent for the entered phone, the code is
 * checked, then the phone is bound. The code type (setType) tells the server why the code is
 * asked for ("4" to bind).
 */
public class BindPhoneView extends FrameLayout implements View.OnClickListener {

    /**
     * Called after a successful bind, and only while the view is still attached.
     */
    public interface OnBindPhoneSuccessListener {
        void onBindPhoneSuccess();
    }

    private EditText phoneEdit;
    private EditText codeEdit;
    private CountDownTimerButton getCodeText;
    private Button bindButton;
    private String type;
    private OnBindPhoneSuccessListener listener;

    public BindPhoneView(Context context) {
        this(context, null);
    }

    public BindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this frame as its attached parent, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_view_bind_phone"), this, true);
        phoneEdit = (EditText) findViewById(TwUtils.addRInfo(context, "id", "eltator_et_phone"));
        codeEdit = (EditText) findViewById(TwUtils.addRInfo(context, "id", "eltator_et_verify_code"));
        getCodeText = (CountDownTimerButton) findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_get_code"));
        bindButton = (Button) findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_bind"));
        getCodeText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replacing a bound phone only changes the button's words.
     */
    public void setReplaceBindPhone(boolean replaceBindPhone) {
        // Only the label changes; the same requests are sent in both cases.
        bindButton.setText(replaceBindPhone ? "确认换绑" : "立即绑定");
    }

    public void setOnBindPhoneSuccessListener(OnBindPhoneSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read and checked before the tapped view is identified, so an invalid number blocks both
        // the code request and the bind.
        final String phone = phoneEdit.getText().toString().trim();
        if (!TwUtils.isMobileNumber(phone)) {
            ToastUtils.toastShow(getContext(), "请输入正确手机号");
            return;
        }
        if (v == getCodeText) {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // Every callback below dismisses this dialog, on success and on failure.
            LoadingHelper.showLoading(getContext());
            BusinessRepository.provide().sendVerifyCode(TwBaseInfo.gSessionObj.getUname(), type, params, new Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 result) {
                    LoadingHelper.dismissLoading();
                    // The loading dialog is dismissed even when detached; only the toast and the
                    // countdown are skipped.
                    if (isAttachedToWindow()) {
                        ToastUtils.toastShow(getContext(), "发送验证码成功");
                        getCodeText.startCountDown();
                    }
                }

                @Override
                public void onDataNotAvailable(int code, String msg, String requestId) {
                    LoadingHelper.dismissLoading();
                    showBindPhoneError(code, msg, requestId);
                }
            });
        } else if (v == bindButton) {
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            LoadingHelper.showLoading(getContext());
            // The code is sent untrimmed and with null params; the phone is not part of this
            // check.
            BusinessRepository.provide().checkVerifyCode(codeEdit.getText().toString(), type, null, new Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 result) {
                    // Binds the phone read at tap time, not whatever the field holds when the
                    // check answers. The loading dialog stays up across both requests and is
                    // dismissed in the bind callbacks.
                    AccessRepository.provide().bingPhone(TwBaseInfo.gSessionObj.getUname(), phone,
                            new com.eltator.gamesdk.data.source.access.Contract.OnBindPhoneCallback() {
                                @Override
                                public void onBindPhoneSuccess(BaseDataV2 result) {
                                    LoadingHelper.dismissLoading();
                                    showBindPhoneSuccess(result);
                                }

                                @Override
                                public void onDataNotAvailable(int code, String msg, String requestId) {
                                    LoadingHelper.dismissLoading();
                                    showBindPhoneError(code, msg, requestId);
                                }
                            });
                }

                @Override
                public void onDataNotAvailable(int code, String msg, String requestId) {
                    LoadingHelper.dismissLoading();
                    showBindPhoneError(code, msg, requestId);
                }
            });
        }
    }

    /**
     * Answers that come after the view left the screen are dropped.
     */
    public void showBindPhoneSuccess(BaseDataV2 result) {
        if (!isAttachedToWindow()) {
            return;
        }
        ToastUtils.toastShow(getContext(), "绑定成功");
        if (listener != null) {
            listener.onBindPhoneSuccess();
        }
    }

    public void showBindPhoneError(int code, String msg, String requestId) {
        if (isAttachedToWindow()) {
            // The toast carries the numeric code, the server message and the requestId together.
            ToastUtils.toastShow(getContext(), "错误码：" + code + "  " + msg + "[requestId=" + requestId + "]");
        }
    }
}
