package com.eltator.game.sdk.imp;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;

/**
 * Payment plugin used when the package has no channel payment plugin: does nothing.
 */
public class TWSimpleDefaultPay implements TWPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(TWPayParams data) {
    }
}
