/*
 * Lazily creates one manager and, on each getHelper call, returns the carrier module's helper,
 * calling its init once the SDK's meta-data holds a non-empty app id. Until then the helper comes
 * back uninitialised and each call checks again.
 */
package com.eltator.gamesdk.onelogin;

import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.onelogin.TwOneLoginHelper;

/**
 * Holds the one-click login helper (the carrier module's TwOneLoginHelper), initialised with the
 * manifest's ELTATOR_ONELOGIN_APPID as soon as that is set.
 */
public class TwOneLoginManager {

    private static TwOneLoginManager instance;

    private boolean initialised;

    public static synchronized TwOneLoginManager getInstance() {
        if (instance == null) {
            instance = new TwOneLoginManager();
        }
        return instance;
    }

    public synchronized AbstractOneLoginHelper getHelper() {
        AbstractOneLoginHelper helper = TwOneLoginHelper.getInstance();
        if (!initialised && TWSDK.getInstance().getMetaData() != null) {
            String appId = TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID");
            if (!TextUtils.isEmpty(appId)) {
                helper.init(TWSDK.getInstance().getApplication(), appId);
                // Set only after init returns, so if init throws, the next call retries it.
                initialised = true;
            }
        }
        return helper;
    }
}
