/*
 * Implements the PluginListener hooks with the SDK's own screens. These cover the start-up
 * agreement and permissions, init failure, error and loading dialogs, queued announcements and
 * update prompts, login, pay, real-name, bind-phone and QR-code confirmation, the floating ball,
 * and a user centre opened on a chosen page. Start-up runs initBeforeEvent first, which shows the
 * agreement unless it is switched off or was accepted for the current update date. It then runs
 * applyPermission, which asks for the switched-on permission groups and ends in
 * onAgreementAndPermissionSuccess. Results go back through the inherited pluginResultListener,
 * which is null-checked before each use.
 */
package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.manager.PolicyPermissionRequestManager;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ui.AccountCenterFragment;
import com.eltator.ui.AgreementDialog;
import com.eltator.ui.AntiOauthDialogHelper;
import com.eltator.ui.AuthenticationDialog;
import com.eltator.ui.BindPhoneTipsDialog;
import com.eltator.ui.FloatBallWindow;
import com.eltator.ui.HomeMenuDialog;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.MetaDataConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's UI plugin, which SDKInfoReader loads by name: each call opens the screen made for it
 * and reports back through pluginResultListener.
 */
public class TwPluginListener extends PluginListener {
    private static final String TAG = "TwPluginListener";

    /**
     * The activity passed in is not kept; every hook receives the activity it should use.
     */
    public TwPluginListener(Activity activity) {
    }

