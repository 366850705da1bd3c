/*
 * Drives the three network steps of an account upgrade: sending a verification code for a
 * username, checking that code, and submitting the new username and password. Each public method
 * turns the view's loading indicator on, calls a repository and passes an anonymous callback. Both
 * outcomes of that callback first check isActive, then turn the indicator off and forward the
 * result or error to the view. Every static getter returns the same weak view reference held by
 * the base class, so every branch reaches the same view.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

import java.lang.ref.WeakReference;

public class AccountUpgradePresenter extends AbsViewModel<AccountUpgradeView> {

    public AccountUpgradePresenter(AccountUpgradeView accountUpgradeFragment) {
        super(accountUpgradeFragment);
    }

    /**
     * 发送验证码
     *
     * @param username 用户名
     */
    public void sendVerifyCode2(String username) {
        // The indicator is turned on before the request so that either callback can turn it off;
        // view.get() must be non-null at call time or this line throws before any request is made.
        view.get().setLoadingIndicator(true);
        // checkVerifyCode2 sends the same type string, so the code requested here is the one later
        // checked there.
        String type = "5"; //升级账号类型 5
        BusinessRepository.provide().sendVerifyCode(username, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String reqId) {
                // The callback can arrive after the screen is gone; returning here drops the
                // result without touching the view, and no later step turns the indicator off.
                if (!isActive()) return;
                ((AccountUpgradeView) getSendCodeFailedLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getSendCodeFailedResultView(AccountUpgradePresenter.this).get()).onRequestFailed(errorCode, errorMsg, reqId);

            }

            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                if (!isActive()) return;

                ((AccountUpgradeView) getSendCodeLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getSendCodeResultView(AccountUpgradePresenter.this).get()).onSendVerifyCodeSuccess(dataV2);
            }
        });
    }

    /**
     * 检查验证码
     *
     * @param code 验证码
     */
    public void checkVerifyCode2(String code) {
        view.get().setLoadingIndicator(true);
        String type = "5";//升级账号类型 5
        // Only the code and type are passed, not the username, so this step depends on
        // sendVerifyCode2 having run first in the same flow.
        BusinessRepository.provide().checkVerifyCode(code, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String reqId) {
                if (!isActive()) return;

                ((AccountUpgradeView) getCheckCodeFailedLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getCheckCodeFailedResultView(AccountUpgradePresenter.this).get()).onRequestFailed(errorCode, errorMsg, reqId);
            }

            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                if (!isActive()) return;

                ((AccountUpgradeView) getCheckCodeLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getCheckCodeResultView(AccountUpgradePresenter.this).get()).onCheckVerifyCodeSuccess(dataV2);
            }
        });

    }

    /**
     * 升级账号
     *
     * @param username    原账号
     * @param uid         用户id
     * @param newUsername 新账号
     * @param newPassword 新密码
     */
    public void upgradeAccount(String username, String uid, String newUsername, String newPassword) {
        view.get().setLoadingIndicator(true);
        // The callback interface comes from the access package's Contract and is named in full
        // because the imported Contract belongs to the business package.
        AccessRepository.provide().accountUpgrade(username, uid, newUsername, newPassword, new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String reqId) {
                if (!isActive()) return;

                ((AccountUpgradeView) getUpgradeFailedLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getUpgradeFailedResultView(AccountUpgradePresenter.this).get()).onRequestFailed(errorCode, errorMsg, reqId);

            }

            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                // Same guard as the failure branch: a destroyed view gets neither the indicator
                // reset nor the success result.
                if (!isActive()) return;

                ((AccountUpgradeView) getUpgradeLoadingView(AccountUpgradePresenter.this).get()).setLoadingIndicator(false);
                ((AccountUpgradeView) getUpgradeResultView(AccountUpgradePresenter.this).get()).onAccountUpgradeSuccess(dataV2);
            }
        });
    }

    /**
     * Each of the twelve static getters returns presenter.view unchanged; their names only label
     * the call site. The return type is a raw WeakReference, so callers must cast get() to
     * AccountUpgradeView.
     */
    public static WeakReference getSendCodeLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getSendCodeResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getUpgradeFailedLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getUpgradeFailedResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getSendCodeFailedLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getSendCodeFailedResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getCheckCodeLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getCheckCodeResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getCheckCodeFailedLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getCheckCodeFailedResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getUpgradeLoadingView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    public static WeakReference getUpgradeResultView(AccountUpgradePresenter presenter) {
        return presenter.view;
    }

    @Override
    public boolean isActive() {
        // Both checks are needed: a null referent means the view has been collected, and
        // isDestroyed covers a view that is still reachable but already torn down.
        return view.get() != null && !view.get().isDestroyed();
    }
}
