/*
 * Shows a WeChat login button guarded by an agreement checkbox. A click with the box unticked
 * opens a non-cancelable consent dialog whose agree action ticks the box and continues; with the
 * box ticked, login proceeds directly. loginWithWeChat shows a verification dialog first when the
 * SDK requires it. Otherwise it looks up the helper registered as "tw_third_login_wechat" and
 * calls its login, or shows a toast when no helper is registered.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.ui.VerificationDialog;

public class WeChatLoginView extends LoginFrameLayout implements View.OnClickListener {
    private View rootView;

    private Button loginButton;
    private CheckBox agreementCheck;
    private RelativeLayout agreementLayout;
    private TextView agreementText;

    public WeChatLoginView(Activity activity) {
        super(activity);
        this.initViews(activity);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Both paths end in loginWithWeChat, so the verification and helper checks apply
            // whether or not the consent dialog was shown.
            if (!agreementCheck.isChecked()) {
                final TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                dialog.setText(agreementTitle, agreementContent);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheck.setChecked(true);
                        loginWithWeChat();
                    }
                });
                // The fragment manager comes from the view's context cast to Activity, so this
                // view must be built with an Activity, which the constructor requires.
                dialog.show(((Activity) getContext()).getFragmentManager(), "TwVerifyAgreementLoginDialog");
            } else {
                loginWithWeChat();
            }
        } else if (view == agreementLayout) {
            // Tapping the agreement row flips the checkbox.
            agreementCheck.toggle();
        }
    }

    public void initViews(Context context) {
        rootView = inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_login_wechat"), this);
        loginButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_btn_login_wechat"));
        loginButton.setOnClickListener(this);
        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        agreementCheck = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);
    }

    private void showVerificationThenLogin() {
        VerificationDialog dialog = new VerificationDialog((Activity) getContext(),
                new VerificationDialog.VerificationListener() {
                    @Override
                    public void onVerifySuccess() {
                        // The helper is looked up again after verification, so a missing helper
                        // still ends in a toast here; cancelling verification does nothing.
                        if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null) {
                            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat").login(getContext());
                        } else {
                            ToastUtils.toastShow(getContext(), "微信插件加载异常");
                        }
                    }

                    @Override
                    public void onVerifyCancel() {

                    }
                });
        dialog.showVerify();

    }

    private void loginWithWeChat() {
        // Verification takes precedence, and the helper is checked only after it passes or when no
        // verification is needed.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            showVerificationThenLogin();
        } else if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null) {
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat").login(this.getContext());
        } else {
            ToastUtils.toastShow(getContext(), "微信插件加载异常");
        }
    }
}
