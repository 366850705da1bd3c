/*
 * A home menu dialog that fills its menu list, sends menu clicks to content fragments or to the
 * base handling, and wires the customer-service and logout views. The menu adapter starts empty. A
 * local UserCenterMenuItem of type account or announcement replaces the content frame with a child
 * fragment. Any other item either shows third-party tips first or is selected directly. initView
 * reads the UID from the global session and the service URL from the SDK init data. onClick lets
 * the base class handle the click first, then opens the service page or the logout dialog.
 */
package com.eltator.gamesdk.internal.usercenter.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.AccountCenterFragment;
import com.eltator.ui.AnnouncementFragment;
import com.eltator.ui.HomeMenuDialog;
import com.eltator.ui.LogoutDialog;
import com.eltator.ui.PersonalMenuAdapter;
import com.eltator.ui.UserCenterMenuItem;

import java.util.ArrayList;

public class TlbbHomeMenuDialogFragment extends HomeMenuDialog {

    private TextView mTextViewUserId;
    private ImageView mImageViewLogout;
    private View mViewServer;

    private String mServiceUrl;

    @Override
    public void initMenuListView() {
        mMenuListAdapter = new PersonalMenuAdapter(getActivity(), new ArrayList<>());
        mListViewMenu.setAdapter((PersonalMenuAdapter) mMenuListAdapter);
        mListViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                // The selection is marked before dispatch, so the highlight follows every click,
                // even on items that do nothing.
                mMenuListAdapter.setSelectedPosition(position);
                PersonalCenterConfig.Data.UiConfig item = (PersonalCenterConfig.Data.UiConfig) mMenuListAdapter.getItems().get(position);
                if (item instanceof UserCenterMenuItem) {
                    UserCenterMenuItem menuItem = (UserCenterMenuItem) item;
                    // A non-local UserCenterMenuItem, or a local one whose type is neither account
                    // nor announcement, does nothing beyond the selection.
                    if (menuItem.isLocal()) {
                        if (menuItem.getType().equals("account")) {
                            LogReportUtils.getDefault().onIntervalReport("190");
                            // commitAllowingStateLoss lets the replace run even after the state
                            // has been saved, but the transaction may then be lost when the state
                            // is restored.
                            getChildFragmentManager().beginTransaction().replace(
                                    mFrameLayoutContent.getId(), new AccountCenterFragment()
                            ).commitAllowingStateLoss();
                        } else if (menuItem.getType().equals("announcement")) {
                            LogReportUtils.getDefault().onIntervalReport("460");
                            getChildFragmentManager().beginTransaction().replace(
                                    mFrameLayoutContent.getId(), new AnnouncementFragment()
                            ).commitAllowingStateLoss();
                        }
                    }
                } else {
                    // Only a value of 1 goes through the tips with the item's own tip text; any
                    // other value selects the item at once.
                    if (item.getIsThird() == 1) {
                        showThirdPartyTips(position, ((PersonalCenterConfig.Data.UiConfig) mMenuListAdapter.getItems().get(position)).getThirdTips());
                    } else {
                        selectMenuItem(position);
                    }
                }
            }
        });
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mTextViewUserId = (TextView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_user_id"));
        mViewServer = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_view_server"));
        mImageViewLogout = (ImageView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_logout"));

        // Without a global session the label keeps its layout text.
        if (TwBaseInfo.gSessionObj != null) {
            mTextViewUserId.setText("UID：" + TwBaseInfo.gSessionObj.getUid());
        }

        // Any exception in the lookup chain, such as missing data or customer info, is caught and
        // leaves mServiceUrl null.
        try {
            InitBean initBean = TwConnectSDK.getInstance().getInitBean();
            if (initBean != null) {
                mServiceUrl = initBean.getData().getCustomer().getOnkf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewServer.setOnClickListener(this);
        mImageViewLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, for the views it manages itself.
        super.onClick(view);

        if (view == mViewServer) {
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            // The url extra is null if the init data gave no service URL.
            intent.putExtra("url", mServiceUrl);
            getActivity().startActivity(intent);
        } else if (view == mImageViewLogout) {
            LogoutDialog logoutDialog = new LogoutDialog();
            logoutDialog.show(getActivity(), "TlbbLogoutDialog");
        }
    }
}
