/*
 * Runs the login dialog, which offers quick login with a saved account, an account and password
 * form, a phone and verification-code form, third-party logins and an optional one-tap token
 * login. initView binds views by resource name and reads the cached init config into feature
 * flags. On the first onResume the root is hidden and saved account names go to the view model for
 * filtering. The result arrives in loadLoginAccounts, which either shows quick login or calls
 * startDefaultLogin to pick a method through switchLoginType. Taps all go through onClick, which
 * gates most logins behind the agreement checkbox and, if required, a verification dialog. Public
 * methods such as onSendCodeSuccess, onLoginSuccess and showLoginError take the request results.
 */
package com.eltator.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in initView, so onClick tells them apart by
 * comparing references with the fields below.
 */
public class LoginDialog extends AbsDialogFragmentViewController<LoginViewModel> implements View.OnClickListener {

    /**
     * Content panels, one per login method; each case of switchLoginType makes one of these (or
     * accountContent) visible and hides the other four.
     */
    public LinearLayout phoneContent, wechatContent, douyinContent,taptapContent;
    public ImageView moreAccountIcon;
    public RelativeLayout agreementLayout;
    /**
     * The "other login" row; switchLoginType hides the entry for the active method and for any
     * third-party method whose flag is 0.
     */
    public LinearLayout otherLoginLayout, otherAccountLayout, otherPhoneLayout, otherWechatLayout, otherDouyinLayout,otherTaptapLayout;
    public ImageView otherAccountIcon, otherPhoneIcon, otherWechatIcon, otherDouyinIcon ,otherTaptapIcon;
    /**
     * Created lazily by showAccountPopup and then reused, so its size and list reference are fixed
     * at first use.
     */
    public AccountHistoryPopup accountPopup;// 登录历史信息的弹窗
    public TextView agreementText;
    public CheckBox acceptAgreementBox;//隐私协议同意
    public RelativeLayout acceptAgreementLayout;//隐私协议同意的layout
    public TextView sendCodeView;//发送验证码按钮
    /**
     * Built once in initView and started by onSendCodeSuccess; onDestroy cancels it and sets it to
     * null, so a send-code result that arrives after destroy starts nothing.
     */
    public CountDownTimer countDownTimer; //发送验证码倒计时
    /**
     * The label shows this value and onTick then decrements it, so the first tick shows "60 s",
     * the next "59 s"; onFinish puts it back to 60 for the next send.
     */
    public int countDownSeconds = 60;//60秒倒计时
    /**
     * Set from the send-code result and passed to loginByPhone; it stays null if no code was sent
     * during this dialog's life.
     */
    public String sessionId;//验证码的sessionID
    /**
     * These must stay final with constant initializers, because switchLoginType uses them as case
     * labels, which Java only accepts for constant expressions.
     */
    public final int loginTypeAccount = 1000;//账号登录
    public final int loginTypePhone = 1001;//手机登录
    public final int loginTypeWechat = 1002;//微信登录
    public final int loginTypeDouyin = 1003;//抖音号登录
    public final int loginTypeTaptap = 1004;//Taptap登录
    /**
     * Password for the account shown in quick login; fillAccount and showQuickLogin set it,
     * enterGameButton sends it, and no input field shows it.
     */
    public String cachedPassword = "";//缓存的密码

    /**
     * Set INVISIBLE while saved accounts or a one-login token are loading; switchLoginType,
     * loadLoginAccounts and showLoginError make it visible again.
     */
    public View rootView;

    // 快速登陆
    public LinearLayout quickAccountLayout;
    public TextView quickAccountText;
    public TextView lastLoginText;
    public Button enterGameButton;
    public TextView orderLoginView;
    public ImageView quickMoreAccountIcon;
    /**
     * Kept apart from accountPopup because it is anchored to, and sized from, quickAccountLayout.
     */
    public AccountHistoryPopup quickAccountPopup;// 登录历史信息的弹窗
    public LinearLayout quickLoginContent,accountContent;
    //手机登录
    public EditText phoneInput,verifyCodeInput;
    public Button phoneLoginButton;
    public LinearLayout phoneInputLayout,accountInputLayout;
    //账号登录
    public EditText accountInput, passwordInput;
    public TextView forgetPasswordView;
    // 是否展示密码
    public CheckBox hidePasswordBox;
    public Button accountLoginButton;

    /**
     * Null until loadLoginAccounts builds it; entry 0 is the default account for quick login and
     * for prefilling the account form, and both popups get this same list reference when they are
     * created.
     */
    public List<LoginInfo> loginInfoList;
    /**
     * Filled from the cached init config, where 0 means off; onlyAccountLogin 0 lets the user
     * choose, and startDefaultLogin forces account, phone or the douyin method for 1, 2 or 3.
     */
    public int wxLoginEnabled = 0,dyLoginEnabled = 0,taptapLoginEnabled = 0,onlyAccountLogin = 0;
    /**
     * Stays "phone" when no init config is cached; startDefaultLogin matches it against "phone",
     * "user", "wx" and "dy".
     */
    public String defaultLoginType = "phone";
    /**
     * True only when the config status is 1 and the ELTATOR_ONELOGIN_APPID metadata is non-empty;
     * both checks are made in initView.
     */
    public boolean oneLoginEnabled = false;

