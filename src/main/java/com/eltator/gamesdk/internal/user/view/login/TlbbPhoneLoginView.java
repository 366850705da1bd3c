/*
 * Extends PhoneLoginView with two blocks driven by the init bean held by the SDK singleton. A row
 * opening an external URL is shown when getWmTlMigrate is 1. The registration row is hidden when
 * getRegHidden is 1.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

public class TlbbPhoneLoginView extends PhoneLoginView {
    private String wanmeiUrl;
    private LinearLayout registerParent;
    private LinearLayout wanmeiParent;
    private LinearLayout wanmeiButton;

    public TlbbPhoneLoginView(Activity activity, int onlyType) {
        super(activity, onlyType);
    }

    @Override
    public void initViews(Context context) {
        // The parent's initViews runs first, and the lookups below rely on the rootView it leaves
        // in place.
        super.initViews(context);
        /** 自定义ui**/
        registerParent = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_ll_register_parent"));
        wanmeiParent = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_ll_wanmei_parent"));
        wanmeiButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "tanwna_ll_wanmei"));
        InitBean initBean = TwConnectSDK.getInstance().getInitBean();
        // Only the value 1 shows the row and stores its URL; any other value keeps the layout's
        // default visibility and leaves wanmeiUrl unset.
        if (initBean.getData().getUiConfig().getWmTlMigrate() == 1) {
            wanmeiUrl = initBean.getData().getUiConfig().getWmTlMigrateUrl();
            wanmeiParent.setVisibility(VISIBLE);
        }
        if (initBean.getData().getUiConfig().getRegHidden() == 1) {
            registerParent.setVisibility(GONE);
        }
        wanmeiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an ACTION_VIEW intent for the stored URL, so the system picks an app, such
                // as a browser, to open it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                LogUtil.e("eltator", "打开外部浏览器 = " + wanmeiUrl);
                intent.setData(Uri.parse(wanmeiUrl));
                getContext().startActivity(intent);
            }
        });
    }
}
