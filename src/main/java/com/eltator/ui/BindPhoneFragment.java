/*
 * Hosts a phone-binding view inside a fragment and looks up its layout and widgets by resource
 * name at runtime. The back button and a successful bind both pop this fragment off the back
 * stack. A successful bind also sets the session's bind-phone flag to 1, asks the plugin's result
 * listener to refresh login info and reports result 100 to the connect SDK. An inflate-finished
 * report tagged "310" is sent once the view tree is built.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneFragment extends AbsFragmentController implements View.OnClickListener{

    private ImageView backButton;

    private BindPhoneView bindPhoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource ids come from name strings through TwUtils.addRInfo rather than generated R
        // constants, so each name must match a resource in the host package.
        View viewRoot = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_bind_phone"), container, false);

        backButton = (ImageView) viewRoot.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        bindPhoneView = (BindPhoneView) viewRoot.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_bind_phone_view"));

        backButton.setOnClickListener(this);
        // The bind view gets the type string "4" before any user interaction.
        bindPhoneView.setType("4");
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                // The session flag is updated before the fragment is popped, so code that reads it
                // after the pop sees the bound state.
                TwBaseInfo.gSessionObj.setBindPhone(1);
                getFragmentManager().popBackStack();

                //刷新登录信息
                SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();

                TwConnectSDK.getInstance().setBindPhoneResult(100, "绑定成功");
            }
        });

        // The report is attached to the root view before it is returned.
        addViewInflateFinishReport(viewRoot, new String[]{"310"});
        return viewRoot;
    }

    @Override
    public AbsViewModel provide() {
        // The fragment supplies no view model.
        return null;
    }
	
	 @Override
    public void onClick(View v) {
        // This fragment is the click listener only for the back button, so an identity check is
        // enough here.
        if(v == backButton) {
            getFragmentManager().popBackStack();
        }
    }
}
