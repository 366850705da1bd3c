/*
 * A static entry point for an event-reporting library. Initialization goes to Inspector, and
 * event, purchase and heartbeat calls go to Conductor. Each of those calls passes the current game
 * parameters, which may still be null. The user, oaid and extra-parameter setters write straight
 * into the map held by the IGameParam object. They have no effect until setGameParam has stored an
 * object whose map is non-null. Report observers are kept in one shared BusObserver that callers
 * can also fetch directly.
 */
package com.eltator.reportbus;

import android.content.Context;

import com.eltator.reportbus.async.observer.IMdidObserver;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.BusObserver;

import org.json.JSONObject;

/**
 * <pre>
 *     desction : 初始化入口
 * </pre>
 */
public final class ReportBus {

    /**
     * Stored only by the first non-null setGameParam call. Later calls merge into this object's
     * map instead of replacing it. It is volatile so other threads see the stored value.
     */
    private static volatile IGameParam gameParam;

    /**
     * Stays null until the first getDeviceParam call creates it.
     */
    private static DeviceParam deviceParam;

    private static BusObserver busObserver = new BusObserver();


    /**
     * 初始化
     *
     * @param context Context
     * @param driver  BusDriver
     */
    public static void init(Context context, BusDriver driver) {
        // Runs the same check as the three-argument overload, but passes no callback.
        Inspector.getInspector().check(context, driver, null);
    }

    /**
     * 初始化
     *
     * @param context  Context
     * @param driver   BusDriver
     * @param callback InitCallback
     */
    public static void init(Context context, BusDriver driver, InitCallback callback) {
        Inspector.getInspector().check(context, driver, callback);
    }

    /**
     * 设置游戏参数
     *
     * @param gameParam
     */
    public static void setGameParam(IGameParam gameParam) {
        // The first non-null argument is kept as the object itself. After that, each call copies
        // the new map's entries into the stored map with putAll. For example, a stored map
        // {a=1,b=2} merged with {b=3,c=4} becomes {a=1,b=3,c=4}. A null argument, or a null map on
        // either side, changes nothing.
        if (ReportBus.gameParam == null && gameParam != null) {
            ReportBus.gameParam = gameParam;
        } else {
            if (ReportBus.gameParam != null
                    && ReportBus.gameParam.getGameParams() != null
                    && gameParam != null
                    && gameParam.getGameParams() != null) {
                ReportBus.gameParam.getGameParams().putAll(gameParam.getGameParams());
            }
        }
    }

    /**
     * 手机设备信息
     *
     * @return
     */
    public static DeviceParam getDeviceParam() {
        if (deviceParam == null) {
            deviceParam = new DeviceParam();
        }
        return deviceParam;
    }

    /**
     * 设置用户信息
     *
     * @param userId
     * @param userName
     */
    public static void setUserUniqueId(String userId, String userName) {
        // Passing nulls stores null values under both keys, which is how the offline heartbeat
        // handling clears the user.
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("user_id", userId);
            gameParam.getGameParams().put("user_name", userName);
        }
    }


    /**
     * 设置唯一标识
     *
     * @param oaid
     */
    public static void setOaid(String oaid) {
        // The oaid value is one input to the heartbeat token built in RoadWorker.
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("oaid", oaid);
        }
    }

    /**
     * 增加游戏参数，默认情况下可以不设置
     *
     * @param param 参数key
     * @param value 参数value
     */
    public static void setExtraParam(String param, String value) {
        // Overwrites any earlier value under the same key, including keys set by the other
        // setters.
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put(param, value);
        }
    }

    /**
     * 移除游戏参数，默认情况下可以不调用
     *
     * @param param 参数key
     */
    public static void removeExtraParam(String param) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().remove(param);
        }
    }

    /**
     * 设置session发送间隔
     *
     * @param timeMillis 间隔毫秒数
     */
    public static void setSessionTime(long timeMillis) {
        Conductor.setSessionTime(timeMillis);
    }

    /**
     * 跳过session发送
     *
     * @param skip 是否跳过
     */
    public static void skipSession(boolean skip) {
        Conductor.skipSession(skip);
    }

    /**
     * 发送埋点数据
     *
     * @param action        埋点行为
     * @param paramsJsObj   埋点参数
     */
    public static void onBus(String action, JSONObject paramsJsObj) {
        // Passes the gameParam reference as it is at call time, which is null if setGameParam has
        // never received an object.
        Conductor.onBus(gameParam, action, paramsJsObj);
    }

    /**
     * 发送埋点数据
     *
     * @param action 埋点行为
     */
    public static void onBus(String action) {
        // Sends the event with null parameters.
        onBus(action, null);
    }

    /**
     * 发送埋点数据，出现频率高的接口
     *
     * @param action        埋点行为
     * @param paramsJsObj   埋点参数
     */
    public static void onIntervalBus(String action, JSONObject paramsJsObj) {
        Conductor.onIntervalBus(gameParam, action, paramsJsObj);
    }

    /**
     * 发送埋点数据，出现频率高的接口
     *
     * @param action 埋点行为
     */
    public static void onIntervalBus(String action) {
        onIntervalBus(action, null);
    }

    /**
     * 发送支付结果
     *
     * @param action        埋点行为
     * @param paramsJsObj   埋点参数
     */
    public static void onPurchase(String action, JSONObject paramsJsObj) {
        Conductor.onPurchase(gameParam, action, paramsJsObj);
    }

    /**
     * 开启心跳
     */
    public static void onLine() {
        // Heartbeats use the parameters present at this moment.
        Conductor.onLine(gameParam);
    }

    /**
     * 关闭心跳
     */
    public static void offLine() {
        Conductor.offLine();
    }

    /**
     * 添加BusObserver
     *
     * @param observer
     */
    public static void addBusObserver(IReportObserver observer) {
        busObserver.add(observer);
    }

    /**
     * 移除BusObserver
     *
     * @param observer
     */
    public static void removeBusObserver(IReportObserver observer) {
        busObserver.remove(observer);
    }

    /**
     * 移除所有的BusObserver
     */
    public static void removeBusObservers() {
        busObserver.remove();
    }

    public static BusObserver getBusObserver() {
        return busObserver;
    }

    public static IGameParam getGameParam() {
        return gameParam;
    }

    /**
     * Kept for compatibility; it ignores both arguments and does nothing.
     */
    @Deprecated
    public static void setMdidObserver(Context context, IMdidObserver callBack){
    }

    /**
     * Passed through init to Inspector, which decides whether onSuccess or onFailure is called.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailure(final String error);
    }
}
