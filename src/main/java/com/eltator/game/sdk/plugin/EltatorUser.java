/*
 * Acts as a single lazily created facade for the user plugin: init loads the plugin of type 1 or
 * falls back to a default implementation, and every other method forwards one call to it. Each
 * forwarding method returns early while no plugin is set, so calls made before init are silently
 * dropped and getAgreementText yields an empty string.
 */
package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.SDKInfoReader;
import com.eltator.game.sdk.SupportMethodChecker;
import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwChannelAccountHandleListener;
import com.eltator.game.sdk.imp.TWSimpleDefaultUser;

public class EltatorUser {
    private static EltatorUser instance;
    private TWUser userPlugin;

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    private EltatorUser() {
    }

    /**
     * 插件初始化
     */
    public void init() {
        // The default implementation is used when the reader creates nothing, so after init
        // userPlugin is never null.
        userPlugin = (TWUser) SDKInfoReader.getInstance().createPluginHandler(1);
        if (userPlugin == null) {
            userPlugin = new TWSimpleDefaultUser();
        }
    }


    /**
     * 账户删除
     */
    public void deleteAccount(TwChannelAccountHandleListener twChannelAccountHandleListener) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.deleteAccount(twChannelAccountHandleListener);
    }

    /**
     * 退出时触发
     */
    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    /**
     * sdk协议文本内容
     */
    public String getAgreementText() {
        if (userPlugin == null) {
            return "";
        }
        return userPlugin.getAgreementText();
    }

    /**
     * The plugin is assigned to SupportMethodChecker without a cast, so the answer comes straight
     * from the plugin; false only means init has not run yet.
     */
    public boolean isSupport(String method) {
        SupportMethodChecker checker = userPlugin;
        if (checker == null) {
            return false;
        }
        return checker.isSupportMethod(method);
    }

    /**
     * 登录弹窗
     */
    public void login() {
        if (userPlugin == null) {
            return;
        }
        // The log entry marks each login request that reaches the plugin, not the ones dropped
        // before init.
        Log.i("eltator", "t login now");
        userPlugin.login();
    }

    public void postGiftCode(String giftCode) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(giftCode);
    }


    /**
     * 显示sdk协议弹窗
     */
    public void showAgreementDialog() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAgreementDialog();
    }

    /**
     * 提交游戏相关数据
     */
    public void submitExtraData(TWUserExtraData extraData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(extraData);
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void startGameCenter(String channelId) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.startGameCenter(channelId);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    /**
     * This overload does not call the plugin's login; it passes the code to loginCustom, which is
     * a separate entry point from the no-argument login.
     */
    public void login(String code) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(code);
    }
}