    /**
     * The agreement from init-before; once it is accepted the permissions are asked for, then the
     * game may start. Refusing it leaves the game closed.
     */
    @Override
    protected void initBeforeEvent(final Activity activity, final InitBeforeBean beforeBean) {
        // Any missing level of the init-before data leaves detail null, which is treated as
        // nothing to accept.
        InitBeforeBean.DataDTO.UserOnceDetailDTO detail = beforeBean == null || beforeBean.getData() == null
                ? null : beforeBean.getData().getUserOnceDetail();
        // The dialog is skipped when there is no detail, when its win switch is not 1, or when the
        // stored acceptance matches this update date; the permission step still runs in each case,
        // so start-up does not stall here.
        if (detail == null || detail.getWinSwitch() != 1 || isAccepted(activity, detail)) {
            applyPermission(activity, beforeBean);
            return;
        }
        AgreementDialog dialog = new AgreementDialog();
        dialog.setData(beforeBean);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAccept() {
                // Stores agreement_ plus the update date; if that date is 5, the stored value is
                // agreement_5, and a later, different date shows the agreement again.
                SPUtils.put(activity, "agreement", "agreement_" + detail.getUpdateDate());
                applyPermission(activity, beforeBean);
            }

            @Override
            public void onRefuse() {
                // Refusing finishes the activity, so neither applyPermission nor the success
                // callback is reached.
                activity.finish();
            }
        });
        // The dialog cannot be cancelled, so accept or refuse are the only ways out.
        dialog.setCancelable(false);
        dialog.show(activity, "AgreementDialog");
    }

    private static boolean isAccepted(Activity activity, InitBeforeBean.DataDTO.UserOnceDetailDTO detail) {
        // Compares the stored value with agreement_ plus the current date; the default "" can
        // never match a string starting with agreement_, so a first start always shows the dialog.
        return ("agreement_" + detail.getUpdateDate()).equals(SPUtils.get(activity, "agreement", ""));
    }

    /**
     * Shows the agreement again; once accepted it offers only its close button.
     */
    @Override
    protected void showAgreement(final Activity activity, final InitBeforeBean initBeforeBean) {
        AgreementDialog dialog = new AgreementDialog();
        dialog.setData(initBeforeBean);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAccept() {
                // Stores the same key initBeforeEvent checks; refusing changes nothing here, since
                // this is not the start-up flow.
                SPUtils.put(activity, "agreement", "agreement_" + initBeforeBean.getData().getUserOnceDetail().getUpdateDate());
            }

            @Override
            public void onRefuse() {
            }
        });
        dialog.show(activity, "AgreementDialog");
    }

    /**
     * Asks, one after the other, for the permissions that init-before switches on, then reports
     * that agreement and permissions are done, whatever the user granted.
     */
    @Override
    protected void applyPermission(Activity activity, InitBeforeBean beforeBean) {
        // One request is built per enabled group; items whose win switch is not 1, or whose
        // permission list is null or empty, are skipped.
        List<PolicyPermissionRequestManager.Permission> permissions = new ArrayList<>();
        if (beforeBean != null && beforeBean.getData() != null && beforeBean.getData().getPermissions() != null) {
            for (InitBeforeBean.DataDTO.Permissions item : beforeBean.getData().getPermissions()) {
                if (item.getWinSwitch() != 1 || item.getPermission() == null || item.getPermission().isEmpty()) {
                    continue;
                }
                PolicyPermissionRequestManager.Permission permission = new PolicyPermissionRequestManager.Permission();
                // A group's permissions are asked for together as one array; title and content are
                // set only when the item carries a dialog.
                permission.setPermissions(item.getPermission().toArray(new String[0]));
                if (item.getDialog() != null) {
                    permission.setTitle(item.getDialog().getTitle());
                    permission.setContent(item.getDialog().getText());
                }
                permissions.add(permission);
            }
        }
        // Only onComplete acts; onNext, onDenied and onGranted are empty, so a refused group does
        // not stop the flow.
        new PolicyPermissionRequestManager().requestPermission(permissions, new PolicyPermissionRequestManager.OnPermissionResultListener() {
            @Override
            public void onComplete(List<PolicyPermissionRequestManager.Permission> result) {
                if (pluginResultListener != null) {
                    pluginResultListener.onAgreementAndPermissionSuccess();
                }
            }

            @Override
            public void onNext(PolicyPermissionRequestManager.Permission permission) {
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
            }
        });
    }

    @Override
    protected void showPolicyPermissionRequestTipDialog(Activity activity, String title, String content,
                                                        final View.OnClickListener leftOnCLickListener,
                                                        final View.OnClickListener rightOnCLickListener) {
        final TwCommomDialog dialog = new TwCommomDialog();
        // The left button refuses and the right goes to authorise; with cancel off, control
        // returns to the caller only through one of the two listeners.
        dialog.setTitle(title).setContent(content).setLeftBtnText("拒绝").setRightBtnText("去授权").setDiaCancelable(false);
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, on both buttons.
                dialog.dismiss();
                leftOnCLickListener.onClick(v);
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                rightOnCLickListener.onClick(v);
            }
        });
        dialog.show(activity, "PolicyPermissionTipDialog");
    }

    /**
     * An init step failed: tells why and offers to try the step again.
     */
    @Override
    protected void showInitFailDialog(final Activity activity, int ret, String msg, String requestId, final boolean isInitBefore) {
        final TwCommomDialog dialog = new TwCommomDialog();
        // The content puts the code in brackets before the message, so ret 500 and msg timeout
        // show as [500] timeout; the request id is shown alongside.
        dialog.setTitle("初始化失败").setContent("[" + ret + "] " + msg).setRequestId(requestId)
                .setLeftBtnText("重试").setShowOneBtn(true).setDiaCancelable(false);
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retry repeats only the step that failed: init-before when isInitBefore is true,
                // otherwise initOaid.
                if (isInitBefore) {
                    TwConnectSDK.getInstance().requestInitBefore();
                } else {
                    TwConnectSDK.getInstance().initOaid();
                }
            }
        });
        dialog.show(activity, "InitFailDialog");
    }

    @Override
    protected void showErrorDialogTips(Activity activity, String content, String requestId) {
        // Without an activity or with null or empty text, nothing is shown and the call returns
        // silently.
        if (activity == null || TextUtils.isEmpty(content)) {
            return;
        }
        new TwCommomDialog().setContent(content).setRequestId(requestId).setShowOneBtn(true)
                .show(activity, "ErrorDialogTips");
    }

    @Override
    protected Dialog showLoadingDialog(Activity activity, String hint) {
        return LoadingHelper.showLoadingDialog(activity, hint, false);
    }

    @Override
    protected void dismissLoadingDialog(Activity activity) {
        // dismissLoading takes no activity, so the argument is not used.
        LoadingHelper.dismissLoading();
    }

    @Override
    protected void showAnnouncement(Activity activity, AnnouncementBean data) {
        // One dialog per pop-up, queued so that they show one after the other: a web page
        // (tc_style 1) or a text with its buttons (tc_style 6). No screen takes the other styles.
        if (activity == null || data == null || data.getData() == null || data.getData().getPopList() == null) {
            return;
        }
        List<AnnouncementBean.Data.PopInfo> popList = data.getData().getPopList();
        // The index i goes into each queue tag so that tags differ, e.g. two web pop-ups become
        // NoticeDialog0 and NoticeDialog1.
        for (int i = 0; i < popList.size(); i++) {
            AnnouncementBean.Data.PopInfo popInfo = popList.get(i);
            Bundle args = new Bundle();
            android.app.DialogFragment dialog;
            // A web pop-up passes its URL as path and its aspect ratio to NoticeDialog; a text
            // pop-up passes the whole PopInfo under POP_INFO_KEY.
            if (popInfo.getTcStyle() == AnnouncementBean.Data.PopInfo.POP_TYPE_WEBVIEW) {
                args.putString("path", popInfo.getContent_ul());
                args.putFloat("aspect_ratio", popInfo.getAspectRatio());
                dialog = new com.eltator.ui.NoticeDialog();
            } else if (popInfo.getTcStyle() == AnnouncementBean.Data.PopInfo.POP_TYPE_TEXT) {
                args.putSerializable(com.eltator.ui.PopInfoDialog.POP_INFO_KEY, popInfo);
                dialog = new com.eltator.ui.PopInfoDialog();
            } else {
                Log.i(TAG, "no screen for announcement style " + popInfo.getTcStyle());
                // A skipped style still uses up its index, so the tags can have gaps.
                continue;
            }
            dialog.setArguments(args);
            com.eltator.gamesdk.dialog.DialogShowManager.getInstance()
                    .enqueue(activity, dialog, dialog.getClass().getSimpleName() + i);
        }
    }

    @Override
    protected void showUpdate(Activity activity, VersionUpdateBean bean) {
        // A missing update or download type is the plain case: an optional update, downloaded
        // in the app.
        if (activity == null || bean == null || bean.getData() == null) {
            return;
        }
        VersionUpdateBean.Data data = bean.getData();
        Bundle args = new Bundle();
        args.putString(com.eltator.ui.VersionUpdateDialog.tipKey, data.getUpdateTip());
        args.putString(com.eltator.ui.VersionUpdateDialog.versionNameKey, data.getVersionName());
        args.putString(com.eltator.ui.VersionUpdateDialog.downloadPathKey, data.getDownloadPath());
        // TextUtils.isEmpty covers both null and "", so the dialog always reads a string, never
        // null, for a missing type.
        args.putString(com.eltator.ui.VersionUpdateDialog.updateTypeKey, TextUtils.isEmpty(data.getUpdateType()) ? "" : data.getUpdateType());
        args.putString(com.eltator.ui.VersionUpdateDialog.downloadTypeKey, TextUtils.isEmpty(data.getDownloadType()) ? "" : data.getDownloadType());
        com.eltator.ui.VersionUpdateDialog dialog = new com.eltator.ui.VersionUpdateDialog();
        dialog.setArguments(args);
        // Queued under one fixed tag, unlike the indexed announcement tags.
        com.eltator.gamesdk.dialog.DialogShowManager.getInstance().enqueue(activity, dialog, "VersionUpdateDialog");
    }

    @Override
    protected void sdkLogin(Activity activity, String thirdChannel) {
        // The whole login flow, including third-party channels, is handed to LoginController.
        LoginController.getInstance().login(activity, thirdChannel);
    }

    @Override
    protected void showAuthenticationDialog(Activity activity, boolean finishActivityOnDismiss) {
        // The flag is inverted on the way in: finishActivityOnDismiss true passes false as the
        // dialog's second argument.
        AuthenticationDialog.newInstance("", !finishActivityOnDismiss).show(activity.getFragmentManager(), "authenticationDialog");
    }

    @Override
    protected void sdkPay(Activity activity, TWPayParams params, TWOrder twOrder) {
        // The pay dialog (or the TW_PAY_DIALOG class) takes the params; the order, with its
        // vouchers, goes to it beside them.
        com.eltator.ui.PayDialog.setOrder(twOrder);
        com.eltator.ui.ControlCenter.getInstance().showPayDialog(activity, params);
    }

    @Override
    protected void sdkDeleteAccount(Activity activity, TwUser user, InitBeforeBean initBeforeBean) {
        // Deletion is a page of the user centre; the user and init-before data are not used here.
        showHomeMenu(activity, AccountCenterFragment.DELETE_ACCOUNT_TARGET);
    }

    @Override
    protected void initFloatView(Activity activity) {
        // The ball is attached to this activity before it is shown.
        FloatBallWindow.getInstance().attach(activity);
        FloatBallWindow.getInstance().showFloatButton();
    }

    @Override
    protected void destroyFloatView(Activity activity) {
        // Released rather than hidden; initFloatView has to run again before showFloatView can
        // show it.
        FloatBallWindow.getInstance().release();
    }

    @Override
    protected void showFloatView(Activity activity) {
        FloatBallWindow.getInstance().showFloatButton();
    }

    @Override
    protected void showPersonalCenter(Activity activity) {
        showHomeMenu(activity, null);
    }

    @Override
    protected void showOnlineService(Activity activity) {
        showHomeMenu(activity, HomeMenuDialog.CUSTOMER_SERVICE_TARGET);
    }

    /**
     * A third-party login answered: the account is logged in as after any other login.
     */
    @Override
    protected void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean, String thirdChannel) {
        // This hook gets no activity, so the SDK's current one is used for both storing the
        // session and completing the login.
        Activity activity = TwConnectSDK.getInstance().getActivity();
        // The session is stored before onLoginComplete; thirdChannel fills two argument positions,
        // and the result's cancel-reset and isFcm fields are passed through.
        TwBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
        LoginInfoBean.Data data = loginInfoBean.getData();
        LoginController.getInstance().onLoginComplete(activity, data.getUname(), data.getPwd(), true, thirdChannel,
                thirdChannel, data.getCancelResetLogin(), data.getCancelResetMsg(), data.isFcm());
    }

    @Override
    protected void showUserCenterDialog(Activity activity) {
        showHomeMenu(activity, null);
    }

    @Override
    protected void showBindPhoneDialog(final Activity activity) {
        // Two empty strings are sent; only a reply with tips opens the prompt, and errors are
        // ignored, so nothing shows on failure.
        BusinessRepository.provide().checkRequestBindPhone("", "",
                new Contract.GetBindPhoneCallBack() {
                    @Override
                    public void onBindPhoneData(CheckBindPhoneBean bean) {
                        // No data or no tips means no prompt.
                        if (bean.getData() == null || bean.getData().getDataTips() == null) {
                            return;
                        }
                        BindPhoneTipsDialog dialog = new BindPhoneTipsDialog();
                        Bundle args = new Bundle();
                        args.putSerializable(BindPhoneTipsDialog.CHECK_BIND_PHONE_KEY, bean.getData().getDataTips());
                        dialog.setArguments(args);
                        dialog.show(activity, "BindPhoneTipsDialog");
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg, String requestId) {
                    }
                });
    }

    @Override
    protected void qrCodeAuthorizationLogin(Activity activity, Runnable okRunnable, Runnable rejectRunnable) {
        // The scanned code logs the signed-in account in on the screen that showed it: the user
        // confirms (affirm) or refuses; the dialog cannot be dismissed otherwise.
        final TwCommomDialog dialog = new TwCommomDialog();
        // The account named is the current session's uname.
        dialog.setTitle("扫码登录")
                .setContent("确认使用账号 " + com.eltator.gamesdk.status.TwBaseInfo.gSessionObj.getUname() + " 登录扫码的设备？")
                .setLeftBtnText("确认登录").setRightBtnText("取消").setDiaCancelable(false);
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exactly one runnable runs per tap, after the dialog is dismissed.
                okRunnable.run();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                rejectRunnable.run();
            }
        });
        dialog.show(activity, "QRCodeAuthorizationDialog");
    }

    /**
     * The server no longer knows the session: tells so and logs out, so that the game logs in
     * again.
     */
    @Override
    protected void loginOverdue(final Activity activity) {
        final TwCommomDialog dialog = new TwCommomDialog();
        // Not cancelable, so the logout is reached only through the single button.
        dialog.setContent("登录已过期，请重新登录").setShowOneBtn(true).setDiaCancelable(false);
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Logout is reported only after the tap; with no listener the dialog just closes.
                if (pluginResultListener != null) {
                    pluginResultListener.onLogout();
                }
            }
        });
        dialog.show(activity, "LoginOverdueDialog");
    }

    @Override
    protected void showBindPhoneView(Activity activity) {
        showHomeMenu(activity, AccountCenterFragment.BIND_PHONE_TARGET);
    }

    @Override
    protected void showAntiAddictionTips(Activity activity, AntiOauthContent it, String id) {
        // The anti-addiction content and its id are passed straight to the helper.
        AntiOauthDialogHelper.show(activity, it, id);
    }

    /**
     * The user centre (the TW_HOME_MENU class, or the default one), opened on childJump's page.
     */
    private static void showHomeMenu(Activity activity, String childJump) {
        HomeMenuDialog dialog;
        try {
            // Uses the class name configured in MetaDataConfig. Any exception falls back to the
            // default HomeMenuDialog, including a missing class, a null name, a class that is not
            // a HomeMenuDialog, or one with no accessible no-arg constructor.
            dialog = (HomeMenuDialog) Class.forName(MetaDataConfig.getInstance().getHomeMenu()).newInstance();
        } catch (Exception e) {
            dialog = new HomeMenuDialog();
        }
        // A null childJump sets no arguments, so the centre opens on its default page.
        if (childJump != null) {
            Bundle args = new Bundle();
            args.putString(HomeMenuDialog.CHILD_JUMP, childJump);
            dialog.setArguments(args);
        }
        // Every entry into the user centre shows under the same HomeMenuDialog.TAG.
        dialog.show(activity, HomeMenuDialog.TAG);
    }
}
