package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.TwUser;

/**
 * Result listener registered on {@link TWSDK#setSDKListener(TWSDKListener)}.
 */
public interface TWSDKListener {

    /**
     * SDK result, e.g. 1 init ok, 8 logout, 10/11/33 pay, 34 exit, 38 account deleted.
     */
    void onResult(int code, String msg);

    /**
     * Login verification result; user is null when it failed.
     */
    void onAuthResult(TwUser user, boolean callbackToCp);
}
