/*
 * View model for AuthenticationDialog that checks a name and ID number through
 * AccessRepository.accountFcm. It turns the dialog's loading indicator on, then off when the
 * callback arrives, and passes the outcome to onAuthResult. It drops callbacks that arrive after
 * the dialog is gone.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.FcmBean;

public class AuthenticationPresenter extends AbsViewModel<AuthenticationDialog> {

    public AuthenticationPresenter(AuthenticationDialog view) {
        super(view);
    }


    @Override
    public boolean isActive() {
        // True only while the dialog reference is set, still resolves, and the dialog is not
        // destroyed.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }

    /**
     * Must be called while the dialog is alive, since the loading indicator is set on it directly.
     * The repository takes the ID first and the name second.
     */
    public void verifyIdentity(String name, String id) {

        view.get().setLoadingIndicator(true);
        AccessRepository.provide().accountFcm(id, name, new Contract.OnFcmCallback() {
            @Override
            public void onFcmSuccess(FcmBean fcmBean) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                        view.get().onAuthResult(fcmBean,"",fcmBean.getRequestId());
            }

            @Override
            public void onDataNotAvailable(int code, String content, String requestId) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);

                        view.get().onAuthResult(null,content,requestId);
            }
        });
    }

}
