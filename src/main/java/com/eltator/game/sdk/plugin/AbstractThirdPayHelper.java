package com.eltator.game.sdk.plugin;

import android.content.Context;

/**
 * Third-party payment (meta-data tw_third_pay_*). Subclasses need a static getInstance().
 */
public abstract class AbstractThirdPayHelper {

    public abstract void init(Context context);
}
