/*
 * Shows one saved account at a time and logs in with its stored password on "进入游戏" without any
 * typing. selected holds the chosen LoginInfo; select() is the one place that sets it and the
 * shown name, and both the login tap and the verify dialog read their credentials from it. The
 * drop-down popup shares loginInfos with this view; after a delete it moves selected to index 0,
 * or sends the user to account login when nothing is left.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.FastLoginPresenter;
import com.eltator.ui.LoadingHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Quick login with a saved account: the newest one is picked, the drop-down picks another, and
 * "进入游戏" logs in with its saved password. Other accounts go to account login (12), phone to 11.
 */
public class FastLoginView extends LoginFrameLayout implements View.OnClickListener {
    /**
     * Must hold at least one account, since initViews selects index 0 without a check; an empty
     * list throws there.
     */
    private final List<LoginInfo> loginInfos;
    private final FastLoginPresenter presenter;
    private LinearLayout accountLayout;
    private TextView accountText;
    private ImageView moreAccountView;
    private Button enterGameButton;
    private TextView otherAccountText;
    private TextView phoneLoginText;
    private AccountHistoryPopup accountPopup;
    /**
     * The account the next login and verify dialog use; set only through select().
     */
    private LoginInfo selected;

    public FastLoginView(Activity activity, List<LoginInfo> loginInfos) {
        super(activity);
        this.loginInfos = loginInfos;
        presenter = new FastLoginPresenter(this);
        initViews(activity);
    }

    private void initViews(Activity activity) {
        View rootView = inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_fast_login"), this);
        accountLayout = (LinearLayout) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_ll_account_input_quick"));
        accountText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_account_quick"));
        moreAccountView = (ImageView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_iv_more_account_quick"));
        enterGameButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_enter_game"));
        otherAccountText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_other_account"));
        phoneLoginText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_phone_login"));
        accountLayout.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);
        otherAccountText.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        // Phone login hides in account-only mode; a null config keeps it shown.
        if (getUiConfig() != null && getUiConfig().getOnlyAccountPwdLogin() != 0) {
            phoneLoginText.setVisibility(GONE);
        }
        select(loginInfos.get(0));
    }

    private void select(LoginInfo info) {
        selected = info;
        accountText.setText(info.getU());
        // The arrow shows only when there is another account to switch to: 1 saved account hides
        // it, 2 show it.
        moreAccountView.setVisibility(loginInfos.size() > 1 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == enterGameButton) {
            // Unlike the other pages, no agreement prompt or captcha runs before this login, and
            // the stored password is sent as is.
            LoadingHelper.showLoading(getActivityReference(), "登录中...", false);
            presenter.login(new Access(selected.getU(), selected.getP()));
        } else if (view == accountLayout) {
            showAccountPopup();
        } else if (view == otherAccountText) {
            EventBus.getDefault().post(new LoginEvent("account login", 12));
        } else if (view == phoneLoginText) {
            EventBus.getDefault().post(new LoginEvent("phone login", 11));
        }
    }

    private void showAccountPopup() {
        // With fewer than 2 accounts there is nothing to choose, so tapping the row does nothing.
        if (loginInfos.size() < 2) {
            return;
        }
        if (accountPopup == null) {
            accountPopup = new AccountHistoryPopup(getActivityReference(), loginInfos, new AccountHistoryPopup.AccountSelectCallback() {
                @Override
                public void onAccountSelected(String account, String password) {
                    accountPopup.dismiss();
                    // Matching is by name with no break, so the last match wins if names repeat,
                    // and no match leaves selected unchanged.
                    for (LoginInfo info : loginInfos) {
                        if (info.getU().equals(account)) {
                            select(info);
                        }
                    }
                }

                @Override
                public void onAccountDeleted(String account) {
                    accountPopup.dismiss();
                    // The list's size is read after the delete; at zero there is no account left
                    // to select.
                    if (loginInfos.size() == 0) {
                        // nothing saved is left: type an account instead
                        EventBus.getDefault().post(new LoginEvent("account login", 12));
                    } else {
                        select(loginInfos.get(0));
                        accountPopup.setSelectedAccount(selected.getU());
                    }
                }
            }, selected.getU(), (int) (accountLayout.getWidth() * 0.9), (int) (accountLayout.getHeight() * 2.5));
        }
        // Shifted right by 5% of the row width so the 90%-wide popup sits centered under it.
        accountPopup.showAsDropDown(accountLayout, (int) (0.05 * accountLayout.getWidth()), 0);
    }

    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        completeLogin(loginInfoBean, "account");
    }

    public void onLoginFail(int code, String message, String requestId) {
        showErrorDialog(code, message, requestId);
    }

    public void showLoginDialog(LoginInfoBean.Data.Dialog dialog) {
        // Uses the saved credentials of the selected account, the same ones the login tap sent.
        showVerifyDialog(selected.getU(), selected.getP(), dialog);
    }
}
