/*
 * Login result callback extended with a hook for handling error codes from a token result.
 */
package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.GetTokenResult;

public interface LoginVerifyListener extends LoginForResultListern {

    /**
     * 错误码处理
     *
     * @param loginInfo
     */
    public void onErrorCodeHandle(GetTokenResult loginInfo);

}
