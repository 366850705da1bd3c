package com.eltator.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;

/**
 * The user centre: a menu on the left and a content pane on the right. The menu holds the local
 * account and announcement pages, then the server's items, which open their page in a web pane.
 * It opens on the account page; the "child_jump" argument is handed to that page as its "jump"
 * (bind_phone or delete_account), or "customer_service" opens the customer-service page instead.
 * Shown with the tag "HomeMenuDialogFragment".
 */
public class HomeMenuDialog extends AbsDialogFragmentViewController<PersonalCenterViewModel> implements View.OnClickListener {

    public static final String TAG = "HomeMenuDialogFragment";
    public static final String CHILD_JUMP = "child_jump";
    /**
     * A "child_jump" that opens the customer-service page instead of the account page.
     */
    public static final String CUSTOMER_SERVICE_TARGET = "customer_service";

    protected MenuAdapterBase mMenuListAdapter;
    protected ListView mListViewMenu;
    protected FrameLayout mFrameLayoutContent;
    private View mViewClose;
    /**
     * Pane for the server's items; made on first use and hidden whenever a page is attached.
     */
    private WebView mWebView;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_home_menu";
    }

    @Override
    public void initView(View contentView) {
        mListViewMenu = (ListView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view_menu"));
        mFrameLayoutContent = (FrameLayout) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_frame_layout_content"));
        mViewClose = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        mViewClose.setOnClickListener(this);
        initMenuListView();

        String jump = getArguments() == null ? null : getArguments().getString(CHILD_JUMP);
        Fragment firstPage;
        if (CUSTOMER_SERVICE_TARGET.equals(jump)) {
            firstPage = new CustomerServiceController();
        } else {
            firstPage = new AccountCenterFragment();
            if (jump != null) {
                Bundle args = new Bundle();
                args.putString(AbsFragmentController.ARGUMENTS_JUMP, jump);
                firstPage.setArguments(args);
            }
        }
        getChildFragmentManager().beginTransaction().replace(mFrameLayoutContent.getId(), firstPage).commitAllowingStateLoss();

        // The server's items are added to the menu when they arrive.
        viewModel.loadPersonalCenterConfig2();
    }

    /**
     * Fills the menu with the local entries; account and announcement switch the content pane,
     * a server item opens its page (after its tips for a third-party page).
     */
    public void initMenuListView() {
        mMenuListAdapter = new PersonalMenuAdapter(getActivity(), new ArrayList<PersonalCenterConfig.Data.UiConfig>());
        mListViewMenu.setAdapter(mMenuListAdapter);
        mListViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalCenterConfig.Data.UiConfig item = mMenuListAdapter.getItems().get(position);
                if (item instanceof UserCenterMenuItem) {
                    mMenuListAdapter.setSelectedPosition(position);
                    Fragment page = UserCenterMenuItem.ANNOUNCEMENT.equals(((UserCenterMenuItem) item).getType())
                            ? new AnnouncementFragment() : new AccountCenterFragment();
                    getChildFragmentManager().beginTransaction().replace(mFrameLayoutContent.getId(), page).commitAllowingStateLoss();
                } else if (item.getIsThird() == 1) {
                    showThirdPartyTips(position, item.getThirdTips());
                } else {
                    selectMenuItem(position);
                }
            }
        });
    }

    /**
     * Opens the page of the server item at this position in the web pane.
     */
    public void selectMenuItem(int position) {
        mMenuListAdapter.setSelectedPosition(position);
        Fragment page = getChildFragmentManager().findFragmentById(mFrameLayoutContent.getId());
        if (page != null) {
            getChildFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
        if (mWebView == null) {
            mWebView = new WebView(getActivity());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setOnKeyListener(new BackKeyListener(this));
            mFrameLayoutContent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mMenuListAdapter.getItems().get(position).getUrl());
    }

    /**
     * Asks before a third-party page opens: "确定" opens it, "取消" only closes the tips.
     */
    public void showThirdPartyTips(final int position, String tips) {
        final TwCommomDialog dialog = new TwCommomDialog();
        dialog.setContent(tips).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectMenuItem(position);
            }
        }).show(getActivity(), "ThirdPartyTipsDialog");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
    }

    public void loadPersonalCenterConfigSuccess(PersonalCenterConfig config) {
        if (config.getData() != null && config.getData().getUiConfig() != null) {
            mMenuListAdapter.setItems(config.getData().getUiConfig());
        }
    }

    /**
     * The menu keeps its local entries; the failure is only logged.
     */
    public void requestFail(int code, String msg, String requestId) {
        LogUtil.e("personal center config failed: " + code + " " + msg + " [requestId=" + requestId + "]");
    }

    @Override
    public void onClick(View v) {
        if (v == mViewClose) {
            dismiss();
        }
    }

    public static WebView getWebView(HomeMenuDialog dialog) {
        return dialog.mWebView;
    }

    @Override
    protected PersonalCenterViewModel provide() {
        return new PersonalCenterViewModel(this);
    }
}
