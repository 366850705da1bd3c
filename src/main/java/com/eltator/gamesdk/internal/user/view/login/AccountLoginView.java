/*
 * Builds the account-and-password login page from layout resources looked up by name, fills it
 * from the saved accounts and routes its taps. A login tap passes three gates in order: non-empty
 * fields, the base class's agreement prompt, then the captcha when init asks for one; only then
 * does it show the spinner and hand the trimmed account and password to the presenter. The
 * saved-account list is shared by the form, the drop-down popup and the popup's delete callback,
 * which refills the form from whatever is left at index 0. The public methods at the end take the
 * login outcome: success, error dialog or verify dialog.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.AccountLoginPresenter;
import com.eltator.ui.LoadingHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Account and password login. The saved accounts fill the form and the drop-down; the page also
 * leads to password reset (16), register (13) and phone login (11).
 */
public class AccountLoginView extends LoginFrameLayout implements View.OnClickListener {
    /**
     * Saved accounts, read newest first at index 0; may be null, which hides the drop-down arrow.
     * The popup is given this same list.
     */
    private final List<LoginInfo> loginInfos;
    /**
     * Built with this view as its target.
     */
    private final AccountLoginPresenter presenter;
    private LinearLayout accountInputLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView moreAccountView;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView registerText;
    private TextView phoneLoginText;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheck;
    /**
     * Created on the first arrow tap and reused afterwards, so its size and starting account are
     * fixed by that first tap.
     */
    private AccountHistoryPopup accountPopup;

    public AccountLoginView(Activity activity, List<LoginInfo> loginInfos) {
        super(activity);
        this.loginInfos = loginInfos;
        presenter = new AccountLoginPresenter(this);
        initViews(activity);
    }

    private void initViews(Activity activity) {
        // Resources are found by name through TwUtils rather than by generated ids, and the layout
        // is inflated straight into this frame.
        View rootView = inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_account_login"), this);
        accountInputLayout = (LinearLayout) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_ll_account_input"));
        accountInput = (EditText) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_et_account"));
        passwordInput = (EditText) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_et_password"));
        moreAccountView = (ImageView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_iv_more_account"));
        CheckBox pwdToggle = (CheckBox) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_cb_pwd_hide_and_show"));
        loginButton = (Button) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_account_login"));
        forgetPasswordText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_forget_password"));
        registerText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_register"));
        phoneLoginText = (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_phone_login"));
        agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_rl_accept_agreement"));
        agreementCheck = (CheckBox) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(activity,
                (TextView) rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_agreement_text")));

        moreAccountView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        pwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end of the password after switching between shown and
                // hidden text.
                passwordInput.setSelection(passwordInput.length());
            }
        });

        // The newest saved account fills the form; the drop-down offers the others.
        if (loginInfos != null && loginInfos.size() > 0) {
            accountInput.setText(loginInfos.get(0).getU());
            passwordInput.setText(loginInfos.get(0).getP());
        } else {
            moreAccountView.setVisibility(GONE);
        }
        // A forced login mode (only account or only phone) hides register and phone login.
        InitBean.Data.UIConfig uiConfig = getUiConfig();
        // A null config, meaning init has not answered yet, leaves both links shown; register also
        // hides on its own when regHidden is 1.
        if (uiConfig != null && (uiConfig.getRegHidden() == 1 || uiConfig.getOnlyAccountPwdLogin() != 0)) {
            registerText.setVisibility(GONE);
        }
        if (uiConfig != null && uiConfig.getOnlyAccountPwdLogin() != 0) {
            phoneLoginText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Both fields are trimmed, so input made only of spaces counts as empty and stops here
            // with a toast.
            if (TextUtils.isEmpty(getAccount()) || TextUtils.isEmpty(getPassword())) {
                ToastUtils.toastShow(getContext(), "账号或密码为空");
                return;
            }
            // The order is agreement, then captcha, then login; a cancelled captcha ends the chain
            // before any spinner is shown.
            runAfterAgreement(agreementCheck, () -> runAfterVerification(this::login));
        } else if (view == moreAccountView) {
            showAccountPopup();
        } else if (view == forgetPasswordText) {
            // Reset carries the typed account; the other two events carry a fixed label.
            EventBus.getDefault().post(new LoginEvent(getAccount(), 16));
        } else if (view == registerText) {
            EventBus.getDefault().post(new LoginEvent("account register", 13));
        } else if (view == phoneLoginText) {
            EventBus.getDefault().post(new LoginEvent("phone login", 11));
        } else if (view == agreementLayout) {
            // Tapping anywhere on the agreement row toggles the box.
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }

    private void login() {
        // The spinner is hidden again by completeLogin, showErrorDialog or showVerifyDialog in the
        // base class.
        LoadingHelper.showLoading(getActivityReference(), "登录中...", false);
        presenter.loginByAccount(getAccount(), getPassword());
    }

    private void showAccountPopup() {
        if (accountPopup == null) {
            // Popup size comes from the input row: a 600 by 80 row gives a 540 by 200 popup, which
            // is shown with a 30 offset so it sits centered below the row.
            accountPopup = new AccountHistoryPopup(getActivityReference(), loginInfos, new AccountHistoryPopup.AccountSelectCallback() {
                @Override
                public void onAccountSelected(String account, String password) {
                    accountPopup.dismiss();
                    accountInput.setText(account);
                    accountInput.setSelection(accountInput.length());
                    passwordInput.setText(password);
                }

                @Override
                public void onAccountDeleted(String account) {
                    accountPopup.dismiss();
                    // The list is read after the delete: when nothing remains, the form empties
                    // and the arrow hides; otherwise the newest remaining account fills the form
                    // and becomes the popup's selected entry.
                    if (loginInfos.size() == 0) {
                        accountInput.getText().clear();
                        passwordInput.getText().clear();
                        moreAccountView.setVisibility(GONE);
                    } else {
                        accountInput.setText(loginInfos.get(0).getU());
                        passwordInput.setText(loginInfos.get(0).getP());
                        accountPopup.setSelectedAccount(loginInfos.get(0).getU());
                    }
                }
            }, getAccount(), (int) (accountInputLayout.getWidth() * 0.9), (int) (accountInputLayout.getHeight() * 2.5));
        }
        // A null or empty list skips the show, although the popup object has already been built
        // above.
        if (loginInfos != null && loginInfos.size() > 0) {
            accountPopup.showAsDropDown(accountInputLayout, (int) (0.05 * accountInputLayout.getWidth()), 0);
        }
    }

    private String getAccount() {
        // Trimmed, so surrounding spaces never reach the presenter or the verify dialog.
        return accountInput.getText().toString().trim();
    }

    private String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    /**
     * Success ends in the shared completeLogin, tagged as an "account" login.
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        completeLogin(loginInfoBean, "account");
    }

    /**
     * The request id is passed on so the error dialog can show it next to the code and message.
     */
    public void onLoginFail(int code, String message, String requestId) {
        showErrorDialog(code, message, requestId);
    }

    public void showLoginDialog(LoginInfoBean.Data.Dialog dialog) {
        // The verify dialog gets the fields as they read at this call, not as they were when login
        // was tapped.
        showVerifyDialog(getAccount(), getPassword(), dialog);
    }
}
