/*
 * Sends the new password with the session id from the verification step. The view then gets either
 * the response or an error string, but only while it is still held.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * 重置密码
 */
public class ResetPasswordViewModel extends AbsViewModel<ResetPasswordView> {

    public ResetPasswordViewModel(ResetPasswordView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }

    public void resetPassword2(String uname, String pwd, String sessionid) {
        AccessRepository.provide().resetPassword(sessionid, pwd, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage, String requestId) {
                // The error text is the code and message joined by two spaces, e.g. code 1001 and
                // "expired" give "错误码：1001  expired". The unused onResult argument is null.
                if (isActive()) view.get().onResult(null, "错误码：" + errorCode + "  " + errorMessage);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) view.get().onResult(baseDataV2, null);
            }
        });
    }

    public interface ResetPasswordCallback {
        void onResult(BaseDataV2 baseDataV2, String error);
    }

}
