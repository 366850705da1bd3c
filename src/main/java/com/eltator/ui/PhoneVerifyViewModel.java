/*
 * Handles the phone-code step of a password reset. It asks AccessRepository to send a reset code
 * for a user name, and to check an entered code against a session id. Each result is forwarded to
 * the view only while the view reference still holds it.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class PhoneVerifyViewModel extends AbsViewModel<ResetPasswordPhoneVerifyView> {

    public PhoneVerifyViewModel(ResetPasswordPhoneVerifyView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // The view is read through get(), so it may be gone when a callback arrives; every
        // callback checks this first.
        return view.get() != null;
    }

    public void sendResetCode(String uname) {
        AccessRepository.provide().resetSendCode(uname, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage, String requestId) {
                // Both requests send failures to the same onError; only the success methods
                // differ.
                if (isActive()) view.get().onError(errorCode, errorMessage, requestId);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) view.get().onSendCodeSuccess(baseDataV2);
            }
        });
    }

    public void verifyResetCode(String code, String sessionId) {
        AccessRepository.provide().resetVerifyCode(code, sessionId, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage, String requestId) {
                if (isActive()) view.get().onError(errorCode, errorMessage, requestId);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) view.get().onVerifyCodeSuccess(baseDataV2);
            }
        });
    }

    public interface PhoneVerifyCallback {
        void onSendCodeSuccess(BaseDataV2 baseDataV2);

        void onVerifyCodeSuccess(BaseDataV2 baseDataV2);

        void onError(int errorCode, String errorMessage, String requestId);
    }

}
