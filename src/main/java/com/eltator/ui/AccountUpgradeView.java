/*
 * One screen holds two panels: verifyLayout shows first, and onCheckVerifyCodeSuccess hides it and
 * shows upgradeLayout. Each click hands the typed values, with the session's user name or uid, to
 * the presenter built in provide() and reached here as viewModel. The presenter is given this
 * view, and the public success and failure methods take its answers back. Every request reads the
 * current session from TwBaseInfo.gSessionObj.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;

/**
 * Account upgrade (opened only for an account with a bound phone): a code sent to the bound phone
 * is checked first, then the account takes the new name and password. The new account is saved
 * for the login list and the session is logged out, so the next login uses it.
 */
public class AccountUpgradeView extends AbsFragmentController<AccountUpgradePresenter> implements View.OnClickListener {

    private View backButton;
    private View verifyLayout;
    private View upgradeLayout;
    private EditText codeEdit;
    private CountDownTimerButton getCodeText;
    private View nextButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private View upgradeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource name through TwUtils.addRInfo.
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_account_upgrade"), container, false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        verifyLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_verify"));
        upgradeLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_upgrade"));
        EditText phoneEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
        codeEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
        getCodeText = (CountDownTimerButton) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_get_code"));
        nextButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_next"));
        accountEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_account"));
        passwordEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_password"));
        upgradeButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_upgrade"));
        backButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        // The bound phone is only displayed, masked by hideNumberForPhone and made unfocusable;
        // the code request sends the user name, not this text.
        phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
        phoneEdit.setFocusable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == getCodeText) {
            // The code goes to the account's bound phone, so the request carries only the session
            // user name.
            viewModel.sendVerifyCode2(TwBaseInfo.gSessionObj.getUname());
        } else if (v == nextButton) {
            // Only an empty code is stopped here, with a toast asking for the code and no request
            // sent.
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            viewModel.checkVerifyCode2(codeEdit.getText().toString());
        } else if (v == upgradeButton) {
            // The new name and the password must both be non-empty; no other rule is checked on
            // this side.
            if (TextUtils.isEmpty(accountEdit.getText().toString()) || TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入新账号和密码");
                return;
            }
            // Sends the old name and uid from the session together with the new name and password.
            viewModel.upgradeAccount(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(),
                    accountEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    public void onSendVerifyCodeSuccess(BaseDataV2 result) {
        ToastUtils.toastShow(getActivity(), "发送验证码成功");
        // The countdown starts only after a successful send, so a failed send leaves the button
        // ready to tap again.
        getCodeText.startCountDown();
    }

    public void onCheckVerifyCodeSuccess(BaseDataV2 result) {
        // Switches to the second panel; nothing on this screen shows the code panel again.
        verifyLayout.setVisibility(View.GONE);
        upgradeLayout.setVisibility(View.VISIBLE);
    }

    public void onAccountUpgradeSuccess(BaseDataV2 result) {
        ToastUtils.toastShow(getActivity(), "账号升级成功，请使用新账号登录");
        // The saved entry is read from the fields as they are now, so it holds whatever the fields
        // contain when the answer arrives.
        LoginInfoUtils.addLoginInfoToSDCard(getActivity(), accountEdit.getText().toString(), passwordEdit.getText().toString(), true);
        // Runs after the save, so the login list already holds the new account when the logout
        // reaches the game.
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    public void onRequestFailed(int code, String msg, String requestId) {
        // Shows the code, the message and the requestId together: code 1001 with message "expired"
        // and id abc shows the error-code prefix, then "1001  expired[requestId=abc]".
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg + "[requestId=" + requestId + "]");
    }

    @Override
    public AccountUpgradePresenter provide() {
        // Builds the presenter bound to this view, which lets its answers reach the success and
        // failure methods above.
        return new AccountUpgradePresenter(this);
    }
}
