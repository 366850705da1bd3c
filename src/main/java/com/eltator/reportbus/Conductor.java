/*
 * Static entry points that turn game parameters into report messages and post them to the
 * RoadWorker of the Inspector singleton. onBus, onIntervalBus and onPurchase each clone the
 * IGameParam map and add a category, a trace type and the action time in seconds. They fill in the
 * user from the current session when no user id is present, attach ext as a JSON string, and post
 * with code 256 or 257. onLine posts an untouched clone with code 260, and offLine posts 261 with
 * null. Inspector.check must have run first, because the road worker is null until then; only the
 * session setters test for this.
 */
package com.eltator.reportbus;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.reportbus.async.observer.IMdidObserver;
import com.eltator.reportbus.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class Conductor {

    public static void onBus(final IGameParam gameParams, final String category, final JSONObject ext) {
        if (gameParams != null) {
            HashMap<String, String> gameParamInf = gameParams.getGameParams();
            if (gameParamInf != null) {

                // Cloning keeps the added keys out of the map owned by IGameParam. A shallow copy
                // is enough because keys and values are Strings.
                HashMap<String, String> params = (HashMap<String, String>) gameParamInf.clone();
                params.put(ActionParam.Key.CATEGORY, category);
                params.put(ActionParam.Key.TRACE, ActionParam.Value.USUALLY_TRACE);
                params.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
                // For example, with no "user_id" (or an empty one) and a session uid of "123",
                // user_id becomes "123" and user_name takes the session name. A caller-supplied
                // "42" is kept and the session is not consulted. An empty session uid adds
                // nothing. gSessionObj must be non-null here.
                if (!params.containsKey(ActionParam.Key.DATA_USER_ID) || TextUtils.isEmpty(params.get(ActionParam.Key.DATA_USER_ID))) {
                    // 用户登录
                    if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                        params.put(ActionParam.Key.USER_ID, TwBaseInfo.gSessionObj.getUid());
                        params.put(ActionParam.Key.USER_NAME, TwBaseInfo.gSessionObj.getUname());
                    }
                }
                // A null ext simply omits "additional_parameters".
                if (ext != null)
                    params.put(ActionParam.Key.EXT, ext.toString());
                // Code 256 is also used by onPurchase, so the two kinds of report differ only by
                // their trace value.
                Inspector.getInspector().getRoadWorker().deliverMessage(256, params);
            } else {
                Logger.e("GameParams are null");
            }
        } else {
            Logger.e("GameParams are null");
        }
    }

    /**
     * Same map building as onBus; only the message code 257 differs.
     */
    public static void onIntervalBus(final IGameParam gameParams, final String category, final JSONObject ext) {
        if (gameParams != null) {
            HashMap<String, String> gameParamInf = gameParams.getGameParams();
            if (gameParamInf != null) {
                HashMap<String, String> params = (HashMap<String, String>) gameParamInf.clone();
                params.put(ActionParam.Key.CATEGORY, category);
                params.put(ActionParam.Key.TRACE, ActionParam.Value.USUALLY_TRACE);
                params.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
                if (!params.containsKey(ActionParam.Key.DATA_USER_ID) || TextUtils.isEmpty(params.get(ActionParam.Key.DATA_USER_ID))) {
                    // 用户登录
                    if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                        params.put(ActionParam.Key.USER_ID, TwBaseInfo.gSessionObj.getUid());
                        params.put(ActionParam.Key.USER_NAME, TwBaseInfo.gSessionObj.getUname());
                    }
                }
                if (ext != null)
                    params.put(ActionParam.Key.EXT, ext.toString());
                Inspector.getInspector().getRoadWorker().deliverMessage(257, params);
            } else {
                Logger.e("GameParams are null");
            }
        } else {
            Logger.e("GameParams are null");
        }
    }

    /**
     * 充值成功上报
     */
    public static void onPurchase(final IGameParam gameParams, final String category, final JSONObject ext) {
        if (gameParams != null) {
            HashMap<String, String> gameParamInf = gameParams.getGameParams();
            if (gameParamInf != null) {

                HashMap<String, String> params = (HashMap<String, String>) gameParamInf.clone();
                params.put(ActionParam.Key.CATEGORY, category);
                // PAY_TRACE is what marks this report as a payment.
                params.put(ActionParam.Key.TRACE, ActionParam.Value.PAY_TRACE);
                params.put(ActionParam.Key.ACTION_TIME, String.valueOf(ActionParam.Value.getCurrentTime()));
                if (!params.containsKey(ActionParam.Key.DATA_USER_ID) || TextUtils.isEmpty(params.get(ActionParam.Key.DATA_USER_ID))) {
                    // 用户登录
                    if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
                        params.put(ActionParam.Key.USER_ID, TwBaseInfo.gSessionObj.getUid());
                        params.put(ActionParam.Key.USER_NAME, TwBaseInfo.gSessionObj.getUname());
                    }
                }
                if (ext != null)
                    params.put(ActionParam.Key.EXT, ext.toString());
                Inspector.getInspector().getRoadWorker().deliverMessage(256, params);
            } else {
                Logger.e("GameParams are null");
            }
        } else {
            Logger.e("GameParams are null");
        }
    }

    /**
     * Sends the game parameters without category, time or user fallback, under code 260.
     */
    public static void onLine(final IGameParam gameParams) {
        if (gameParams != null) {
            HashMap<String, String> gameParamInf = gameParams.getGameParams();
            if (gameParamInf != null) {
                HashMap<String, String> params = (HashMap<String, String>) gameParamInf.clone();
                Inspector.getInspector().getRoadWorker().deliverMessage(260, params);
            } else {
                Logger.e("GameParams are null");
            }
        } else {
            Logger.e("GameParams are null");
        }
    }


    /**
     * Carries no parameters and, like the post methods, does not check initialization.
     */
    public static void offLine() {
        Inspector.getInspector().getRoadWorker().deliverMessage(261, null);
    }

    /**
     * 设置是否跳过会话
     *
     * @param skip
     */
    public static void skipSession(boolean skip) {
        // Guarded because getDriver() returns null until Inspector.check has stored a driver.
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSkipSession(skip);
    }

    /**
     * @param sessionTime 会话存活时间(毫秒) 默认 60 秒
     */
    public static void setSessionTime(long sessionTime) {
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        // The value is subject to BusDriver's rule, so anything at or below 60 s is silently
        // ignored.
        Inspector.getInspector().getDriver().setSessionTime(sessionTime);
    }

    /**
     * @param context
     * @param observer 广告标识符
     * @deprecated 不再生效
     */
    @Deprecated
    public static void setMdidObserver(Context context, IMdidObserver observer) {
    }
}
