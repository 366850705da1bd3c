package com.eltator.game.sdk;

/**
 * Called once the user accepted the agreement (and the permission step is done).
 */
public interface TwSDKAgreementCallBack {

    void onAccept();
}
