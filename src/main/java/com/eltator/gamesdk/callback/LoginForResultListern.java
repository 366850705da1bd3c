package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.GetTokenResult;

/**
 * Receives the result of the login confirm (token) request.
 */
public interface LoginForResultListern {

    /**
     * 登录成功
     *
     * @param result the token result of the login confirm
     */
    void onSucceed(GetTokenResult result);

    /**
     * 登录失败
     *
     * @param code error code
     * @param msg  error message
     */
    void onError(int code, String msg);
}
