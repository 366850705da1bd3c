/*
 * Builds the first phone-login page: it inflates the layout, gives every action view the same
 * click listener, and hides or shows entries according to onlyType and the init UI config. A valid
 * number is posted only inside the Runnable passed to runAfterAgreement together with the
 * agreement checkbox. The register, account, WeChat and Douyin entries post their LoginEvent at
 * once, with no check. The page holds no state beyond its views; moving to another page is left to
 * whoever receives the EventBus events.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;

import de.greenrobot.event.EventBus;

/**
 * Phone login, first step: takes the number and hands it to the code page (LoginEvent 15). Also
 * leads to register (13), account login (12) and, when switched on, WeChat (22) and Douyin (23).
 */
public class PhoneLoginView extends LoginFrameLayout implements View.OnClickListener {
    /**
     * Protected and assigned in initViews, so subclasses and this package can reach the inflated
     * layout.
     */
    protected View rootView;
    /** The init config's forced login mode: 0 none, 1 account only, 2 phone only. */
    private final int onlyType;
    private EditText phoneInput;
    private Button getCodeButton;
    private View registerParent;
    private TextView registerText;
    private TextView accountLoginText;
    private TextView wechatLoginText;
    private TextView douyinLoginText;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheck;

    public PhoneLoginView(Activity activity, int onlyType) {
        super(activity);
        this.onlyType = onlyType;
        initViews(activity);
    }

    /**
     * Called from the constructor after onlyType is assigned; the visibility checks at its end
     * read that field.
     */
    public void initViews(Context context) {
        rootView = inflate(context, TwUtils.addRInfo(context, "layout", "eltator_view_phone_login"), this);
        phoneInput = (EditText) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_et_phone"));
        getCodeButton = (Button) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_phone_login"));
        registerParent = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_ll_register_parent"));
        registerText = (TextView) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_register"));
        accountLoginText = (TextView) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_account_login"));
        wechatLoginText = (TextView) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_wechat_login"));
        douyinLoginText = (TextView) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_douyin_login"));
        agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_rl_accept_agreement"));
        agreementCheck = (CheckBox) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(context,
                (TextView) rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_agreement_text")));
        getCodeButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);
        douyinLoginText.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        // The config may be null; every check below tests it first, so with no config only
        // onlyType affects visibility.
        InitBean.Data.UIConfig uiConfig = getUiConfig();
        // Example: onlyType 0 with regHidden 1 hides the register entry; onlyType 0 with regHidden
        // 0 leaves it as the layout defines; any non-zero onlyType hides it.
        if (onlyType != 0 || (uiConfig != null && uiConfig.getRegHidden() == 1)) {
            registerParent.setVisibility(GONE);
        }
        if (onlyType != 0) {
            // Hidden for any non-zero onlyType, not only for phone-only mode.
            accountLoginText.setVisibility(GONE);
        }
        if (uiConfig != null && uiConfig.getSwitchWxLogin() == 1
                && TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null) {
            // Shown only when the config switch is 1 and TwConnectSDK returns a helper for that
            // key; otherwise the view keeps the visibility set in the layout.
            wechatLoginText.setVisibility(VISIBLE);
        }
        if (uiConfig != null && uiConfig.getSwitchDyLogin() == 1
                && TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin") != null) {
            douyinLoginText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == getCodeButton) {
            // Final so that the Runnable below can capture it.
            final String phone = phoneInput.getText().toString().trim();
            // The number is checked before the agreement, so an invalid number gets its toast
            // whether or not the box is ticked.
            if (!TwUtils.isMobileNumber(phone)) {
                ToastUtils.toastShow(getContext(), "请正确输入手机号码");
                return;
            }
            runAfterAgreement(agreementCheck, new Runnable() {
                @Override
                public void run() {
                    // The number itself is the event's text, which is how the code page receives
                    // it.
                    EventBus.getDefault().post(new LoginEvent(phone, 15));
                }
            });
        } else if (view == registerText) {
            EventBus.getDefault().post(new LoginEvent("account register", 13));
        } else if (view == accountLoginText) {
            EventBus.getDefault().post(new LoginEvent("account login", 12));
        } else if (view == wechatLoginText) {
            EventBus.getDefault().post(new LoginEvent("wechat login", 22));
        } else if (view == douyinLoginText) {
            EventBus.getDefault().post(new LoginEvent("douyin login", 23));
        } else if (view == agreementLayout) {
            // A tap anywhere in the agreement row flips the checkbox.
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }
}
