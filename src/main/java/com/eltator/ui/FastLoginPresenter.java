/*
 * Logs in with the user name and password stored in an Access record, using the same repository
 * call as the account login. Results go to a weakly held fast login view, with the 30050020 dialog
 * rule applied as in the account presenter. Failures are not sent to the log reporter. The view
 * reference is public because the phone callbacks read it directly.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class FastLoginPresenter {

    /**
     * PhoneCodeSendCallback and PhoneLoginCallback cast the object in this reference to
     * PhoneLoginCodeView, so the view given to them must implement that type or the cast throws.
     */
    public WeakReference<FastLoginView> viewRef;

    public FastLoginPresenter(FastLoginView fastLoginView) {
        viewRef = new WeakReference<>(fastLoginView);
    }

    public void login(Access access) {
        AccessRepository.provide().loginByAccount(access.getUserName(), access.getPassword(), new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean info) {
                if (viewRef.get() != null) {
                    // A 30050020 result with data opens the server-supplied dialog. Without data,
                    // the result counts as a normal success.
                    if (info.getErrorCode() == 30050020 && info.getData() != null) {
                        viewRef.get().showLoginDialog(info.getData().getDialog());
                    } else {
                        viewRef.get().onLoginSuccess(info);
                    }
                }
            }

            @Override
            public void onLoginFail(int errorCode, String message, String url, String params, String requestId) {
                if (viewRef.get() != null) {
                    viewRef.get().onLoginFail(errorCode, message, requestId);
                }
            }
        });
    }
}
