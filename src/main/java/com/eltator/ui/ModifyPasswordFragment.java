/*
 * Drives a password-change screen with two paths chosen by the session's bindPhone flag. When the
 * flag is 1, a phone-verification view comes first: the phone is shown masked, a code can be
 * requested under a 60-second resend timer, and the code is checked. showModifyPasswordView then
 * swaps in the password form without the old-password row. Other accounts go straight to the form
 * and must enter the old password. Clicks are validated here and forwarded to the
 * ModifyPasswordViewModel built in provide, and the public methods onCodeSent,
 * showModifyPasswordView, onPasswordModified and showError are where its results land.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class ModifyPasswordFragment extends AbsFragmentController<ModifyPasswordViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backButton;
    private View verifyPhoneView;
    private RelativeLayout modifyPasswordLayout;
    private LinearLayout oldPasswordLayout;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeText;
    private Button okButton;
    private CheckBox oldPasswordCheck;
    private CheckBox newPasswordCheck;
    private CheckBox newPassword2Check;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPassword2Edit;
    private Button modifyButton;

   
    /**
     * Created in onCreateView and cancelled in onDestroy. Before the view exists it is null, so
     * onCodeSent then shows its toast but starts no countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Value shown on the get-code link: starts at 60, drops by one on each visible tick, and
     * onFinish sets it back to 60.
     */
    private int secondsLeft = 60;

   
    /**
     * Starts the resend countdown and makes the get-code link unclickable until the timer's
     * onFinish makes it clickable again.
     */
    public void onCodeSent() {
        ToastUtils.toastShow(getActivity(), "发送验证码成功");
        if (countDownTimer != null) {
            countDownTimer.start();
            getCodeText.setClickable(false);
        }
    }

   
    /**
     * Moves a bound-phone account from verification to the password form, keeping the old-password
     * row hidden because the modify branch does not require it for these accounts.
     */
    public void showModifyPasswordView() {
        verifyPhoneView.setVisibility(View.GONE);
        modifyPasswordLayout.setVisibility(View.VISIBLE);
        oldPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * Matches the clicked view by identity against the four views registered in onCreateView; any
     * other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == okButton) {
            LogReportUtils.getDefault().onIntervalReport("284");
            // An empty code stops here with a toast and no request; otherwise the code is passed
            // exactly as typed.
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            viewModel.checkVerifyCode3(verifyCodeEdit.getText().toString());
        } else if (v == getCodeText) {
            LogReportUtils.getDefault().onIntervalReport("282");
            // The number checked is the session phone, not the masked text in phoneEdit, and the
            // request itself is keyed by the session user name.
            if (TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                viewModel.requestVerifyCode(TwBaseInfo.gSessionObj.getUname());
            } else {
                ToastUtils.toastShow(getActivity(), "请输入正确手机号");
            }
        } else if (v == modifyButton) {
            // Checks run in the order old, new, confirmation, and the first failure wins. For
            // example, bindPhone 0 with an empty old password shows a toast and sends nothing.
            if (TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && TwBaseInfo.gSessionObj.getBindPhone() != 1) {
                ToastUtils.toastShow(getActivity(), "请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return;
            }
            // Here "abc" and "abd" report a mismatch. Two empty fields never get this far, because
            // the new-password check stops them first.
            if (!newPasswordEdit.getText().toString().equals(newPassword2Edit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "两次新密码输入不一致");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("286");
            viewModel.modifyPassword2(TwBaseInfo.gSessionObj.getUname(), oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_modify_password"), container, false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        verifyPhoneView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_view_verify_phone"));
        modifyPasswordLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_modify_password"));
        oldPasswordLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_old_password"));
        phoneEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
        verifyCodeEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
        getCodeText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_get_code"));
        okButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        oldPasswordCheck = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_old_password"));
        newPasswordCheck = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_new_password"));
        newPassword2Check = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_new_password2"));
        oldPasswordEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_old_password"));
        newPasswordEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_password"));
        newPassword2Edit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_password2"));
        modifyButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_modify"));
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        oldPasswordCheck.setOnCheckedChangeListener(this);
        newPasswordCheck.setOnCheckedChangeListener(this);
        newPassword2Check.setOnCheckedChangeListener(this);
        // bindPhone 1 shows verification with the phone masked and made non-focusable so it can't
        // be edited; any other value shows the password form directly.
        if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
            verifyPhoneView.setVisibility(View.VISIBLE);
            phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }

        // Registers the inflated view for an inflate-finish report under event code 280.
        addViewInflateFinishReport(view, new String[]{"280"});

        // Built only after getCodeText is bound, because the timer's callbacks write to it.
        initCountDownTimer();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending tick or onFinish from writing to the link after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Each check box shows or hides the text of its password field
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == oldPasswordCheck.getId()) {
            if (isChecked) {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the caret, so it is placed after the last character
            // again.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
            return;
        }
        if (buttonView.getId() == newPasswordCheck.getId()) {
            if (isChecked) {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
            return;
        }
        if (buttonView.getId() == newPassword2Check.getId()) {
            if (isChecked) {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPassword2Edit.setSelection(newPassword2Edit.getText().toString().length());
            return;
        }
    }

   
    /**
     * Runs after a successful change. The false auto-login flag is stored under isautologin before
     * the plugin's logout callback fires, so anything that listener triggers already sees it.
     */
    public void onPasswordModified() {
        ToastUtils.toastShow(getActivity(), "修改密码成功");
        SPUtils.put(getActivity().getApplicationContext(), "isautologin", false);
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    // Counts down the wait before another verification code can be requested
    private void initCountDownTimer() {
        // A duration of 60000 ms with a 1000 ms interval gives about 60 ticks; the first visible
        // tick shows "59 s" and the next shows "58 s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // A tick while the fragment is not visible changes nothing, so secondsLeft counts
                // visible ticks only.
                if (!isVisible()) {
                    return;
                }
                secondsLeft--;
                getCodeText.setText(secondsLeft + " s");

            }

            public void onFinish() {
                // Reset, hidden or not, so the next start counts down from 60 again.
                secondsLeft = 60;
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
            }
        };
    }

   
    /**
     * Joins the code, description and request id into one toast; for example, 1001, "timeout" and
     * "ab12" give 错误码：1001 timeout[requestId=ab12].
     */
    public void showError(int errorCode, String des, String requestId) {
        ToastUtils.toastShow(getActivity(), "错误码：" + errorCode + " " + des + "[requestId=" + requestId + "]");
    }

    /**
     * Builds the view model with this fragment as the view it reports back to.
     */
    @Override
    public ModifyPasswordViewModel provide() {
        return new ModifyPasswordViewModel(this);
    }
}
