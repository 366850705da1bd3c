/*
 * Builds the Douyin login page; a login tap runs the base class's agreement gate, then the captcha
 * when init asks for one, then starts the plugin's login. Tapping the agreement row only toggles
 * its box.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;

/**
 * Douyin login: after the agreement (and the captcha when the server asks for it) the Douyin
 * login plugin takes over; without the plugin a toast says so.
 */
public class DouyinLoginView extends LoginFrameLayout implements View.OnClickListener {
    private Button loginButton;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheck;

    public DouyinLoginView(Activity activity) {
        super(activity);
        View rootView = inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_login_douyin"), this);
        loginButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_login_douyin"));
        agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_rl_accept_agreement"));
        agreementCheck = (CheckBox) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(activity,
                (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_agreement_text")));
        loginButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // The agreement is settled before the captcha, and the plugin is looked up only after
            // both pass.
            runAfterAgreement(agreementCheck, () -> runAfterVerification(this::loginWithDouyin));
        } else if (view == agreementLayout) {
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }

    private void loginWithDouyin() {
        // The plugin helper is fetched by the key "tw_third_login_douyin" on every attempt rather
        // than kept in a field.
        AbstractThirdLoginHelper helper = TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin");
        if (helper != null) {
            helper.login(getContext());
        } else {
            // A null helper means the plugin did not load, so a toast is shown instead of a login.
            ToastUtils.toastShow(getContext(), "抖音插件加载异常");
        }
    }
}
