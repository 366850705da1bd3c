/*
 * Inflates a page with two buttons and handles their clicks: one opens TwCommonWebActivity at the
 * customer service URL read from the init config, and the other posts a LoginEvent to switch to
 * phone login. It keeps no state besides the two buttons.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.utils.TwUtils;

import de.greenrobot.event.EventBus;

/**
 * Shown in the reset flow when the account has no bound phone (LoginEvent 20): the password can
 * only be recovered through customer service; phone login (LoginEvent 21) is offered instead.
 */
public class ForgetPasswordServiceTipsView extends FrameLayout implements View.OnClickListener {
    private final Button serviceButton;
    private final Button phoneLoginButton;

    public ForgetPasswordServiceTipsView(Activity activity) {
        super(activity);
        View rootView = inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_forget_password_service_tips"), this);
        serviceButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_contact_service"));
        phoneLoginButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_phone_login"));
        serviceButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == serviceButton) {
            // the customer service page from the init config (customer.onkf)
            InitBean initBean = TwConnectSDK.getInstance().getInitBean();
            // If initBean, its data or its customer block is missing, the URL is "", and the web
            // activity is still started with that empty extra.
            String url = initBean == null || initBean.getData() == null || initBean.getData().getCustomer() == null
                    ? "" : initBean.getData().getCustomer().getOnkf();
            // getContext() is the Activity passed to the constructor, so starting an activity from
            // it needs no new-task flag.
            getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class).putExtra("url", url));
        } else if (view == phoneLoginButton) {
            EventBus.getDefault().post(new LoginEvent("phone login", 21));
        }
    }
}
