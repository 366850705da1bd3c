/*
 * Runs account registration and random-account generation through the access repository,
 * delivering results to a RegisterView held only through a WeakReference. Each callback checks the
 * reference before use, so a view that has been collected simply receives nothing.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.ref.WeakReference;

public class RegisterPresenter {

    /**
     * Weak, so a pending request does not keep the view reachable after its screen goes away.
     */
    public WeakReference<RegisterView> viewRef;


    public RegisterPresenter(RegisterView viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
    }

    public void detach() {

    }


    /**
     * On success the RegisterBean goes to onRegisterSuccess; on failure the code and both messages
     * go to showErrorDialog.
     */
    public void register2(String account, String password) {
        AccessRepository.provide().register(account, password, new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean registerInfo) {
                if (viewRef.get() != null) {
                    viewRef.get().onRegisterSuccess(registerInfo);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String msg2) {

                if (viewRef.get() != null) {
                    viewRef.get().showErrorDialog(code, msg, msg2);
                }
            }
        });
    }


    /**
     * Only a successful result reaches the view, through fillAccount; on failure nothing is
     * delivered.
     */
    public void loadRandomAccount2() {
        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {

            @Override
            public void onRandomAccessLoaded(FastRegisterBean accessInfo) {
                if (viewRef.get() != null) {
                    viewRef.get().fillAccount(accessInfo);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String msg2) {
            }
        });
    }
}
