/*
 * No-op TWUser: every void method returns at once, isSupportMethod answers false for any name, and
 * getAgreementText gives "". Code that expects a channel account plugin can call this one without
 * a null check.
 */
package com.eltator.game.sdk.imp;

import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwChannelAccountHandleListener;

/**
 * Account plugin used when the package has no channel account plugin: does nothing.
 */
public class TWSimpleDefaultUser implements TWUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name, so callers that check support first skip each channel-specific
        // call.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String code) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public String getAgreementText() {
        // An empty string rather than null, so callers can use the text without a null check.
        return "";
    }

    @Override
    public void showAgreementDialog() {
    }

    /**
     * The listener is never called, so a delete request through this plugin gets no success
     * callback.
     */
    @Override
    public void deleteAccount(TwChannelAccountHandleListener listener) {
    }

    @Override
    public void startGameCenter(String channelId) {
    }
}
