/*
 * Drives login as a lazily created singleton. login() shows the auto-login popup when the
 * auto-login flag and a saved account and password all exist; otherwise it queues a login dialog
 * whose class may be chosen by metadata. Successful logins converge on onLoginComplete. It syncs
 * real-name data from the global session, closes the login dialog and saves credentials. It then
 * shows a welcome toast, reports a JSON payload to the plugin listener, and opens an
 * authentication dialog when fcm is false. The global session must hold the new login before
 * onLoginComplete runs.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

/**
 * 登录的控制类
 */

public class LoginController {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoginController instance;

    /**
     * Cached together with the activity it was built for; showLoginPopup builds a new popup when a
     * different activity asks.
     */
    private SwitchAccountLoadingPopup loginPopup;

    private Activity loginPopupActivity;

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    public void login(final Activity activity, final String channelId) {
        LogUtil.e("twlogincontrol  login");
        FloatBallWindow.getInstance().hideFloatButton();
        // All three must be present: a stored true flag plus a non-empty saved account and
        // password. If either value is empty, the dialog is used even when the flag is true.
        Boolean autoLogin = (Boolean) SPUtils.get(activity, "isautologin", false);
        if (autoLogin
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            LogUtil.e("twlogincontrol 自动login");
            showLoginPopup(activity, channelId);
        } else {
            LogUtil.e("twlogincontrol 显示弹窗");
            // The stored login type is reset to empty before a manual login starts.
            SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", "");
            BaseDialogFragment fragment = createLoginDialog(activity.getFragmentManager(), activity);
            // Queued under the tag logindialog, which onLoginComplete and createLoginDialog later
            // use to find the same fragment.
            DialogShowManager.getInstance().enqueue(activity, fragment, "logindialog");
        }
    }