    @Override
    public LoginViewModel provide() {
        return new LoginViewModel(this);
    }

    @Override
    public String getLayoutId() {
        // The layout is named by a string, like the view ids that initView resolves by name
        // through TwUtils.addRInfo.
        return "layout_dialog_xgame_login";
    }


    @Override
    public void initView(View decorView) {
        // Each view id is looked up at runtime by resource type and name instead of a compiled R
        // constant, so every name here has to match an id in the layout file.
        this.rootView = decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_root"));

        this.quickAccountLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input_quick"));
        this.quickAccountText = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_account_quick"));
        this.lastLoginText = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_last_login_quick"));
        quickMoreAccountIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account_quick"));
        enterGameButton = (Button) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_enter_game"));
        orderLoginView = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_order_login"));

        this.phoneInput = (EditText) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_phone"));
        this.verifyCodeInput = (EditText) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
        this.sendCodeView = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        this.phoneLoginButton = (Button) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_login"));
        this.phoneInputLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_phone_input"));
        this.accountInputLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input"));

        this.accountInput = (EditText) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_account"));
        this.moreAccountIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account"));
        this.passwordInput = (EditText) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_password"));
        this.forgetPasswordView = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_forget_password"));
        this.hidePasswordBox = (CheckBox) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_pwd_hide_and_show"));
        this.accountLoginButton = (Button) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_account_login"));

        this.quickLoginContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_quick_login"));
        this.accountContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_account"));
        this.phoneContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_phone"));
        this.wechatContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_wechat"));
        this.douyinContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_douyin"));
        this.taptapContent = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_taptap"));
        this.otherLoginLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_login"));
        this.otherPhoneLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_phone"));
        this.otherAccountLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_account"));
        this.otherWechatLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_wechat"));
        this.otherDouyinLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_douyin"));
        this.otherTaptapLayout = (LinearLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_taptap"));
        this.otherPhoneIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_phone"));
        this.otherAccountIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_account"));
        this.otherWechatIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_wechat"));
        this.otherDouyinIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_douyin"));
        this.otherTaptapIcon = (ImageView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_taptap"));
        this.agreementLayout = (RelativeLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_agreement"));
        this.acceptAgreementBox = (CheckBox) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        this.acceptAgreementLayout = (RelativeLayout) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(),"id","eltator_rl_accept_agreement"));
        this.agreementText = (TextView) decorView.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(),"id","eltator_tv_agreement_text"));

