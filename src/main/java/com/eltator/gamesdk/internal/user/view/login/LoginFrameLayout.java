package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.VerificationDialog;
import com.eltator.ui.VerifyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the login dialog's pages. It keeps the activity, the agreement names and their urls
 * (from the cached init-before data) for the agreement prompt, and the steps every login page
 * shares: the agreement gate, the error dialog, the risk-verify dialog and the end of a login.
 */
public class LoginFrameLayout extends FrameLayout {
    /** Agreement names, e.g. 《用户协议》; same index as agreementContent. */
    protected List<String> agreementTitle = new ArrayList<>();
    /** Agreement page urls. */
    protected List<String> agreementContent = new ArrayList<>();
    private final WeakReference<Activity> activityRef;

    public LoginFrameLayout(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        loadAgreements();
    }

    public Activity getActivityReference() {
        return activityRef.get();
    }

    public void showError(int code, String message) {
        LoadingHelper.hideLoading();
        ToastUtils.toastShow(getContext(), message);
    }

    /**
     * A one-button dialog with the server's code and message, and its request id when given.
     */
    public void showErrorDialog(int code, String message, String requestId) {
        LoadingHelper.hideLoading();
        Activity activity = getActivityReference();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TwCommomDialog dialog = new TwCommomDialog();
        dialog.setContent("亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message)
                .setRequestId(requestId).setDiaCancelable(true).setShowOneBtn(true)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(activity.getFragmentManager(), "loginErrorDialog");
    }

    /**
     * Runs action at once when the box is ticked; otherwise asks for the agreement first, and on
     * agree ticks the box and runs it.
     */
    protected void runAfterAgreement(final CheckBox agreementBox, final Runnable action) {
        if (agreementBox.isChecked()) {
            action.run();
            return;
        }
        final TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
        dialog.setText(agreementTitle, agreementContent);
        dialog.setCancelable(false);
        dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                agreementBox.setChecked(true);
                action.run();
            }
        });
        dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
    }

    /**
     * Runs action once the tap captcha is passed, or at once when init asks for none.
     */
    protected void runAfterVerification(final Runnable action) {
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            new VerificationDialog(getActivityReference(), new VerificationDialog.VerificationListener() {
                @Override
                public void onVerifySuccess() {
                    action.run();
                }

                @Override
                public void onVerifyCancel() {
                }
            }).showVerify();
        } else {
            action.run();
        }
    }

    /**
     * Login answered 30050020: the account must be verified (phone code or id card) before it
     * logs in; VerifyDialog finishes the login.
     */
    protected void showVerifyDialog(String account, String password, LoginInfoBean.Data.Dialog dialogInfo) {
        LoadingHelper.hideLoading();
        VerifyDialog dialog = new VerifyDialog();
        dialog.setVerifyInfo(account, password, dialogInfo);
        dialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    /**
     * Ends a successful login: auto-login on, session kept, then LoginController closes the dialog,
     * saves the account and reports the login.
     */
    protected void completeLogin(LoginInfoBean bean, String loginType) {
        LoadingHelper.hideLoading();
        SPUtils.put(getContext(), "isautologin", true);
        SPUtils.put(getContext(), "savepsd", true);
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), bean);
        LoginController.getInstance().onLoginComplete(getActivityReference(), bean.getData().getUname(), bean.getData().getPwd(),
                true, loginType, "1", bean.getData().getCancelResetLogin(), bean.getData().getCancelResetMsg(), bean.getData().isFcm());
    }

    /**
     * The init config's UI part, or null before init has answered.
     */
    protected InitBean.Data.UIConfig getUiConfig() {
        InitBean initBean = TwConnectSDK.getInstance().getInitBean();
        return initBean == null || initBean.getData() == null ? null : initBean.getData().getUiConfig();
    }

    /**
     * The game's agreement tips when present, else the user agreement keywords.
     */
    private void loadAgreements() {
        String json = (String) SPUtils.get(getContext(), "initbeforebean数据", "");
        InitBeforeBean bean = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, InitBeforeBean.class);
        if (bean == null || bean.getData() == null) {
            return;
        }
        InitBeforeBean.DataDTO.GameAgreementTips tips = bean.getData().getGameAgreementTips();
        if (tips != null && tips.getKeyword() != null) {
            for (InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword : tips.getKeyword()) {
                agreementTitle.add(keyword.getName());
                agreementContent.add(keyword.getUrl());
            }
        } else if (bean.getData().getUserOnceDetail() != null && bean.getData().getUserOnceDetail().getKeyword() != null) {
            for (InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword : bean.getData().getUserOnceDetail().getKeyword()) {
                agreementTitle.add(keyword.getName());
                agreementContent.add(keyword.getUrl());
            }
        }
    }
}
