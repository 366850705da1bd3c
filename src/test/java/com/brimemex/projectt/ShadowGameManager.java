package com.brimemex.projectt;

import android.app.GameManager;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no game service; this gives the host's GameManager, in standard game mode.
 */
@Implements(value = GameManager.class, minSdk = 31)
public class ShadowGameManager {

    @Implementation
    protected void __constructor__(Context context, Handler handler) {
    }

    @Implementation
    protected int getGameMode() {
        return GameManager.GAME_MODE_STANDARD;
    }
}
