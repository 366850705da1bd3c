/*
 * Holds one process-wide cached switch bean and turns a trigger tag into a decision on the
 * bind-phone prompt. checkBindPhoneSwitch picks the bean's switch for the tag, asks SDKPlugin to
 * show the dialog when that value is non-zero, and returns the value to the caller.
 * handleBindPhoneTag with TAG_RESET zeroes all three switches in place, so every later check
 * returns 0 and shows nothing. While no bean is cached, each check returns 0 and no dialog is
 * shown.
 */
package com.eltator.core;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;

/**
 * 管理绑定手机号开关与弹窗。
 * <p>
 * 核心职责：
 * <ul>
 *   <li>缓存绑定手机号开关条件</li>
 *   <li>按触发点判断是否需要弹出绑定手机号弹窗</li>
 * </ul>
 */
public class BindPhoneManager {

    /**
     * Tags matched in checkBindPhoneSwitch; each selects one switch field of the cached bean.
     */
    public static final int TAG_AFTER_LOGIN = 1;
    public static final int TAG_BEFORE_RECHARGE = 2;
    public static final int TAG_AFTER_RECHARGE = 3;

    /**
     * 重置绑定手机号开关状态
     */
    public static final int TAG_RESET = 4;

    private static BindPhoneManager instance;
    private BindPhoneSwitchBean switchBean;

    public static BindPhoneManager getInstance() {
        if (instance == null) {
            synchronized (BindPhoneManager.class) {
                if (instance == null) {
                    instance = new BindPhoneManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据触发点标签处理绑定手机号开关，标签为 TAG_RESET 时清空各开关。
     *
     * @param activity Activity 对象
     * @param tag      触发点标签，取值见 TAG_* 常量
     */
    public void handleBindPhoneTag(final Activity activity, final int tag) {
        // A null activity returns before the reset, so resetting needs a non-null activity.
        if (activity == null) {
            return;
        }
        if (tag == TAG_RESET) {
            // The reset edits the cached bean's data in place rather than dropping the bean, so
            // getBindPhoneSwitchBean still returns a bean whose three switches read 0.
            if (null != switchBean) {
                switchBean.getData().setAfter_login(0);
                switchBean.getData().setBefore_recharge(0);
                switchBean.getData().setAfter_recharge(0);
            }
        }

        if (TWSDK.getInstance().getUser() == null) {
            return;
        }
        if (TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            return;
        }

        TWSDK.getInstance().getUser().getToken();
    }

    /**
     * 检查绑定手机号开关，根据触发点决定是否需要弹出绑定手机号弹窗。
     *
     * @param activity Activity 对象
     * @param tag      触发点标签
     * @return 开关值（0 表示不弹出）
     */
    public int checkBindPhoneSwitch(Activity activity, int tag) {
        if (switchBean == null) {
            return 0;
        }
        int value = 0;
        // Tags not listed, including TAG_RESET, leave value at 0. For example, TAG_BEFORE_RECHARGE
        // with before_recharge 1 returns 1 and shows the dialog, while tag 4 returns 0 and shows
        // nothing.
        switch (tag) {
            case TAG_AFTER_LOGIN:
                value = switchBean.getData().getAfter_login();
                break;
            case TAG_BEFORE_RECHARGE:
                value = switchBean.getData().getBefore_recharge();
                break;
            case TAG_AFTER_RECHARGE:
                value = switchBean.getData().getAfter_recharge();
                break;
        }
        showBindPhoneDialogIfEnabled(activity, value);
        return value;
    }

    /**
     * 在开关为非 0 时展示绑定手机号弹窗。
     *
     * @param activity Activity 对象
     * @param status   开关值
     */
    private void showBindPhoneDialogIfEnabled(Activity activity, int status) {
        if (status == 0) {
            return;
        }
        SDKPlugin.getInstance().showBindPhoneDialog(activity);
    }

    public BindPhoneSwitchBean getBindPhoneSwitchBean() {
        return switchBean;
    }
}
