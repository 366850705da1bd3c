/*
 * Backs the password-change screen with three asynchronous steps: request a verification code,
 * check the code, then submit the new password. Each step turns the view's loading indicator on.
 * Its callback turns the indicator off and then either shows the error or moves the view to the
 * next stage. Callbacks first check isActive, because view.get() may return null or a destroyed
 * view by the time a response arrives.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * 修改密码的 ViewModel
 *
 */
public class ModifyPasswordViewModel extends AbsViewModel<ModifyPasswordFragment> {

    public ModifyPasswordViewModel(ModifyPasswordFragment view) {
        super(view);
    }

    /**
     * 请求发送验证码
     *
     * @param account
     */
    public void requestVerifyCode(String account) {
        // Only the callbacks check isActive; this direct call needs the view to be attached when
        // requestVerifyCode is called.
        view.get().setLoadingIndicator(true);

        // Uses the same type string 2 and null third argument as checkVerifyCode3 below.
        BusinessRepository.provide().sendVerifyCode(account, "2", null,
                new Contract.GetDataCommonCallBack() {
                    @Override
                    public void onDataNotAvailable(int errorCode, String errorMsg, String errorUrl) {
                        if (isActive()) {
                            view.get().setLoadingIndicator(false);

                            view.get().showError(errorCode, errorMsg, errorUrl);
                        }
                    }

                    @Override
                    public void onSuccess(BaseDataV2 baseDataV2) {
                        if (isActive()) {
                            view.get().setLoadingIndicator(false);

                            // 执行下一步
                            view.get().onCodeSent();
                        }
                    }
                });

    }

    /**
     * 核实验证码
     *
     * @param inputCode
     */
    public void checkVerifyCode3(String inputCode) {
        view.get().setLoadingIndicator(true);

        // Only the entered code is sent, not the account; on success the view switches to the
        // new-password form.
        BusinessRepository.provide().checkVerifyCode(inputCode, "2", null,
                new Contract.GetDataCommonCallBack() {
                    @Override
                    public void onDataNotAvailable(int errorCode, String errorMsg, String errorUrl) {
                        if (isActive()) {
                            view.get().setLoadingIndicator(false);

                            view.get().showError(errorCode, errorMsg, errorUrl);
                        }
                    }

                    @Override
                    public void onSuccess(BaseDataV2 baseDataV2) {
                        if (isActive()) {
                            view.get().setLoadingIndicator(false);

                            // Advances to the last step, where modifyPassword2 takes the account
                            // and both password entries.
                            view.get().showModifyPasswordView();
                        }
                    }
                });

    }

    /**
     * 发送修改密码的请求
     *
     * @param account
     * @param password1
     * @param password2
     */
    public void modifyPassword2(String account, String password1, String password2) {
        view.get().setLoadingIndicator(true);

        // This callback comes from the access package's Contract, not the business Contract
        // imported above, so its success method is onRequestSuccess.
        AccessRepository.provide().modifyPassword(account, password1, password2,
                new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String errorUrl) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);

                    view.get().showError(errorCode, errorMsg, errorUrl);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);

                    view.get().onPasswordModified();
                }
            }
        });

    }

    @Override
    public boolean isActive() {
        // When this is false, results are dropped and the loading indicator is left as it was.
        return view.get() != null && !view.get().isDestroyed();
    }
}
