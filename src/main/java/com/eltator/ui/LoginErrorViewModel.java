/*
 * Runs the extra check for a login that needs verification, on behalf of a VerifyDialog.
 * loginWithPhoneCode and loginWithIdCard each put their proof into a parameter map. They pass that
 * map with the name and password to loginWithParams, which logs in through AccessRepository;
 * sendVerifyCode asks for a code first. Every callback checks isActive, so results that arrive
 * after the dialog is gone or destroyed are dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.util.HashMap;

public class LoginErrorViewModel extends AbsViewModel<VerifyDialog> {

    public void loginWithPhoneCode(String name, String psw, String code, String sessionId){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_code", code);
        params.put("sessionid", sessionId);
        loginWithParams(name, psw, params);
    }

    public void loginWithIdCard(String name, String psw, String idCard){
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id_card", idCard);
        loginWithParams(name, psw, params);
    }

    public LoginErrorViewModel(VerifyDialog view) {
        super(view);
    }

    public void sendVerifyCode(String name) {
        AccessRepository.provide().loginErrorSendVerifyCode(name, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if(isActive()){
                    // The request id is not passed on when a code send fails.
                    view.get().onSendCodeFail(ret, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                if(isActive()){
                    view.get().onSendCodeSuccess(dataV2);
                }
            }
        });
    }

    public void loginWithParams(String name, String psw, HashMap<String, String> params){
        AccessRepository.provide().loginByAccount(name, psw, params, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if(isActive()){
                    view.get().onVerifySuccess(results);
                }
            }

            @Override
            public void onLoginFail(int ret, String msg, String url, String requestParams, String requestId) {
                if(isActive()){
                    // Only ret, msg and requestId reach the dialog; url and requestParams are
                    // dropped.
                    view.get().onVerifyFail(ret, msg, requestId);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // A null view reference, a cleared reference and a destroyed dialog each count as
        // inactive.
        return view!=null && view.get()!=null && !view.get().isDestroyed();
    }


}