        // Lets UserGuidanceUtils set up the agreement text before the dialog is first shown.
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getActivity(),agreementText);
        // Only views registered here reach onClick; a new clickable view needs both a registration
        // here and a branch there.
        enterGameButton.setOnClickListener(LoginDialog.this);
        orderLoginView.setOnClickListener(LoginDialog.this);
        quickMoreAccountIcon.setOnClickListener(LoginDialog.this);
        otherAccountIcon.setOnClickListener(LoginDialog.this);
        otherWechatIcon.setOnClickListener(LoginDialog.this);
        otherPhoneIcon.setOnClickListener(LoginDialog.this);
        otherDouyinIcon.setOnClickListener(LoginDialog.this);
        otherTaptapIcon.setOnClickListener(LoginDialog.this);

        sendCodeView.setOnClickListener(LoginDialog.this);
        phoneLoginButton.setOnClickListener(LoginDialog.this);
        forgetPasswordView.setOnClickListener(LoginDialog.this);
        accountLoginButton.setOnClickListener(LoginDialog.this);
        moreAccountIcon.setOnClickListener(LoginDialog.this);
        douyinContent.setOnClickListener(LoginDialog.this);
        wechatContent.setOnClickListener(LoginDialog.this);
        taptapContent.setOnClickListener(LoginDialog.this);
        acceptAgreementLayout.setOnClickListener(LoginDialog.this);
        this.hidePasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps between plain and masked display as the eye checkbox is toggled.
                if (isChecked) {
                    // 如果选中，显示密码
                    LoginDialog.this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 否则隐藏密码
                    LoginDialog.this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes, so
                // the user can keep typing where they stopped.
                LoginDialog.this.passwordInput.setSelection(LoginDialog.this.passwordInput.getText().length());
            }
        });

        // A 60-second timer with one-second ticks; the label counts down from the shared
        // countDownSeconds rather than from the remaining milliseconds.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                sendCodeView.setText(countDownSeconds+" s");
                countDownSeconds--;
            }

            @Override
            public void onFinish() {
                // Resets the count and makes the send button usable again so another code can be
                // requested.
                countDownSeconds = 60;
                sendCodeView.setText("获取验证码");
                sendCodeView.setClickable(true);
                sendCodeView.setEnabled(true);
            }
        };

        // Reads the init response saved as JSON under "INITLOGINDATA"; when it is missing or fails
        // to parse, the field defaults stay: all third-party logins off, onlyAccountLogin 0,
        // default type "phone" and one-login off.
        String saveInitLoginData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(saveInitLoginData)){
            InitBean initBean = (InitBean) JsonUtils.fromJson(saveInitLoginData, InitBean.class);
            if (initBean != null && initBean.getData() != null){
                wxLoginEnabled = initBean.getData().getUiConfig().getSwitchWxLogin();
                dyLoginEnabled = initBean.getData().getUiConfig().getSwitchDyLogin();
                taptapLoginEnabled = initBean.getData().getUiConfig().getSwitchTaptap();
                onlyAccountLogin = initBean.getData().getUiConfig().getOnlyAccountPwdLogin();
                defaultLoginType = initBean.getData().getUiConfig().getDefaultLoginType();
                //如果第三方登录没有集成，从离线参数处修正
                if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") == null) wxLoginEnabled = 0;
                // The same correction as the line above: a flag is forced to 0 when its login
                // helper is not registered, whatever the server config says.
                if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin") == null) dyLoginEnabled = 0;
                if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_taptap") == null) taptapLoginEnabled = 0;
                //如果后台开关开启并且在manifest配置了一键登录
                if (initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1
                        && TWSDK.getInstance().getMetaData() != null
                        && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))){
                    // Both the server switch and the manifest app id are needed; without the id
                    // the token calls below are never made.
                    oneLoginEnabled = true;
                }
            }
        }
        // Hides only the icons here; switchLoginType separately sets the visibility of their
        // parent layouts each time the method changes.
        if (wxLoginEnabled == 0) otherWechatIcon.setVisibility(View.GONE);
        if (dyLoginEnabled == 0) otherDouyinIcon.setVisibility(View.GONE);
        // Loads the agreement names and URLs that showAgreementDialog later reads through
        // getAgreementNames and getAgreementUrls.
        viewModel.loadAgreementTips(getActivity());
    }

    @Override
    public void onStart() {
        // Sets the window width to the tw_dp_300 dimension converted to pixels, wraps the height
        // to the content and keeps the dialog open when the user touches outside it.
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (getDialog() != null && getDialog().getWindow() != null) {
            int dip = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
            int row = (int) getActivity().getResources().getDimension(dip);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(row, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Ensures the account reload runs only on the first resume; later resumes, such as a return
     * from another app during a third-party login, keep the current screen.
     */
    public boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) resetRootView();
        resumed = true;
    }

    /**
     * Hides the layout and starts the account check; it is shown again once loadLoginAccounts gets
     * the result.
     */
    public void resetRootView() {
        rootView.setVisibility(View.INVISIBLE);//刷新数据过程中隐藏布局
        uploadSdCardAccounts();
    }

    /**
     * Leaves quick login for the chosen login method. For example, with onlyAccountLogin 0 and
     * defaultLoginType "wx" it calls switchLoginType(loginTypeWechat) and shows the other-login
     * row.
     */
    public void startDefaultLogin(){
        quickLoginContent.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.VISIBLE);
        if (oneLoginEnabled){
            // Replaces any listener already on the shared one-login helper; onDestroy clears it so
            // the helper stops calling into this dialog after destroy.
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener(){
                @Override
                public void onPreGetTokenFail(int code, String message) {
                    super.onPreGetTokenFail(code, message);
                    LoadingHelper.dismissLoading();
                    LoginDialog.this.switchLoginType(loginTypePhone);
                }

                @Override
                public void onPreGetTokenSuccess(String accessCode, boolean b) {
                    super.onPreGetTokenSuccess(accessCode, b);
                    LoadingHelper.dismissLoading();
                    //开始请求token
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML,false,false);
                }

                @Override
                public void onRequestTokenFail(int code, String message) {
                    // Shows the failure message and falls back to the phone form so the user is
                    // not left with a hidden layout.
                    super.onRequestTokenFail(code, message);
                    ToastUtils.toastShow(getActivity(),message);
                    LoginDialog.this.switchLoginType(loginTypePhone);
                }

                @Override
                public void onRequestTokenSuccess(String requestId, String token, String code) {
                    super.onRequestTokenSuccess(requestId, token, code);
                    //获取到token
                    LoadingHelper.showLoading(getActivity());
                    LoginDialog.this.viewModel.loginByOneLogin(requestId,token,code);
                }

                @Override
                public void onOperationEvent(int event) {
                    super.onOperationEvent(event);
                    if (event == 3){
                        LoginDialog.this.switchLoginType(loginTypePhone);
                    } else if (event == 7){
                        LoginDialog.this.switchLoginType(loginTypeWechat);
                    } else if (event == 6){
                        //切换到账号登录
                        LoginDialog.this.switchLoginType(loginTypeAccount);
                    } else if (event == 8){
                        LoginDialog.this.switchLoginType(loginTypeDouyin);
                    }else if (event == 9){
                        LoginDialog.this.switchLoginType(loginTypeTaptap);
                    }else if (event == 5){
                        LoginDialog.this.dismiss();
                    }
                }
            });
        }

        // Values 1 to 3 force one method; a value outside 0 to 3 leaves the panels as they were
        // but still hides the other-login row below.
        if (onlyAccountLogin == 1){
            switchLoginType(loginTypeAccount);
        } else if (onlyAccountLogin == 2){
            switchLoginType(loginTypePhone);
        } else if (onlyAccountLogin == 3){
            switchLoginType(loginTypeDouyin);
        } else if (onlyAccountLogin == 0){
            // defaultLoginType must not be null here, because a switch on a null String throws
            // NullPointerException; values such as "taptap" with no case fall to the default.
            switch (defaultLoginType){
                case "phone":
                    //手机号登录
                    tryOneLogin();
                    break;
                case "user":
                    //账户登录
                    switchLoginType(loginTypeAccount);
                    break;
                case "wx":
                    //微信登录
                    switchLoginType(loginTypeWechat);
                    break;
                case "dy":
                    //抖音登录
                    switchLoginType(loginTypeDouyin);
                    break;
                default:
                    //默认手机号登录
                    tryOneLogin();
                    break;
            }
        }
        // The other-login row is shown only when the user is free to choose a method, meaning
        // onlyAccountLogin is 0.
        if (onlyAccountLogin !=0){
            otherLoginLayout.setVisibility(View.GONE);
        }else{
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With one-login on, it either requests a token right away when the pre-fetch already
     * succeeded or shows loading and starts the pre-fetch. The listener set in startDefaultLogin
     * then carries the flow on, so this needs that call first. With one-login off it simply shows
     * the phone form.
     */
    public void tryOneLogin(){
        if (oneLoginEnabled){
            if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()){
                TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML,false,false);
            }else{
                LoadingHelper.showLoading(getActivity());
                TwOneLoginManager.getInstance().getHelper().preGetToken();
            }
            // Stays hidden until a listener callback calls switchLoginType or a login error shows
            // it again.
            rootView.setVisibility(View.INVISIBLE);//刷新数据过程中隐藏布局
        }else{
            switchLoginType(loginTypePhone);
        }
    }

    /**
     * Shows the name and keeps its password for enterGameButton; the "last login" marker appears
     * only when the name equals the stored eltator_account preference that onLoginSuccess writes.
     */
    private void fillAccount(String name, String password) {
        quickAccountText.setText(name);
        cachedPassword = password;
        if (name.equals(TwUtils.getStringKeyForValue(getActivity(), "eltator_account"))) {
            lastLoginText.setVisibility(View.VISIBLE);
        } else {
            lastLoginText.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the popup from the layout's size at first use: 90% of the width and 2.5 times the
     * height, offset by 5% of the width. For example, a 400x80 px layout gives a 360x200 popup
     * shifted 20 px right.
     */
    public void showQuickAccountPopup() {
        if (quickAccountPopup == null) {
            // The text shown in quickAccountText at creation becomes the popup's selected account.
            quickAccountPopup = new AccountHistoryPopup(getActivity(), this.loginInfoList, new AccountHistoryPopup.AccountSelectCallback() {

                @Override
                public void onAccountSelected(String account, String password) {
                    // 弹窗消失
                    quickAccountPopup.dismiss();
                    fillAccount(account, password);
                }

                @Override
                public void onAccountDeleted(String accountNameToDelete) {
                    // 1. 让弹窗消失
                    if (loginInfoList.size() == 0) {
                        quickAccountPopup.dismiss();
                        cachedPassword = "";
                        startDefaultLogin();
                    } else {
                        // 2. 把第一条帐号信息赋给帐号编辑框
                        quickAccountPopup.dismiss();
                        LoginInfo acc = loginInfoList.get(0);
                        quickAccountPopup.setSelectedAccount(acc.getU());
                        fillAccount(acc.getU(), acc.getP());
                    }
                }
            }, quickAccountText.getText().toString(), (int) (this.quickAccountLayout.getWidth() * 0.9),
                    (int) (this.quickAccountLayout.getHeight() * 2.5));
        }
        // 我们无需每次都弹出PopupWindow，也就是说不需要每次都要创建，只需创建一次
        // 3. 显示PopupWindow
        if (loginInfoList != null && loginInfoList.size() > 0) {

            // 显示PopupWindow，其实也就是一个Dialog
            quickAccountPopup.showAsDropDown(this.quickAccountLayout, (int) (0.05 * this.quickAccountLayout.getWidth()), 0);
        }
    }

    /**
     * Needs a non-empty loginInfoList; loadLoginAccounts calls it only after checking the size,
     * and it shows entry 0 with the agreement and other-login rows hidden.
     */
    public void showQuickLogin(){
        quickLoginContent.setVisibility(View.VISIBLE);
        otherLoginLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        quickAccountText.setText(loginInfoList.get(0).getU());
        cachedPassword = loginInfoList.get(0).getP();
    }

    /**
     * Shows the panel for one method and lists every other method in the other-login row, with
     * third-party entries only when their flag is not 0. For example, loginTypeWechat with
     * dyLoginEnabled 1 and taptapLoginEnabled 0 shows the phone, account and douyin entries. An
     * unknown value only makes the root visible.
     */
    public void switchLoginType(int loginType){
        this.rootView.setVisibility(View.VISIBLE);
        switch (loginType){
            case loginTypeAccount://切换到账号登录
                // Prefills the form with the first saved account, replacing any text already
                // typed.
                if (loginInfoList != null && loginInfoList.size() > 0) {
                    this.accountInput.setText(loginInfoList.get(0).getU());
                    this.passwordInput.setText(loginInfoList.get(0).getP());
                }
                accountContent.setVisibility(View.VISIBLE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.GONE);
                taptapContent.setVisibility(View.GONE);
                otherPhoneLayout.setVisibility(View.VISIBLE);
                otherAccountLayout.setVisibility(View.GONE);
                otherWechatLayout.setVisibility(wxLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherDouyinLayout.setVisibility(dyLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherTaptapLayout.setVisibility(taptapLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                break;
            case loginTypePhone://切换到手机登录
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.VISIBLE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.GONE);
                taptapContent.setVisibility(View.GONE);
                otherPhoneLayout.setVisibility(View.GONE);
                otherAccountLayout.setVisibility(View.VISIBLE);
                otherWechatLayout.setVisibility(wxLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherDouyinLayout.setVisibility(dyLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherTaptapLayout.setVisibility(taptapLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                break;
            case loginTypeWechat://切换到微信
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.VISIBLE);
                douyinContent.setVisibility(View.GONE);
                taptapContent.setVisibility(View.GONE);
                otherPhoneLayout.setVisibility(View.VISIBLE);
                otherAccountLayout.setVisibility(View.VISIBLE);
                otherWechatLayout.setVisibility(View.GONE);
                otherDouyinLayout.setVisibility(dyLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherTaptapLayout.setVisibility(taptapLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                break;
            case loginTypeDouyin://切换到抖音登录
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.VISIBLE);
                taptapContent.setVisibility(View.GONE);
                otherPhoneLayout.setVisibility(View.VISIBLE);
                otherAccountLayout.setVisibility(View.VISIBLE);
                otherWechatLayout.setVisibility(wxLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherTaptapLayout.setVisibility(taptapLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherDouyinLayout.setVisibility(View.GONE);
                // Sends an interval report under this fixed code each time this method is shown.
                LogReportUtils.getDefault().onIntervalReport("1460");
                break;
            case loginTypeTaptap:
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.GONE);
                taptapContent.setVisibility(View.VISIBLE);
                otherPhoneLayout.setVisibility(View.VISIBLE);
                otherAccountLayout.setVisibility(View.VISIBLE);
                otherWechatLayout.setVisibility(wxLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                otherTaptapLayout.setVisibility(View.GONE);
                otherDouyinLayout.setVisibility(dyLoginEnabled == 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * 根据用户的信息列表展示popupwindow
     */
    public void showAccountPopup() {
        if (accountPopup == null) {
            accountPopup = new AccountHistoryPopup(getActivity(), this.loginInfoList, new AccountHistoryPopup.AccountSelectCallback() {

                @Override
                public void onAccountSelected(String account, String password) {
                    // 弹窗消失
                    accountPopup.dismiss();

                    accountInput.setText(account);
                    accountInput.setSelection(accountInput.getText().length());
                    passwordInput.setText(password);
                }

                @Override
                public void onAccountDeleted(String accountNameToDelete) {
                    // 1. 让弹窗消失
                    if (loginInfoList.size() == 0) {
                        accountPopup.dismiss();
                        accountInput.getText().clear();
                        passwordInput.getText().clear();
                    } else {
                        // 2. 把第一条帐号信息赋给帐号编辑框
                        accountPopup.dismiss();
                        LoginInfo acc = loginInfoList.get(0);
                        accountInput.setText(acc.getU());
                        accountInput.setSelection(accountInput.getText().length());
                        passwordInput.setText(acc.getP());
                        accountPopup.setSelectedAccount(acc.getU());
                    }
                }
            }, accountInput.getText().toString(), (int) (this.accountInputLayout.getWidth() * 0.9),
                    (int) (this.accountInputLayout.getHeight() * 2.5));
        }
        // 我们无需每次都弹出PopupWindow，也就是说不需要每次都要创建，只需创建一次
        // 3. 显示PopupWindow
        if (loginInfoList != null && loginInfoList.size() > 0) {

            // 显示PopupWindow，其实也就是一个Dialog

            accountPopup.showAsDropDown(this.accountInputLayout, (int) (0.05 * this.accountInputLayout.getWidth()), 0);

        }
    }

    /**
     * 显示用户协议弹窗
     * @param viewId      用户点击的按钮，可以继续调用点击事件
     */
    public void showAgreementDialog(final View viewId){
        // Shows the agreement prompt, which cannot be cancelled; on agree it ticks the box and
        // replays onClick with the original view, so the blocked login goes on without a second
        // tap.
        final TwVerifyAgreementLoginDialog twVerifyAgreementLoginDialog = new TwVerifyAgreementLoginDialog();
        // Uses the names and URLs loaded by loadAgreementTips in initView.
        twVerifyAgreementLoginDialog.setText(((LoginViewModel)this.viewModel).getAgreementNames(),((LoginViewModel)this.viewModel).getAgreementUrls());
        twVerifyAgreementLoginDialog.setCancelable(false);
        twVerifyAgreementLoginDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                twVerifyAgreementLoginDialog.dismiss();
                acceptAgreementBox.setChecked(true);
                onClick(viewId);
            }
        });
        twVerifyAgreementLoginDialog.show(getActivity().getFragmentManager(),"TwVerifyAgreementLoginDialog");
    }

    @Override
    public void onClick(View view) {
        if (view == otherAccountIcon){
            //切换到账号登录
            switchLoginType(loginTypeAccount);
        } else if (view == otherWechatIcon){
            //切换到微信登录
            switchLoginType(loginTypeWechat);
        } else if (view == otherTaptapIcon){
            // 切换到taptap登陆
            switchLoginType(loginTypeTaptap);
        }else if (view == otherPhoneIcon){
            // The same one-login path as tryOneLogin, but it returns early so the phone form is
            // not shown while the token flow runs.
            if (oneLoginEnabled){
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()){
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML,false,false);
                }else{
                    LoadingHelper.showLoading(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
                rootView.setVisibility(View.INVISIBLE);//刷新数据过程中隐藏布局
                return;
            }
            //切换到手机登录
            switchLoginType(loginTypePhone);
        } else if (view == otherDouyinIcon){
            switchLoginType(loginTypeDouyin);
        }else if (view == sendCodeView){//点击获取验证码
            // A phone number is needed before a code is sent; when verification is on, the code is
            // sent only from the dialog's onSuccess, and onFailure does nothing.
            if (TextUtils.isEmpty(phoneInput.getText().toString())){
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
                return;
            }
            if (TwConnectSDK.getInstance().isNeedVerification()){
                new VerificationDialog(getActivity(), new VerificationDialog.VerificationListener() {
                    @Override
                    public void onSuccess() {
                        sendVerifyCode();
                    }

                    @Override
                    public void onFailure() {

                    }
                }).verify();
            }else{
                sendVerifyCode();
            }
        } else if (view == phoneLoginButton){//点击手机登录
            // The agreement gate: an unticked box opens the agreement prompt, which replays this
            // click after the user agrees.
            if (!acceptAgreementBox.isChecked()){
                showAgreementDialog(phoneLoginButton);
                return;
            }
            // Both fields must be filled; sessionId is passed as it stands, which may be null if
            // no code was sent.
            if (TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(verifyCodeInput.getText().toString())){
                ToastUtils.toastShow(getActivity(),"请输入手机号码和验证码");
                return;
            }
            this.viewModel.loginByPhone(this.phoneInput.getText().toString(),this.verifyCodeInput.getText().toString(),this.sessionId);
            LoadingHelper.showLoading(getActivity());
        } else if (view == moreAccountIcon) {
            // 显示更多的数据
            this.showAccountPopup();
        } else if (view == wechatContent){
            //微信登录模块,先判断是否同意用户协议
            if (!acceptAgreementBox.isChecked()){
                showAgreementDialog(wechatContent);
                return;
            }
            // Login starts only when the helper is registered; otherwise the tap does nothing.
            if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null)
                TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat").login(getActivity());
        } else if (view == douyinContent){
            //抖音登录模块,先判断是否同意用户协议
            if (!acceptAgreementBox.isChecked()){
                showAgreementDialog(douyinContent);
                return;
            }
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin").login(getActivity());
        } else if (view == taptapContent){
            //taptap登录模块,先判断是否同意用户协议
            if (!acceptAgreementBox.isChecked()){
                showAgreementDialog(taptapContent);
                return;
            }
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_taptap").login(getActivity());
        }else if (view == this.forgetPasswordView) {
            // 忘记密码
            if (TextUtils.isEmpty(this.accountInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请先输入账号");
                return;
            }
            //当前存在一个提示是否修改此密码的对话框页面，不允许重复弹出
            Fragment forget = getActivity().getFragmentManager().findFragmentByTag("XGameForgetPasswordDialog");
            if (forget != null && forget.isVisible()) return;
            ForgetPasswordDialog forgetDialog = ForgetPasswordDialog.newInstance();
            forgetDialog.setAccount(accountInput.getText().toString().trim());
            forgetDialog.show(getActivity().getFragmentManager(), "XGameForgetPasswordDialog");
        } else if (view == accountLoginButton) {
            // 登录
            if (!acceptAgreementBox.isChecked()){
                showAgreementDialog(accountLoginButton);
                return;
            }
            // When verification is needed, accountLogin runs only after it succeeds; a failure
            // leaves the form as it was.
            if (TwConnectSDK.getInstance().isNeedVerification()) {
                new VerificationDialog(getActivity(), new VerificationDialog.VerificationListener() {
                    @Override
                    public void onSuccess() {
                        accountLogin();
                    }

                    @Override
                    public void onFailure() {

                    }
                }).verify();
            } else {
                accountLogin();
            }
        } else if (view == acceptAgreementLayout){//点击隐私协议同意的layout
            // Toggles the box so a tap anywhere on the row changes the agreement state.
            acceptAgreementBox.setChecked(!acceptAgreementBox.isChecked());
        } else if (view == quickMoreAccountIcon){
            //快速登陆更多弹窗
            showQuickAccountPopup();
        } else if (view == enterGameButton){
            //快速登陆
            if (TwConnectSDK.getInstance().isNeedVerification()) {
                // Quick login sends the displayed name with cachedPassword, after a verification
                // dialog when one is required.
                new VerificationDialog(getActivity(), new VerificationDialog.VerificationListener() {
                    @Override
                    public void onSuccess() {
                        LoadingHelper.showLoading(getActivity());
                        LoginDialog.this.viewModel.loginByAccount2(quickAccountText.getText().toString(), cachedPassword);
                    }

                    @Override
                    public void onFailure() {

                    }
                }).verify();
            } else {
                LoadingHelper.showLoading(getActivity());
                this.viewModel.loginByAccount2(quickAccountText.getText().toString(), cachedPassword);
            }
        } else if (view == orderLoginView){
            // 显示其他的登陆账号
            startDefaultLogin();
        }
    }

    /**
     * Sends the trimmed account and password; the loading indicator is shown before the request.
     */
    public void accountLogin() {
        LoadingHelper.showLoading(getActivity());
        viewModel.loginByAccount2(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
    }

    /**
     * Blocks the button while the request runs; onSendCodeFail unblocks it, and on success it
     * stays blocked until the timer's onFinish.
     */
    public void sendVerifyCode(){
        sendCodeView.setClickable(false);
        sendCodeView.setClickable(false);
        viewModel.sendVerifyCode(phoneInput.getText().toString());
        LoadingHelper.showLoading(getActivity());
    }
    //发送验证码成功
    public void onSendCodeSuccess(BaseDataV2 result) {
        LoadingHelper.dismissLoading();
        ToastUtils.toastShow(getActivity(),result.getErrorMessage());
        sessionId = result.getSessionId();
        if (countDownTimer != null){
            this.sendCodeView.setText(countDownSeconds+" s");
            this.sendCodeView.setClickable(false);
            this.sendCodeView.setEnabled(false);
            countDownTimer.start();
        }
    }

    //发送验证码失败
    public void onSendCodeFail(int code,String message) {
        LoadingHelper.dismissLoading();
        ToastUtils.toastShow(getActivity(),"发送验证码失败：["+code+":"+message+"]");
        this.sendCodeView.setClickable(true);
        this.sendCodeView.setEnabled(true);
    }

    /**
     * 登录账号成功之后调用的方法
     */
    public void onLoginSuccess(LoginInfoBean accountInfo,String loginType, boolean isSave) {
        LoadingHelper.dismissLoading();
        SPUtils.put(getActivity(), "isautologin", true);
        if (accountInfo.getData() != null){
            if (isSave){
                // isSave chooses the store: LoginInfoUtils saves to SD card, otherwise the name,
                // password and a saved flag go into three shared preferences.
                LoginInfoUtils.addLoginInfoToSDCard(getActivity(), accountInfo.getData().getUname(), accountInfo.getData().getPwd(),loginType, true);
            }else{
                TwUtils.setSharePreferences(getActivity(), "eltator_account", accountInfo.getData().getUname());
                TwUtils.setSharePreferences(getActivity(), "eltator_password", accountInfo.getData().getPwd());
                TwUtils.setSharePreferences(getActivity(), "eltator_issave", true);
            }
            TwBaseInfo.gSessionObj.setInfoBean(getActivity(), accountInfo);
            LoginController.getInstance().onLoginComplete(getActivity(), accountInfo.getData().getUname(), accountInfo.getData().getPwd(),
                    true, "", "1", accountInfo.getData().getCancelResetLogin(), accountInfo.getData().getCancelResetMsg(),accountInfo.getData().isFcm());

            if (accountInfo.getData().getReg() == 1)
                LogReportUtils.getDefault().onRegisterReport(accountInfo.getData().getUname(),accountInfo.getData().getUid()+"");
        }
    }
    /**
     * 登录失败
     */
    public void showLoginError(final int code,final String message,final String requestId) {
        if (rootView.getVisibility() == View.INVISIBLE){
            rootView.setVisibility(View.VISIBLE);
            switchLoginType(loginTypePhone);
        }
        LoadingHelper.dismissLoading();
        // The message joins a fixed notice, the numeric code and the server message on separate
        // lines.
        final String msg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n" + "错误码：" + code + "\n" + message;
        // If building or showing the dialog throws, the same message is shown as a toast instead.
        try {
            final TwCommomDialog mTwCommomDialog = new TwCommomDialog();
            mTwCommomDialog.setContent(msg).setRequestId(requestId).setDiaCancelable(true).setShowOneBtn(true)
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mTwCommomDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show(getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            ToastUtils.toastShow(getActivity(), msg);
        }
    }

    /**
     * Passes the current trimmed account and password with the server's dialog data to
     * VerifyDialog, which handles the follow-up.
     */
    public void showLoginErrorHandle(LoginInfoBean.Data.Dialog dialog){
        LoadingHelper.dismissLoading();
        VerifyDialog loginErrorHandleDialog = new VerifyDialog();
        loginErrorHandleDialog.setVerifyInfo(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(), dialog);
        loginErrorHandleDialog.show(getActivity(),"LoginErrorHandleDialog");
    }


    //将SD卡中已登录的账号名称上传到服务器校验
    public void uploadSdCardAccounts() {
        List<LoginInfo> sdcards = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray ids = new JSONArray();
            for (int i = 0; i < sdcards.size(); i++) {
                JSONObject o = new JSONObject();
                o.put("uname", sdcards.get(i).getU());
                o.put("pwd", "");
                ids.put(o);
            }
            String toSever = ids.toString();
            LoadingHelper.showLoading(getActivity());
            viewModel.filterAccounts(toSever);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from scratch: inner accounts first, newest first and without duplicates by
     * equals. SD card accounts are added only when not already present, found in checkedList and
     * holding a non-empty password. A null checkedList keeps only inner accounts. For example,
     * inner [A,B], SD [B,C,D], checked [C,D] with D lacking a password gives [B,A,C].
     */
    public void loadLoginAccounts(List<LoginInfo> checkedList) {
        LoadingHelper.dismissLoading();
        this.loginInfoList = new ArrayList<>();
        List<LoginInfo> innerLoginInfo = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        for (int i = innerLoginInfo.size() - 1; i > -1; i--) {
            if (!this.loginInfoList.contains(innerLoginInfo.get(i))) {
                this.loginInfoList.add(innerLoginInfo.get(i));
            }
        }
        if (checkedList != null) {
            List<LoginInfo> sdCardLoginInfo = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = sdCardLoginInfo.size() - 1; i > -1; i--) {
                if (!this.loginInfoList.contains(sdCardLoginInfo.get(i))) {
                    if (checkedList.contains(sdCardLoginInfo.get(i))) {
                        if (!TextUtils.isEmpty(sdCardLoginInfo.get(i).getP())) {
                            this.loginInfoList.add(sdCardLoginInfo.get(i));
                        }
                    }
                }
            }
        }

        // Reveals the layout hidden by resetRootView, then chooses quick login when any account
        // survived and the default method otherwise.
        rootView.setVisibility(View.VISIBLE);
        if (loginInfoList.size() > 0) {
            showQuickLogin();
        }else{
            startDefaultLogin();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Prefills the phone field once the view exists, independent of the account reload that
        // onResume starts.
        super.onViewCreated(view, savedInstanceState);
        restoreCachedAccount();
    }

    /**
     * Fills in the name of the last phone login from the view model and puts the cursor after it.
     */
    public void restoreCachedAccount() {
        LoginInfo loginInfo = viewModel.getLastPhoneLoginInfo(getActivity());
        this.phoneInput.setText(loginInfo.getU());
        this.phoneInput.setSelection(this.phoneInput.getText().length());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (accountPopup != null) accountPopup.dismiss();
        if (quickAccountPopup != null) quickAccountPopup.dismiss();
    }
}
