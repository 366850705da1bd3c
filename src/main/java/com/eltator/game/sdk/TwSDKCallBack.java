package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * Game-side callback given to TwAPI.initSDK.
 */
public interface TwSDKCallBack {

    /**
     * 1 init success, 2 init failure.
     */
    void onInitResult(int code);

    void onLoginResult(TwUser user);

    /**
     * 8 logout, 37 logout from the channel.
     */
    void onLogoutResult(int code);

    /**
     * 10 success, 11 failure, 33 cancel.
     */
    void onPayResult(int resultCode);

    void onExitResult(boolean exit);

    void onDeleteAccountResult(boolean isSucc);

    void onExtension(ExtensionBean extensionBean);
}
