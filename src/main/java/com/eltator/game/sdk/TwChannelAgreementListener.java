package com.eltator.game.sdk;

/**
 * Told when the channel's agreement has been accepted (advance channel init).
 */
public interface TwChannelAgreementListener {

    void onChannelAgreementAccept();
}
