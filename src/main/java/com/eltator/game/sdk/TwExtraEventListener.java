package com.eltator.game.sdk;

import android.os.Bundle;

/**
 * Receives extra events sent through {@link TWSDK#sendExtraEvent(String, Bundle)}.
 */
public interface TwExtraEventListener {

    void onEvent(String params, Bundle bundle);
}
