package com.eltator.ui;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IThirdPayResultListener;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.statistics.util.ToastUtils;

/**
 * Reads the dialog and menu names from the SDK metadata under fixed keys.
 */
public class MetaDataConfig {


    public final String xLoginDialogKey = "TW_XLOGIN_DIALOG";
    public final String loginDialogKey = "TW_LOGIN_DIALOG";
    public final String payDialogKey = "TW_PAY_DIALOG";
    public final String homeMenuKey = "TW_HOME_MENU";

    /**
     * Returns "" when the metadata is missing or has no value for the key. None of the four
     * getters returns null.
     */
    public String getHomeMenu() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(homeMenuKey, "");
        }
        return "";
    }

    public String getLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(loginDialogKey, "");
        }
        return "";
    }

    public String getXLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(xLoginDialogKey, "");
        }
        return "";
    }

    public String getPayDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(payDialogKey, "");
        }
        return "";
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MetaDataConfig() {
    }

    /**
     * Holder idiom: the instance is created on first call, and JVM class initialisation makes that
     * thread-safe without locks.
     */
    public static MetaDataConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final MetaDataConfig instance = new MetaDataConfig();

        private SingletonHolder() {
        }

        public static MetaDataConfig getInstance() {
            return instance;
        }
    }


    public static class PayResultCallback implements IThirdPayResultListener{
        private final MetaDataConfig config;

        public PayResultCallback(MetaDataConfig config) {
            this.config = config;
        }

        @Override
        public void onPayResultData(String payType, String url, Bitmap bitmap) {
            ((AbsDialogFragmentViewController) (Object) config).setLoadingIndicator(false);
            // The loading indicator is turned off before the result is handled, on both the
            // success and the failure path.
            handlePayResult(config, payType, url, bitmap);
        }

        @Override
        public void onPayFail(String message) {
            ((AbsDialogFragmentViewController) (Object) config).setLoadingIndicator(false);
            ToastUtils.toastShow(((AbsDialogFragmentViewController) (Object) config).getActivity(), message);
        }

    }

    public static class DialogCountDownTimer extends CountDownTimer {
        private final MetaDataConfig config;

        public DialogCountDownTimer(MetaDataConfig config, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.config = config;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick sets the counting flag to false.
            setCountingDown(config, false);
        }

        @Override
        public void onFinish() {
            // At the end, resend is turned back on before the counting flag is cleared.
            setResendEnabled(config, true);
            setCountingDown(config, false);
        }
    }

    public static class ResetCallback implements CountdownTrigger.Listener {
        private final MetaDataConfig config;

        public ResetCallback(MetaDataConfig config) {
            this.config = config;
        }

        @Override
        public void onTrigger() {
            // The trigger sets the counting flag to true.
            setCountingDown(config, true);
        }
    }
}
