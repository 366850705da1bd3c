package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

/**
 * UI插件抽象基类
 */
public abstract class PluginListener {


    /**
     * 插件类型
     */
    public static final int PLUGIN_TYPE = 5;

    /**
     * 权限申请
     */
    protected abstract void applyPermission(Activity activity, InitBeforeBean beforeBean);

    /**
     * 公告提示
     */
    protected abstract void showAnnouncement(Activity activity, AnnouncementBean data);

    /**
     * 版本更新
     */
    protected abstract void showUpdate(Activity activity, VersionUpdateBean bean);

    /**
     * 错误提示弹窗
     */
    protected abstract void showErrorDialogTips(Activity activity, String content, String requestId);

    /**
     * 初始化失败提示
     */
    protected abstract void showInitFailDialog(Activity activity, int ret, String msg, String requestId, boolean isInitBefore);

    /**
     * 登录弹窗
     */
    protected abstract void sdkLogin(Activity activity, String thirdChannel);

    /**
     * 实名认证dialog
     */
    protected abstract void showAuthenticationDialog(Activity activity, boolean finishActivityOnDismiss);

    /**
     * 调用SDK支付
     */
    protected abstract void sdkPay(Activity activity, TWPayParams params, TWOrder twOrder);

    /**
     * 删除账户
     */
    protected abstract void sdkDeleteAccount(Activity activity, TwUser user, InitBeforeBean initBeforeBean);

    /**
     * 初始化悬浮球
     */
    protected abstract void initFloatView(Activity activity);

    /**
     * 销毁悬浮球
     */
    protected abstract void destroyFloatView(Activity activity);

    /**
     * 显示悬浮球
     */
    protected abstract void showFloatView(Activity activity);

    /**
     * 展示加载弹窗
     */
    protected abstract Dialog showLoadingDialog(Activity activity, String hint);

    /**
     * 关闭加载弹窗
     */
    protected abstract void dismissLoadingDialog(Activity activity);

    /**
     * 跳转个人中心
     */
    protected abstract void showPersonalCenter(Activity activity);

    /**
     * 跳转客服
     */
    protected abstract void showOnlineService(Activity activity);

    /**
     * 第三方渠道登录成功处理
     */
    protected abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean, String thirdChannel);

    /**
     * 显示用户中心的对话框
     */
    protected abstract void showUserCenterDialog(Activity activity);

    /**
     * 显示协议弹窗
     */
    protected abstract void showAgreement(Activity activity, InitBeforeBean initBeforeBean);

    /**
     * 显示绑定手机号UI
     */
    protected abstract void showBindPhoneDialog(Activity activity);

    /**
     * 扫码授权登录
     */
    protected abstract void qrCodeAuthorizationLogin(Activity activity, Runnable okRunnable, Runnable rejectRunnable);

    /**
     * 登录过期提示
     */
    protected abstract void loginOverdue(Activity activity);

    /**
     * 绑定手机号布局
     */
    protected abstract void showBindPhoneView(Activity activity);

    /**
     * 回调给UI插件层的接口
     */
    protected  PluginResultListener pluginResultListener = null;

    /**
     * 隐私权限提示弹框
     */
    protected abstract void  showPolicyPermissionRequestTipDialog(Activity activity,  String title ,  String content,
                                                                              View.OnClickListener leftOnCLickListener, View.OnClickListener rightOnCLickListener);

    /**
     * 防沉迷提示框
     */
    protected abstract void showAntiAddictionTips(Activity activity, AntiOauthContent it, String id);


    /**
     * 初始化前的事件
     */
    protected abstract void initBeforeEvent(Activity activity, InitBeforeBean beforeBean);

}
