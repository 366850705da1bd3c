/*
 * Hosts the login dialog. One container swaps between login, registration and password-reset
 * views, and a ViewStack tracks them so back steps return to earlier views and existing instances
 * are reused. initView reads cached init config and manifest metadata into mode flags, registers
 * for EventBus events, and hands saved account names to the view model. filterAccountSuccess takes
 * a filtered list and picks the first view, and LoginEvent codes drive later navigation through
 * changeView. The stack and title bar helper are created in initView and the stack is dropped in
 * onDestroyView, so navigation must happen between those two calls.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.DouyinLoginView;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.internal.user.view.login.WeChatLoginView;
import com.eltator.gamesdk.internal.user.view.password.ForgetPasswordServiceTipsView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDialog2 extends AbsDialogFragmentViewController<AccountFilterViewModel> implements View.OnClickListener {
    private final String CDEOLOGIN = "手机登录";

    public LinearLayout mBaseChildView;
    public RelativeLayout mRelativeLayoutLoginView;
    private ProgressBar mProgressBarLoading;


    private boolean regHidden = false;
    /**
     * Set from the config's getOnlyAccountPwdLogin: 1 opens account login directly, 2 opens phone
     * login directly, 0 uses the normal flow. Any nonzero value also sets regHidden.
     */
    public int mOnlyAccountLogin = 0;

    /**
     * True only when the server enables one-click login and the manifest carries
     * ELTATOR_ONELOGIN_APPID; phoneLoginSelector checks it.
     */
    private boolean mIsOneLogin = false;
    public ImageView mImageViewRightMenuButton;
    private int mShowType = -1;
    /**
     * Saved accounts offered for quick login, rebuilt by filterAccountSuccess. A non-empty list
     * makes the fast login view the first view, unless a mode flag overrides it.
     */
    public List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();
    private ImageView mBack;
    private String logindata;
    /**
     * Held by back() while it pops and peeks; the other methods that change viewStack do not take
     * it.
     */
    public final Object lock = new Object();

    public ViewStack viewStack;
    public String mServiceUrl;
    public TitleBarHelper tittleBarUtils;

    /**
     * Replaced by the config's defaultLoginType when a ui config exists; showLoginType acts only
     * on user and wx.
     */
    public String mDefaultLoginType = "phone";
    /**
     * Default type still to show after the one-click pre-token callback fires. It is set when
     * phoneLoginSelector returned without pushing a view.
     */
    private String mPendingLoginType = null;

    /**
     * Clears the field before showing, so a pending type is used once; null does nothing.
     */
    private void showPendingLoginType() {
        String type = mPendingLoginType;
        mPendingLoginType = null;
        if (type != null) {
            showLoginType(type);
        }
    }

    /**
     * user opens account login and wx opens WeChat login. Any other value, including phone, adds
     * nothing on top of the view already shown.
     */
    private void showLoginType(String type) {
        switch (type) {
            case "user":
                showAccountLoginView();
                break;
            case "wx":
                showWeChatLogin();
            default:
                break;
        }
    }

    /**
     * Replaces the container's only child and pushes the view under its simple class name. The
     * back arrow shows once the top index is above 0: the first push gives top 0 (hidden), the
     * second gives 1 (shown).
     */
    public void addView(View view) {
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(view, 0, getChildViewParams());
        ViewStack.StackEntry<View> viewStackEntry = new ViewStack.StackEntry<>(view.getClass().getSimpleName(), view);
        viewStackEntry.setName(view.getClass().getSimpleName());
        viewStack.push(viewStackEntry);
        tittleBarUtils.setBackVisible(viewStack.getTop() > 0);

    }


    /**
     * Drops the current view and redisplays the one below through showView, which does not push it
     * again. If only one entry was left, the stack ends empty and the container keeps showing the
     * popped view.
     */
    public void back() {
        synchronized (lock) {

            if (!viewStack.isEmpty()) {
                viewStack.pop();
                if (!viewStack.isEmpty()) {
                    ViewStack.StackEntry viewStackEntry = viewStack.peek();
                    showView((View) viewStackEntry.getValue(), viewStackEntry.getName());
                    // Hides the back arrow when the redisplayed view is the bottom entry.
                    if (viewStack.getTop() <= 0) {
                        tittleBarUtils.setBackVisible(false);

                    }
                }
            }
        }
    }

    /**
     * 切换登录的页面
     *
     * @param loginEvent
     */
    public void changeView(LoginEvent loginEvent) {
        TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        // Dispatches on the event code. 1 closes the dialog, 2 warns about the SIM card and SMS
        // permission before phone login, and 11 and 21 go through phoneLoginSelector. The other
        // codes open one specific view; 15, 16, 17 and 18 carry data in the message.
        if (loginEvent.getCode() == 1) {
            dismiss();
        } else if (loginEvent.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showPhoneLoginView();
        } else if (loginEvent.getCode() == 11) {
            phoneLoginSelector();
        } else if (loginEvent.getCode() == 15) {
            // 跳转手机验证码界面
            tittleBarUtils.setRightVisible(false).setTitleVisible(true).setTitle("请填写手机短信验证码");
            showPhoneCodeView(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 12) {
            showAccountLoginView();
        } else if (loginEvent.getCode() == 13) {
            showRegisterQuickView();
        } else if (loginEvent.getCode() == 22) {
            showWeChatLogin();
        } else if (loginEvent.getCode() == 23) {
            showDouyinLogin();
        } else if (loginEvent.getCode() == 16) {
            showResetPwdAccountVerifyView(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 17) {
            try {
                // Code 17 carries JSON with account and phone fields; invalid JSON is only logged
                // and the view stays as it is.
                JSONObject jsonObject = new JSONObject(loginEvent.getMsg());
                showResetPwdPhoneVerifyView(jsonObject.optString("account"), jsonObject.optString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginEvent.getCode() == 18) {
            // 跳转重置密码界面
            mBaseChildView.removeAllViews();
            // showResetPwdView ignores an empty phone number, so an empty message leaves the
            // container blank.
            showResetPwdView(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 19) {
            back();
        } else if (loginEvent.getCode() == 20) {
            showResetPasswordServiceTipView();
        } else if (loginEvent.getCode() == 21) {
            // Code 21 clears every stack entry first, so back no longer returns to earlier views.
            viewStack.resetTo(-1);
            phoneLoginSelector();
        } else {
            TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        }
        // Runs after every code. The service button shows only for 11, 12 and 22, which overrides
        // what the opened view set: code 2 ends with it hidden even though showPhoneLoginView made
        // it visible.
        if (loginEvent.getCode() == 12 || loginEvent.getCode() == 11 || loginEvent.getCode() == 22) {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);

        } else {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        }

    }


    /**
     * 过滤当前登录账号成功
     *
     * @param loginInfos
     */
    public void filterAccountSuccess(List<LoginInfo> loginInfos) {
        // Swaps the loading spinner for the login layout, then rebuilds the quick-login list from
        // scratch.
        mProgressBarLoading.setVisibility(View.GONE);
        mRelativeLayoutLoginView.setVisibility(View.VISIBLE);
        mCurrentGameLoginInfoList = new ArrayList<LoginInfo>();
        //放入自己缓存的账号，不进行过滤
        List<LoginInfo> info = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        // Accounts cached in the app are added from last stored to first, without filtering;
        // contains() relies on LoginInfo equality to skip duplicates.
        for (int i = info.size() - 1; i > -1; i--) {
            if (!mCurrentGameLoginInfoList.contains(info.get(i))) {
                mCurrentGameLoginInfoList.add(info.get(i));
            }
        }
        // SD card accounts are added only when the filter result is non-null. Each must also be in
        // that result, not already listed, and have a non-empty getP().
        if (loginInfos != null) {
            List<LoginInfo> tempInfo = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = tempInfo.size() - 1; i > -1; i--) {
                // 这个判断是过滤重复的的账号，放在最后
                if (!mCurrentGameLoginInfoList.contains(tempInfo.get(i)) && loginInfos.contains(tempInfo.get(i)) && !TextUtils.isEmpty(tempInfo.get(i).getP())) {
                    mCurrentGameLoginInfoList.add(tempInfo.get(i));
                }
            }
        }
        // Mode flags take priority over saved accounts: 1 and 2 skip the fast login view even when
        // accounts exist.
        if (mOnlyAccountLogin == 1) {
            //直接跳转到账号登录
            showAccountLoginView();
            return;
        }
        if (mOnlyAccountLogin == 2) {
            //直接跳转到手机登录
            showPhoneLoginView();
            return;
        }
        if (mCurrentGameLoginInfoList.size() > 0) {
            showFastLoginView();
            return;
        }

        // Compares the top index to see whether phoneLoginSelector pushed a view at once. For
        // example, top is -1 before and still -1 after preGetToken starts, so the default type is
        // parked for the callback to show. Otherwise a user or wx default view is pushed on top of
        // the phone view.
        int top = viewStack.getTop();
        phoneLoginSelector();
        if (viewStack.getTop() == top) {
            mPendingLoginType = mDefaultLoginType;
            return;
        }
        showLoginType(mDefaultLoginType);
    }

    @Override
    public void onClick(View view) {
        // The service button opens the web page at mServiceUrl, which stays null if the cached
        // config could not be read.
        if (view == mBack) {
            back();
        } else if (view == mImageViewRightMenuButton) {
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", this.mServiceUrl);
            getActivity().startActivity(intent);
        }

    }


    public void showOneLoginView() {
        // The flag passed is whether the stack already held entries, measured before this view is
        // pushed.
        addView(new PhoneOnceLoginView(mContext, viewStack.getTop() > -1));

    }

    public void showPhoneCodeView(String phone) {
        addView(new PhoneLoginCodeView(mContext, phone));
    }


    public void showRegisterQuickView() {
        RegisterView quickView = new RegisterView(mContext);
        // Attaches inflate-finish report code 20 before the view is added.
        addViewInflateFinishReport(quickView, new String[]{"20"});
        addView(quickView);
    }


    public void showResetPasswordServiceTipView() {

        addView(new ForgetPasswordServiceTipsView(mContext));
        // Turns the title bar into a close-only tips header. Its back listener restores the normal
        // bar before stepping back.
        tittleBarUtils.setCloseVisible(true).setBackVisible(false).setRightVisible(false).setTitleVisible(true).setTitle("温馨提示").setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tittleBarUtils.setCloseVisible(false).setBackVisible(true).setRightVisible(true).setTitleVisible(false);
                back();
            }
        });
    }

    private void initAgreement(Activity activity) {
    }


    /**
     * 展示页面
     *
     * @param view
     * @param className
     */
    public void showView(View view, String className) {
        // back() calls this to redisplay an entry already on the stack, so it does not push. When
        // a phone login view returns as the only entry and no saved accounts exist, the stack is
        // reset and that view pushed again as the sole entry.
        tittleBarUtils.setRightVisible(true).setTitleVisible(false);
        mBaseChildView.removeAllViews();
        if (view instanceof PhoneLoginView || view instanceof PhoneOnceLoginView) {
            if (viewStack.getTop() == 0 && (mCurrentGameLoginInfoList == null || mCurrentGameLoginInfoList.size() == 0)) {
                if (viewStack.getTop() > -1) {
                    viewStack.resetTo(-1);
                    ViewStack.StackEntry<View> viewStackEntry = new ViewStack.StackEntry<>(view.getClass().getSimpleName(), view);
                    viewStackEntry.setName(view.getClass().getSimpleName());
                    viewStack.push(viewStackEntry);
                }
            }
        }

        mBaseChildView.addView(view, getChildViewParams());
        // Shows the service button only for account, phone and WeChat login views, matched by
        // simple class name.
        if (className.equals(AccountLoginView.class.getSimpleName()) || className.equals(PhoneLoginView.class.getSimpleName()) || className.equals(WeChatLoginView.class.getSimpleName())) {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        } else {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View inflate) {
        // Outside taps cannot close the dialog. The animation is set only when the style resolves
        // to a positive id, and any failure is only logged.
        if (this.getDialog() != null) {
            try {
                this.getDialog().setCanceledOnTouchOutside(false);
                int animationId = TwUtils.addRInfo("style", "eltator_one_login_dialog_anim");
                if (animationId > 0) {
                    this.getDialog().getWindow().getAttributes().windowAnimations = animationId;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Paired with the unregister in onDestroyView; LoginEvent posts reach onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(this);
        mRelativeLayoutLoginView = (RelativeLayout) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_login_view"));
        mProgressBarLoading = (ProgressBar) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_loading"));
        tittleBarUtils = new TitleBarHelper(inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_titlebar")));
        mBaseChildView = (LinearLayout) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_linearlayout_logincontrol"));
        mBack = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        mImageViewRightMenuButton = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_meun"));

        mBack.setOnClickListener(this);
        mImageViewRightMenuButton.setOnClickListener(this);

        mImageViewRightMenuButton.setImageResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_server"));

        viewStack = new ViewStack(15);

        logindata = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        try {
            if (!TextUtils.isEmpty(logindata)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(logindata, InitBean.class);
                // Reads the cached init config. Registration is hidden when regHidden is 1.
                // One-click login is enabled only when the server flag is 1 and the manifest
                // metadata holds ELTATOR_ONELOGIN_APPID. Any parse failure is logged and the
                // defaults above are kept.
                if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
                if (initBean != null && initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1) {
                    if (TWSDK.getInstance().getMetaData() != null && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                        mIsOneLogin = true;
                    }
                }
                // A null anywhere along these getter chains throws, is caught below, and skips the
                // rest of this block.
                mOnlyAccountLogin = initBean.getData().getUiConfig().getOnlyAccountPwdLogin();
                if (mOnlyAccountLogin != 0 ) {
                    //把注册关闭
                    regHidden = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TwLogUtils.w("xieyi = " + BaseService.XIEYIHTML);

        // A true ELTATOR_CHECK_AUTO_LOGIN manifest flag stores isautologin as true; a false flag
        // leaves any stored value untouched.
        if (TWHttpUtils.getBooleanFromMateData(getActivity(), "ELTATOR_CHECK_AUTO_LOGIN")) {
            SPUtils.put(getActivity(), "isautologin", true);
        }

        try {
            // The cached config is parsed again in its own try, so a failure here does not undo
            // the flags set above.
            String initjson = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            LogUtil.e("init json = " + initjson);
            InitBean iBean = (InitBean) JsonUtils.fromJson(initjson, InitBean.class);
            if (iBean != null) {
                this.mServiceUrl = iBean.getData().getCustomer().getOnkf();
                if (iBean.getData().getUiConfig() != null) {
                    mDefaultLoginType = iBean.getData().getUiConfig().getDefaultLoginType();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // No login view is pushed here; the first view is chosen only when filterAccountSuccess
        // runs.
        filterCurrentPackageAccount();
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 to round: 10 dp at density 2.75
     * gives 27.5 + 0.5, which truncates to 28 px.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 退出
     */
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clears children, detaches the one-click listener, unregisters from EventBus and drops
        // the stack; navigation calls after this would find viewStack null.
        super.onDestroyView();
        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:" + e.getMessage());
        }
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        EventBus.getDefault().unregister(this);
        viewStack = null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 显示帐号登录界面
     */
    public void showAccountLoginView() {
        // Reports interval event 95. An AccountLoginView already on the stack is reused as the
        // same instance; otherwise a new one is built with the saved account list.
        LogReportUtils.getDefault().onIntervalReport("95");
        //先查看是否已经存在

        AccountLoginView viewById = null;
        ViewStack.StackEntry<FrameLayout> stackEntry = tryMultiplex(viewStack, AccountLoginView.class.getSimpleName());

        if (stackEntry != null) {

            viewById = (AccountLoginView) stackEntry.getValue();
        } else {
            viewById = new AccountLoginView(mContext, mCurrentGameLoginInfoList);
        }

        addViewInflateFinishReport(viewById, new String[]{"30"});
        addView(viewById);
    }

    public void showDouyinLogin() {
        LogUtil.e("eltator", "showDouyinLogin");
        // Same reuse pattern as WeChat login, with a new view built from the activity.
        ViewStack.StackEntry<FrameLayout> stackEntry = tryMultiplex(viewStack, DouyinLoginView.class.getSimpleName());
        if (stackEntry == null) {
            addView(new DouyinLoginView(getActivity()));
        } else {
            DouyinLoginView douyinLoginView = (DouyinLoginView) stackEntry.getValue();
            addView(douyinLoginView);
        }
    }

    /**
     * 显示快速登录界面
     */

    public void showFastLoginView() {

        // Always builds a new fast login view; unlike the other login views it is not reused from
        // the stack.
        addView(new FastLoginView(mContext, mCurrentGameLoginInfoList));
    }

    /**
     * 显示手机登录界面
     */

    public void showPhoneLoginView() {
        LogReportUtils.getDefault().onIntervalReport("70");
        PhoneLoginView viewById = null;
        ViewStack.StackEntry<FrameLayout> stackEntry = tryMultiplex(viewStack, PhoneLoginView.class.getSimpleName());
        if (stackEntry != null) {
            viewById = (PhoneLoginView) stackEntry.getValue();
        } else {
            viewById = new PhoneLoginView(mContext, mOnlyAccountLogin);
        }
        // changeView may hide this again afterwards for codes other than 11, 12 and 22.
        mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        addView(viewById);
    }

    /**
     * 显示找回密码界面
     */

    public void showResetPwdAccountVerifyView(String userAccount) {

        addView(new ResetPasswordAccountVerifyView(mContext, userAccount));

    }

    public void showResetPwdPhoneVerifyView(String userAccount, String userMobile) {
        addView(new ResetPasswordPhoneVerifyView(mContext, userAccount, userMobile));
    }

    /**
     * 显示微信登录界面
     */
    public void showWeChatLogin() {
        LogUtil.e("eltator", "showWeChatLogin");
        ViewStack.StackEntry<FrameLayout> stackEntry = tryMultiplex(viewStack, WeChatLoginView.class.getSimpleName());
        if (stackEntry == null) {
            addView(new WeChatLoginView(getActivity()));
        } else {
            WeChatLoginView wechatLoginView = (WeChatLoginView) stackEntry.getValue();
            addView(wechatLoginView);
        }
    }

    /**
     * 过滤当前账号
     */
    private void filterCurrentPackageAccount() {
        // Sends only the user names of SD card accounts, with empty passwords, as a JSON array
        // like [{"uname":"a","pwd":""}]. A JSON error is only logged, and then no first view is
        // chosen.
        List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < loginInfoList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("uname", loginInfoList.get(i).getU());
                obj.put("pwd", "");
                jsonArray.put(obj);
            }
            final String info = jsonArray.toString();
            viewModel.filterAccounts(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择一键登录或手机登录
     */
    public void phoneLoginSelector() {
        // One-click login is tried only when it is enabled, the device is a real phone or of
        // unknown type, and no one-click view is on the stack; otherwise phone login opens
        // directly.
        if (mIsOneLogin && (TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.actual_phone) ||
                TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.unknown))) {
            int byClassName = ViewStackUtils.indexOf(viewStack, PhoneOnceLoginView.class.getSimpleName());
            if (byClassName == -1) {
                // Each callback shows a view, then any pending default type, then hides the
                // loading indicator; onDestroyView clears this listener.
                TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener() {
                    @Override
                    public void onPreGetTokenSuccess(String phone, boolean status) {
                        super.onPreGetTokenSuccess(phone, status);
                        // 直接调一键登录
                        showOneLoginView();
                        showPendingLoginType();
                        LoadingHelper.dismiss();
                    }

                    @Override
                    public void onPreGetTokenFail(int code, String errMsg) {
                        super.onPreGetTokenFail(code, errMsg);
                        // 调用手机号登录
                        showPhoneLoginView();
                        showPendingLoginType();
                        LoadingHelper.dismiss();

                    }
                });
                // A token from an earlier pre-fetch shows one-click login at once. Otherwise a
                // loading indicator appears and no view is pushed until the listener above fires.
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    showOneLoginView();
                } else {
                    LoadingHelper.show(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
            } else {
                showPhoneLoginView();
            }
        } else {
            showPhoneLoginView();
        }
    }

    public void showResetPwdView(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return;
        addView(new ResetPasswordView(mContext, phoneNumber));

    }

    /**
     * 尝试复用栈中已有的同名界面
     *
     * @return 尝试复用的 View
     */
    public ViewStack.StackEntry<FrameLayout> tryMultiplex(ViewStack viewStack2, String className) {
        // Finds an entry with this class name, drops every entry above it, then pops that entry so
        // the caller can push it again through addView. For example, [Phone, Account, Reset] with
        // Account gives resetTo(1), pops Account and leaves [Phone].
        int index = ViewStackUtils.indexOf(viewStack2, className);
        if (index != -1) {
            viewStack2.resetTo(index);
            return viewStack2.pop();
        }
        return null;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    public void onEventMainThread(LoginEvent loginEvent) {
        changeView(loginEvent);

    }

    @Override
    public AccountFilterViewModel provide() {
        // The view model receives this dialog when it is created.
        return new AccountFilterViewModel(this);
    }


    public void setShowType(int showType) {
        this.mShowType = showType;
    }
}
