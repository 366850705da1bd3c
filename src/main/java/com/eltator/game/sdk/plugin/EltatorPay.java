/*
 * Holds a single lazily created pay facade that loads the pay plugin in init and forwards payment
 * and capability queries to it. init must run first, because before it pay does nothing and
 * isSupport returns false.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.SDKInfoReader;
import com.eltator.game.sdk.SupportMethodChecker;
import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.imp.TWSimpleDefaultPay;

public class EltatorPay {
    private static EltatorPay instance;
    private TWPay payPlugin;

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    private EltatorPay() {
    }

    /**
     * 插件初始化
     */
    public void init() {
        // Plugin type 2 is requested; if nothing is created, a default pay implementation is used,
        // so after init payPlugin is never null.
        payPlugin = (TWPay) SDKInfoReader.getInstance().createPluginHandler(2);
        if (payPlugin == null) {
            payPlugin = new TWSimpleDefaultPay();
        }

    }

    public void pay(TWPayParams data) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(data);
    }

    /**
     * 是否支持该插件下的具体方法
     */
    public boolean isSupport(String method) {
        SupportMethodChecker checker = payPlugin;
        if (checker == null) {
            return false;
        }
        return checker.isSupportMethod(method);
    }

}
