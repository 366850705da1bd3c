package com.eltator.game.sdk;

/**
 * Account plugin of a channel package (plugin type 1).
 */
public interface TWUser extends SupportMethodChecker {

    void login();

    void loginCustom(String code);

    void switchLogin();

    void logout();

    void exit();

    void showAccountCenter();

    void submitExtraData(TWUserExtraData extraData);

    void postGiftCode(String giftCode);

    /**
     * Agreement text of the channel, "" when none.
     */
    String getAgreementText();

    void showAgreementDialog();

    void deleteAccount(TwChannelAccountHandleListener listener);

    void startGameCenter(String channelId);
}
