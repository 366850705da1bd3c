package com.eltator.game.sdk;

/**
 * Payment plugin of a channel package (plugin type 2).
 */
public interface TWPay extends SupportMethodChecker {

    void pay(TWPayParams data);
}
