/*
 * Stand-in for the carrier one-click login SDK (com.geetest.onelogin, GeeTest OneLogin), a sign-in
 * service that is not rebuilt here. It reaches no carrier: after init with an app id, preGetToken
 * succeeds with a process id drawn at random, and requestToken answers a token and an authcode
 * drawn at random, both through the listener the caller gives, posted to the main thread. No auth
 * page is shown, so the page settings and custom views are not kept.
 */
package com.geetest.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;
    /** The process id of a pre-fetch not yet used by requestToken, or null. */
    private String processId;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        return this;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitSuccess() {
        return !TextUtils.isEmpty(appId);
    }

    public void preGetToken(String appId, int timeout, final AbstractOneLoginListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (isInitSuccess() && !TextUtils.isEmpty(appId)) {
                processId = UUID.randomUUID().toString().replace("-", "");
                result.put("status", 200);
                result.put("process_id", processId);
                result.put("number", "");
            } else {
                result.put("status", 500);
                result.put("metadata", new JSONObject().put("error_data", "not initialised"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public boolean isPreGetTokenResultValidate() {
        return processId != null;
    }

    public void requestToken(Activity activity, OneLoginThemeConfig config, final AbstractOneLoginListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (processId != null) {
                result.put("status", 200);
                result.put("process_id", processId);
                result.put("token", UUID.randomUUID().toString().replace("-", ""));
                result.put("authcode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            } else {
                result.put("status", 500);
                result.put("errorCode", -20200);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // a pre-fetch is good for one token
        processId = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void dismissAuthActivity() {
    }

    public void addOneLoginRegisterViewConfig(String key, AuthRegisterViewConfig config) {
    }

    /** The carrier is not reached, so the operator is unknown. */
    public JSONObject getCurrentNetworkInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("operatorType", "");
            info.put("networkType", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
