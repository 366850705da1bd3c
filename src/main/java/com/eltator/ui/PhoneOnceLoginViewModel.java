/*
 * Sends a one-tap phone login request to the access repository and forwards the result to the view
 * held by the base class. Both callbacks check isActive first, so results that arrive after the
 * view is gone are dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;

public class PhoneOnceLoginViewModel extends AbsViewModel<PhoneOnceLoginView> {

    public PhoneOnceLoginViewModel(PhoneOnceLoginView view) {
        super(view);
    }

    public void loginOnce(String tokenId,String token,String accesscode) {
        AccessRepository.provide().loginByOnceLogin(tokenId,token, accesscode, new Contract.LoginCallback() {

            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                if (isActive()) {
                    view.get().onLoginSuccess(loginInfoBean);
                }
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg, String msg2, String requrl,String data) {
                if (!isActive()) {
                    return;
                }
                // Builds the message as a fixed label, the code, two spaces, then errorMsg; for
                // example, code 1001 with "timeout" gives the label, 1001, two spaces and
                // "timeout". The data argument is not passed on.
                view.get().onLoginError(errorCode, "错误码:" + errorCode + "  " + errorMsg, msg2, requrl);
            }
        });

    }

    public interface PhoneOnceLoginCallback {

        void onRequestSuccess(BaseDataV2 dataV2);

        void onLoginFail2(int errorCode, String errorMsg, String msg2);

        void onLoginSuccess2(BaseDataV2 dataV2);
    }

    @Override
    public boolean isActive() {
        // Active only while the view reference still returns an object.
        return view.get() != null;
    }
}
