/*
 * Wraps a single UI plugin instance and forwards every UI request, such as login, payment, dialogs
 * and the floating view, to it unchanged. init must run before any forwarding call, because each
 * call dereferences the wrapped listener and would otherwise throw NullPointerException. The
 * overrides widen the protected abstract methods to public so that callers outside the package can
 * reach them. The result listener is stored on the wrapped plugin, not on this wrapper.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltator.game.sdk.SDKInfoReader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

public class SDKPlugin extends PluginListener {

    /**
     * The real UI plugin, of type PLUGIN_TYPE (5). It stays null until init succeeds, and every
     * override below reads it.
     */
    private PluginListener mPluginListener;

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialisation ensures it is created only once.
     */
    private static final class SInstanceHolder {

        static final SDKPlugin sInstance = new SDKPlugin();
    }

    /**
     * 插件初始化
     */
    public void init() {
        // A second init call keeps the plugin that is already loaded instead of creating a new
        // one.
        if (mPluginListener == null) {
            mPluginListener = (PluginListener) SDKInfoReader.getInstance().createPluginHandler(PLUGIN_TYPE);
        }
        // The failure is raised at once with a message, rather than surfacing later as a bare
        // NullPointerException in a forwarding call.
        if (mPluginListener == null) {
            throw new NullPointerException("UI插件反射生成失败");
        }
    }

    public static SDKPlugin getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * A protected method can be called on another instance here because both classes are in the
     * same package.
     */
    @Override
    public void applyPermission(Activity activity, InitBeforeBean beforeBean) {
        mPluginListener.applyPermission(activity, beforeBean);
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean data) {
        mPluginListener.showAnnouncement(activity, data);
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean bean) {
        mPluginListener.showUpdate(activity, bean);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String content, String requestId) {
        mPluginListener.showErrorDialogTips(activity, content, requestId);
    }

    @Override
    public void showInitFailDialog(Activity activity, int ret, String msg, String requestId, boolean isInitBefore) {
        mPluginListener.showInitFailDialog(activity, ret, msg, requestId, isInitBefore);
    }

    @Override
    public void sdkLogin(Activity activity, String thirdChannel) {
        mPluginListener.sdkLogin(activity, thirdChannel);
    }


    @Override
    public void showAuthenticationDialog(Activity activity, boolean finishActivityOnDismiss) {
        mPluginListener.showAuthenticationDialog(activity, finishActivityOnDismiss);
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams params, TWOrder twOrder) {
        mPluginListener.sdkPay(activity, params, twOrder);
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser user, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity, user, initBeforeBean);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    /**
     * The dialog is returned exactly as the plugin built it, so the caller can keep a reference to
     * it; dismissLoadingDialog takes only the activity.
     */
    @Override
    public Dialog showLoadingDialog(Activity activity, String hint) {
        return mPluginListener.showLoadingDialog(activity, hint);
    }

    @Override
    public void dismissLoadingDialog(Activity activity) {
        mPluginListener.dismissLoadingDialog(activity);
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        mPluginListener.showPersonalCenter(activity);
    }

    @Override
    public void showOnlineService(Activity activity) {
        mPluginListener.showOnlineService(activity);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean, String thirdChannel) {
        mPluginListener.thirdSDKLoginSuccessHandle(loginInfoBean, thirdChannel);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity, initBeforeBean);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    /**
     * Both runnables are passed through untouched; the plugin decides which one runs and when.
     */
    @Override
    public void qrCodeAuthorizationLogin(Activity activity, Runnable okRunnable, Runnable rejectRunnable) {
        mPluginListener.qrCodeAuthorizationLogin(activity, okRunnable, rejectRunnable);
    }


    @Override
    public void showBindPhoneView(Activity activity) {
        mPluginListener.showBindPhoneView(activity);
    }



    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }


    /**
     * Sets the field on the wrapped plugin, not this wrapper's inherited field, which stays null;
     * calling this before init throws NullPointerException.
     */
    public void setPluginResultListener(PluginResultListener resultListener) {
        this.mPluginListener.pluginResultListener = resultListener;
    }


    /**
     * Also reads from the wrapped plugin, so it returns whatever setPluginResultListener stored,
     * or null if nothing was set.
     */
    public PluginResultListener getPluginResultListener() {
        return mPluginListener.pluginResultListener;
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity,  String title ,  String content,
                                                                        View.OnClickListener leftOnCLickListener, View.OnClickListener rightOnCLickListener) {
        mPluginListener.showPolicyPermissionRequestTipDialog(activity,title,content,leftOnCLickListener,rightOnCLickListener);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent it, String id) {
        mPluginListener.showAntiAddictionTips(activity, it, id);
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean beforeBean) {
        mPluginListener.initBeforeEvent(activity, beforeBean);
    }
}
