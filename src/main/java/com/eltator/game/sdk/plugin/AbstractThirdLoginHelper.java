package com.eltator.game.sdk.plugin;

import android.content.Context;

/**
 * Third-party login (meta-data tw_third_login_*). Subclasses need a static getInstance().
 */
public abstract class AbstractThirdLoginHelper {

    public abstract void init(Context context);

    public abstract void login(Context context);

    /**
     * Called on SDK logout; nothing to do by default.
     */
    public void logout(Context context) {
    }
}
