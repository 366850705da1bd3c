package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwExtraEventListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.zxing.IQRScanSuccessListener;

/**
 * Interface the game calls. TwAPI implements it by logging each call and forwarding it to the
 * connect layer.
 */
public interface OpenAPI {

    /**
     * 设置横屏、竖屏或者根据重力感应自适应方向
     * @param screenOrientation 竖屏 SCREEN_ORIENTATION_PORTRAIT ;
     *                          横屏 SCREEN_ORIENTATION_LANDSCAPE ;
     *                          根据重力感应自适应方向 SCREEN_ORIENTATION_AUTO
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * 初始化 SDK
     */
    void initSDK(Activity activity, Bundle bundle, TwSDKCallBack callback);

    /**
     * 进行登录操作
     */

    void login(Activity activity);

    /**
     * 退出游戏
     */
    void exit(Activity activity);

    /**
     * 注销登录
     */
    void logout(Activity activity);

    /**
     * 显示协议
     * @param activity activity
     * @param callBack 协议回调
     */
    void showAgreement(Activity activity, TwSDKAgreementCallBack callBack);

    /**
     * 在线客服
     */
    void showOnlineService(Activity activity);

    /**
     * 游戏大厅 (游戏礼包)
     *
     * @param activity actiity
     */
    void openHotActivity(Activity activity);

    /**
     * 游戏大厅 (游戏礼包)
     *
     * @param activity actiity
     */

    void openHotActivity(Activity activity, String hotId);

    /**
     * 获取是否绑定手机
     *
     * @return true 已绑定，false 未绑定
     */
    boolean isBindPhone();

    /**
     * 显示绑定手机界面
     * @param activity 调用的activity
     */
    void showBindPhoneView(Activity activity);


    /**
     * 设置是否绑定手机回调
     *
     * @param listener 绑定回调
     */
    void setOnBindPhoneCallBack(OnBindPhoneListener listener);

    /**
     * 提交用户扩展数据，游戏上报
     *
     * @param activity
     * @param twUserExtraData 用户扩展数据
     */
    void submitExtendData(Activity activity, TWUserExtraData twUserExtraData);

    /**
     * 支付（充值）操作
     *
     * @param twPayParams                   支付参数
     */
    void payV2(Activity activity, TWPayParams twPayParams);

    /**
     * 获取实名认证数据
     *
     * @return AuthenticationBean
     */
    AuthenticationBean getAuthenticationBean();

    /**
     * 获取隐私协议
     *
     * @return 协议
     */
    String getAgreement();

    /**
     * 可传额外数据结果
     *
     * @param data     额外参数
     */
    void extraChanged(int requestCode, String result, Bundle data);

    /*############- 生命周期 -###########*/

    void onStart();

    /**
     * These lifecycle hooks carry the host Activity's callbacks of the same name. The
     * implementation passes each one on unchanged, so call them from those callbacks.
     */
    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * The implementation filters no request codes, so pass every result through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The arrays are handed on as received, with no logging or null check in the implementation.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 开启个人中心
     *
     * @param activity activity
     */
    void showPersonalCenter(Activity activity);

    /**
     * 删除帐号
     *
     * @param activity activity
     */
    void deleteAccount(Activity activity);

    /**
     * Takes no Activity or callback, unlike showAgreement.
     */
    void showAgreementDialog();

    /**
     * 扫描二维码
     *
     * @param activity 带入,用于页面的展示
     */
    void startQRScan(Activity activity, IQRScanSuccessListener listener);

    /**
     * Kept only for old callers. The implementation routes it to TWSDK instead of the connect
     * layer that every other method uses.
     */
    @Removal
    @Deprecated
    void setLoginForResultListern(LoginForResultListern loginForResultListern);


    /**
     * 设置实名认证的回调
     */
    void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack);

    /**
     * 拓展事件回调
     */
    void setExtraEventListener(TwExtraEventListener extraEventListener);

    /**
     * 打开游戏中心
     */
    void startGameCenter();

}
