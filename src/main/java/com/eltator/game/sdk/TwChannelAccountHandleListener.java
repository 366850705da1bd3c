package com.eltator.game.sdk;

import android.app.Activity;

/**
 * Told when the channel deleted the account.
 */
public interface TwChannelAccountHandleListener {

    void onAccountDeleteSuccess(Activity activity);
}