    /**
     * 显示提示弹窗
     *
     * @param activity
     * @param dataTips
     */
    public void showTipsDialog(Activity activity, DialogDataTipsBean dataTips) {
        // A single-button dialog; the button text comes from the tips bean and a click only
        // dismisses it.
        final TwCommomDialog dialog = new TwCommomDialog();
        dialog.setShowOneBtn(true);
        dialog.setDisplayType(1);
        dialog.setContentTextSize(12);
        dialog.setContent(dataTips.getMsge());
        dialog.setLeftBtnText(dataTips.getButton().getUser_back());
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), "loginCommonDialog");
    }


    /**
     * 登录完成的操作
     *
     * @param activity
     * @param loginType 登录类型
     * @param channelId
     */
    public void onLoginComplete(final Activity activity,
                                final String account, String pwd, boolean isSavePsd, String loginType, final String channelId, int cancel_reset_login, String cancel_reset_msg, boolean fcm) {
        // Stops when the activity is missing, finishing or destroyed, because the dialogs and
        // toast below need a live activity; no success is then reported to the plugin listener.
        if (activity == null || activity.isFinishing()) return;
        if (activity.isDestroyed()) {
            return;
        }
        if (null != TwBaseInfo.gSessionObj) {
            // An empty fcm string maps to code 0; any other value must parse as an int, or
            // parseInt throws NumberFormatException.
            TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
        }
        String mAgentId = CommonFunctionUtils.getAgentId(activity);
        String mSiteId = CommonFunctionUtils.getSiteId(activity);
        AuthenticationNoticeDialog.prepareActivity(activity);
        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);
        String deviceParams = Util.getDeviceParams(activity);
        LoadingHelper.dismiss();

        // Finds the login dialog by its queue tag; dismissing with state loss allowed avoids an
        // exception when the activity has already saved its state.
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");

        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }

        // Saves only when both account and password are non-empty; isSavePsd is passed on to the
        // helper unchanged.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            //登录成功后，将账号和密码保存到本地
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, pwd, loginType, isSavePsd);
        }

        // Builds a custom toast at the top of the screen from a layout looked up by name, with the
        // account name inserted into the greeting text.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_swiaccountloading"), null);
        TextView textView = (TextView) layout.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_text"));
        textView.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();


        // openid and sessionid come from the global session, not from the account argument, so it
        // must be non-null here; both callers shown set it before calling.
        String loginJson = buildLoginJson(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceParams, mAgentId, mSiteId);

        // Reports success to the game side with the JSON and the channel id passed into login.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(loginJson, channelId);


        // Runs after success has already been reported, so the authentication dialog appears on
        // top of a completed login.
        if (!fcm) {
            AuthenticationDialog.newInstance("").show(activity.getFragmentManager(), "authenticationDialog");
        }

    }

    /**
     * All keys are literals and all values are strings, so put is not expected to throw. Android's
     * JSONObject.put removes the key when the value is null, so a null site_id yields JSON without
     * a site_id entry. platflag is always the string 1.
     */
    private String buildLoginJson(String userName, String sessionid, String imei, String agent_id, String site_id) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("openid", userName);
            jsonObj.put("sessionid", sessionid);
            jsonObj.put("uuid", imei);
            jsonObj.put("agent_id", agent_id);
            jsonObj.put("site_id", site_id);
            jsonObj.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * 便于外部调用的账号密码登录
     *
     * @param context
     * @param account
     * @param password
     * @param channelId
     */
    public void loginWithAccount(final Context context, final String account, final String password, final boolean isSavePsd, final String channelId) {
        String sessionId = "" + SPUtils.get(TwBaseInfo.gContext, "sessionid", "");


        try {
            // The login request goes through the repository; the callbacks below handle its
            // result.
            AccessRepository.provide().loginByAccount(account, password, new Contract.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                    // Flags are written only when isSavePsd is true; false leaves whatever flags
                    // were stored before.
                    if (isSavePsd) {
                        SPUtils.put(context, "isautologin", true);
                        SPUtils.put(context, "savepsd", true);
                    }
                    AuthenticationNoticeDialog.sTipsPayFlag = true;
                    // The session is updated before onLoginComplete because that method reads it.
                    TwBaseInfo.gSessionObj.setInfoBean(context, loginInfoBean);
                    // context is cast to Activity here and on the next line, so callers must pass
                    // an Activity or a ClassCastException is thrown.
                    LoginController.this.onLoginComplete((Activity) context, account, password, isSavePsd, "account", channelId, loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
                    // Shown after completion with the entered password and the server's uname and
                    // uid; the uid becomes a string through concatenation.
                    com.eltator.ui.RegisterSuccessDialog.show2((Activity) context, account, password, loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
                }

                @Override
                public void onLoginFail(int errorCode, String errorMsg, String errorUrl, String errorMRs, String requestId) {
                    // Failure only shows the server message with its request id appended, for
                    // example a message of bad password and id 42 gives bad
                    // password[requestId=42]; no stored flags change.
                    ToastUtils.toastShow(TwBaseInfo.gContext, errorMsg + "[requestId=" + requestId + "]");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is printed and swallowed, and neither
            // callback runs.
            e.printStackTrace();
        }

    }

    public void loginWithReturn(final Activity context, final String account, String password, boolean isSavePsd, String channelId, LoginReturn loginReturn) {
    }

    /**
     * 创建登录的Dialog
     *
     * @return
     */
    private BaseDialogFragment createLoginDialog(FragmentManager fragmentManager, Activity activity) {

        // An existing dialog under the tag is reused as is; only a newly created one gets the
        // cancelable setting below.
        BaseDialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (fragment == null) {
            // In this mode the class name comes from getXLoginDialog and must be a LoginDialog
            // subclass; otherwise it comes from getLoginDialog and must be a LoginDialog2
            // subclass.
            if (TwConnectSDK.getInstance().isUseXGameSDK()) {
                String clazzName = MetaDataConfig.getInstance().getXLoginDialog();
                LogUtil.e("小游戏clazz = " + clazzName);
                if (!TextUtils.isEmpty(clazzName)) {
                    try {
                        // Needs an accessible no-argument constructor; any failure to load, create
                        // or cast the class falls back to the default dialog type.
                        fragment = (LoginDialog) Class.forName(clazzName).newInstance();
                    } catch (Exception e) {
                        fragment = new LoginDialog();
                    }
                } else {
                    fragment = new LoginDialog();
                }
            } else {
                String clazzName = MetaDataConfig.getInstance().getLoginDialog();
                if (!TextUtils.isEmpty(clazzName)) {
                    try {
                        fragment = (LoginDialog2) Class.forName(clazzName).newInstance();
                    } catch (Exception e) {
                        fragment = new LoginDialog2();
                    }
                } else {
                    fragment = new LoginDialog2();
                }
            }
            // A true metadata flag makes the dialog non-cancelable.
            fragment.setCancelable(!TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
        }

        LogUtil.e("login 类 = " + fragment.getClass().getName());

        return fragment;
    }


    private void showLoginDialog(FragmentManager fragmentManager, BaseDialogFragment fragment) {

        if (fragment != null && !fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragmentManager.beginTransaction().add(fragment, "logindialog").commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(fragment, "logindialog").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }


    /**
     * 显示切换账号等待Popup
     */
    private void showLoginPopup(final Activity activity, final String channelId) {


        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A new popup is built on first use or when the activity has changed; otherwise the cached
        // one is reused.
        if (loginPopup == null || loginPopupActivity != activity) {
            loginPopup = new SwitchAccountLoadingPopup(activity);
            loginPopupActivity = activity;
        }

        // Returns while the popup is showing, so a repeated login call does not replace its
        // callback.
        if (loginPopup.isShowing()) {
            return;
        }
        // A new LoginFallback is set on each show, binding this controller, the activity and the
        // channel id for the popup's two outcomes.
        loginPopup.setCallback(new LoginFallback(this, activity, channelId));
        loginPopup.setOutsideTouchable(false);
        loginPopup.show();
    }

}
