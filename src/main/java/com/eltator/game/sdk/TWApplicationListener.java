package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy listed in the meta-data ELTATOR_APPLICATION_PROXY_NAME; needs a public no-arg
 * constructor.
 */
public interface TWApplicationListener {

    void onTwProxyAttachBaseContext(Context base);

    void onTwProxyCreate(Application application);

    void onTwProxyConfigurationChanged(Configuration configuration);
}
