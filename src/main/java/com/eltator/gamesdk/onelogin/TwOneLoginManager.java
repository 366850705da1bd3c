package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * Holds the one-click login helper. The helper is its own module, loaded by name through its static
 * getInstance() (as the third-party login helpers are), and initialised with the manifest's
 * ELTATOR_ONELOGIN_APPID as soon as that is set. Without the module a helper that answers every
 * request with a failure stands in, so the login dialogs fall back to phone login.
 */
public class TwOneLoginManager {

    private static final String HELPER_CLASS = "com.eltator.onelogin.TwOneLoginHelper";

    private static TwOneLoginManager instance;

    private AbstractOneLoginHelper helper;
    private boolean initialised;

    public static synchronized TwOneLoginManager getInstance() {
        if (instance == null) {
            instance = new TwOneLoginManager();
        }
        return instance;
    }

    public synchronized AbstractOneLoginHelper getHelper() {
        if (helper == null) {
            try {
                Class<?> cls = Class.forName(HELPER_CLASS);
                helper = (AbstractOneLoginHelper) cls.getDeclaredMethod("getInstance").invoke(cls);
            } catch (Exception e) {
                LogUtil.e("one-click login module absent: " + e);
                helper = new AbsentHelper();
            }
        }
        if (!initialised && TWSDK.getInstance().getMetaData() != null) {
            String appId = TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID");
            if (!TextUtils.isEmpty(appId)) {
                helper.init(TWSDK.getInstance().getApplication(), appId);
                initialised = true;
            }
        }
        return helper;
    }

    /**
     * Stands in when the module is absent: every request fails, answered on the main thread as the
     * module answers.
     */
    private static class AbsentHelper extends AbstractOneLoginHelper {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AbstractTwOneLoginListener listener;

        @Override
        public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void init(Context context, String appid) {
        }

        @Override
        public void preGetToken() {
            preGetToken(false);
        }

        @Override
        public void preGetToken(boolean isRequestToken) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPreGetTokenFail(-1, "一键登录不可用");
                    }
                }
            });
        }

        @Override
        public void requestToken(Activity activity, boolean isHiddenRegister) {
            requestToken(activity, "", isHiddenRegister, false);
        }

        @Override
        public void requestToken(Activity activity, String xieyiUrl, boolean isHiddenRegister, boolean isShowBack) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRequestTokenFail(-1, "一键登录不可用");
                    }
                }
            });
        }

        @Override
        public boolean isPreGetTokenSuccess() {
            return false;
        }
    }
}
