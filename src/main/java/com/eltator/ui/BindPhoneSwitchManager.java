/*
 * Lazily created singleton that fetches the bind-phone switches for the current session and,
 * depending on the moment the caller names, asks SDKPlugin to show the bind-phone dialog.
 * requestSwitch posts the request; on success it caches the response in switchBean and immediately
 * evaluates it for the given tag. getSwitchState can later evaluate the cached switches again
 * without a network call. Errors are only logged, so whatever was cached before stays in place.
 */
package com.eltator.ui;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

public class BindPhoneSwitchManager {
    /**
     * TAG_RESET has no case in getSwitchState, so a reset refetch caches the new switches but
     * never opens the dialog itself.
     */
    public  static  final  int  TAG_AFTER_LOGIN=1;
    public static final int TAG_BEFORE_RECHARGE=2;
    public static  final  int TAG_AFTER_RECHARGE=3;
    public static  final  int TAG_RESET=4;




    /**
     * Last successful response; null until the first request succeeds.
     */
    private BindPhoneSwitchBean switchBean;


    private static BindPhoneSwitchManager instance;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static BindPhoneSwitchManager getInstance() {
        if (instance == null) {
            synchronized (BindPhoneSwitchManager.class){
                if (instance == null) {
                    instance = new BindPhoneSwitchManager();
                }
            }
        }
        return instance;
    }





    public BindPhoneSwitchBean getSwitchBean(){
        return switchBean;

    }



    public void requestSwitch(final Activity activity, final int tag) {
        // A null activity returns before any request is made, so nothing is fetched or cached.
        if (activity == null) {
            return;
        }

        // Zeroing the cached switches first means that if the refetch fails, later getSwitchState
        // calls see every switch off rather than the old values.
        if (tag==TAG_RESET) {
            if (switchBean != null){
                switchBean.getData().setAfter_login(0);
                switchBean.getData().setBefore_recharge(0);
                switchBean.getData().setAfter_recharge(0);
            }
        }
        String sessionid = TwBaseInfo.gSessionObj.getSessionid();

        TwHttpUtils.getInstance().post().url(BaseService.BINDPHONESWITCH)
                .addDo("bindPhoneSwitch")
                .addParams("phpsessid", sessionid).build()
                .execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
                    @Override
                    public void onNext(BindPhoneSwitchBean bindPhoneSwitchBean) {
                        switchBean = bindPhoneSwitchBean;
                        //根据返回的开关判断是否弹出绑定手机框
                        getSwitchState(activity, tag);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("eltator", "initBindPhoneSwitch---" + msg);
                    }
                });

    }

    /**
     * Returns 0 without a dialog when nothing is cached or the tag has no case; any non-zero
     * switch value opens the dialog and is returned unchanged. Example: after_login of 1 with
     * TAG_AFTER_LOGIN returns 1 and shows the dialog.
     */
    public int getSwitchState( Activity activity, int tag) {
        if (switchBean == null) {
            return 0;
        }
        int type = 0;
        switch (tag) {
            case TAG_AFTER_LOGIN:
                type = switchBean.getData().getAfter_login();
                break;
            case TAG_BEFORE_RECHARGE:
                type = switchBean.getData().getBefore_recharge();
                break;
            case TAG_AFTER_RECHARGE:
                type = switchBean.getData().getAfter_recharge();
                break;
        }
        showBindPhoneIfNeeded(activity,type);
        return type;
    }

    /**
     * 判断是否弹窗请求绑定手机
     *
     * @param type 非 0 是,0 否
     */
    private void showBindPhoneIfNeeded(Activity activity, int type) {
        if (type == 0) {
            return;
        }else {
            SDKPlugin.getInstance().showBindPhoneDialog(activity);
        }

    }


}
