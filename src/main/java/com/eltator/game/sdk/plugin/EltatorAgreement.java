package com.eltator.game.sdk.plugin;

import android.app.Activity;

import com.eltator.game.sdk.SDKInfoReader;
import com.eltator.game.sdk.TwChannelAgreementListener;

import java.lang.reflect.Method;

/**
 * Channel agreement step used with advance channel init. The channel's agreement handler (plugin
 * type 6) is asked to show its agreement; without one the agreement counts as accepted at once.
 */
public class EltatorAgreement {

    /**
     * 插件类型
     */
    public static final int PLUGIN_TYPE = 6;

    private static EltatorAgreement instance;

    public static EltatorAgreement getInstance() {
        if (instance == null) {
            instance = new EltatorAgreement();
        }
        return instance;
    }

    private EltatorAgreement() {
    }

    /**
     * The handler gets the call through its public init(Activity, TwChannelAgreementListener) and
     * reports acceptance to the listener itself.
     */
    public void init(Activity activity, TwChannelAgreementListener listener) {
        Object handler = SDKInfoReader.getInstance().createPluginHandler(PLUGIN_TYPE);
        if (handler != null) {
            try {
                Method method = handler.getClass().getMethod("init", Activity.class, TwChannelAgreementListener.class);
                method.invoke(handler, activity, listener);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onChannelAgreementAccept();
        }
    }
}
