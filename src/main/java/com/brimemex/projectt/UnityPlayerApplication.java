/*
 * Installs MultiDex once the base context is attached, on top of TWApplication's own setup.
 */
package com.brimemex.projectt;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.eltator.game.sdk.TWApplication;

public class UnityPlayerApplication extends TWApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
