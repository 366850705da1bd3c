/*
 * A dedicated looper thread that serializes all report work through its own Handler. Callers post
 * work with deliverMessage, which drops the message if the library is not initialized or the
 * looper is not ready yet. Immediate events and pushes are handed to the executor as tasks.
 * Frequent events are queued for one memory-cache window and then flushed together. The online
 * message reschedules itself every session interval to form a heartbeat loop, which the offline
 * message stops. The class is also a report observer, so heartbeat responses update the last
 * successful heartbeat time in the shared Heart state.
 */
package com.eltator.reportbus.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.eltator.reportbus.ActionParam;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.async.task.OnLineTask;
import com.eltator.reportbus.async.task.PullTask;
import com.eltator.reportbus.async.task.PushTask;
import com.eltator.reportbus.async.task.SoleTask;
import com.eltator.reportbus.pojo.Heart;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoadWorker extends HandlerThread implements Handler.Callback, IReportObserver {

    /**
     * Message codes for the worker handler, numbered one after another from 256.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderHorn {
        int MSG_RIGHT_NOW = 256;
        int MSG_INTERVAL = 256 + 1;
        int MSG_INTERVAL_CACHE = 256 + 2;
        int MSG_PUSH = 256 + 3;
        int MSG_ONLINE = 256 + 4;
        int MSG_OFFLINE = 256 + 5;
    }

    private BusDriver driver;
    /**
     * One counter handed to every task created here.
     */
    private final AtomicInteger overloadNumbers;
    /**
     * Holds events waiting for the current cache window. The whole queue is handed to a PullTask
     * when the window closes.
     */
    private final ConcurrentLinkedQueue<HashMap<String, String>> passengers;
    private Handler worker;
    /**
     * True while a cache flush is already scheduled, so a burst of events schedules only one
     * flush.
     */
    private volatile boolean onMemoryCache = false;
    /**
     * Written on the worker thread and read when a heartbeat response arrives, hence volatile.
     */
    private volatile Heart heart;

    @Override
    public void onDataArrived(String result) {

    }

    @Override
    public void onHeartArrived(String result) {
        // Records the time only when http_code is 200 and ret is 1. The field is read once into a
        // local so that an offline reset between the null check and the update cannot cause a null
        // dereference. Malformed JSON is printed and otherwise ignored.
        try {
            JSONObject resultJs = new JSONObject(result);
            Heart current = heart;
            if (resultJs.optInt("http_code") == 200
                    && resultJs.optInt("ret") == 1
                    && current != null) {
                current.setHeartTimeLast(ActionParam.Value.getCurrentTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private RoadWorker() {
        super("RoadWorker");
        // This constructor always throws, so a driver must be supplied.
        throw new RuntimeException("no more RoadWorker's constructor!");
    }

    /**
     * The handler is not created here; worker stays null until the thread starts and its looper is
     * prepared.
     */
    public RoadWorker(BusDriver driver) {
        super("RoadWorker");
        this.driver = driver;
        this.passengers = new ConcurrentLinkedQueue<>();
        this.overloadNumbers = new AtomicInteger(0);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Schedules the first push 10 seconds after the looper is ready.
        if (worker == null) {
            worker = new Handler(getLooper(), this);
            //埋点一进来 先push一次
            worker.sendEmptyMessageDelayed(RenderHorn.MSG_PUSH, TimeUnit.SECONDS.toMillis(10));
        }
        Logger.d("RoadWorker onLooperPrepared!");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        HashMap<String, String> gameParams;
        switch (msg.what) {
            case RenderHorn.MSG_RIGHT_NOW: {
                //及时的事发出去
                Logger.d("MSG_RIGHT_NOW");
                if (null == msg.obj) break;
                NosExecutor.getNOSExecutor().execute(new SoleTask(overloadNumbers, (HashMap<String, String>) msg.obj));
            }
            break;
            case RenderHorn.MSG_INTERVAL: {
                //延时的事发出去
                if (null == msg.obj) break;
                Logger.d("MSG_INTERVAL");
                // With the cache skipped, each event goes out alone in its own PullTask.
                if (driver.skipMemoryCache()) {
                    NosExecutor.getNOSExecutor().execute(new PullTask(overloadNumbers, (HashMap<String, String>) msg.obj));
                    break;
                }
                //将惯例事件话缓存起来
                passengers.offer((HashMap<String, String>) msg.obj);
                // Only the first event of a window schedules the flush. For example, with a cache
                // time of 5000 ms, events at 0, 1 s and 3 s all go out together at about 5 s.
                if (!onMemoryCache) {
                    //没有延时窗口，打开延时窗口
                    worker.sendEmptyMessageDelayed(RenderHorn.MSG_INTERVAL_CACHE, driver.getMemoryCacheTime());
                }
                onMemoryCache = true;
            }
            break;
            case RenderHorn.MSG_INTERVAL_CACHE: {
                //缓存窗口到了，把延时的事都发出去
                Logger.d("MSG_INTERVAL_CACHE");
                // Resetting the flag afterwards lets the next event open a new window.
                NosExecutor.getNOSExecutor().execute(new PullTask(overloadNumbers, passengers));

                onMemoryCache = false;
            }
            break;
            case RenderHorn.MSG_PUSH: {
                //启动推送
                Logger.d("MSG_PUSH");
                // If the parameters are unavailable, the push is skipped and not rescheduled here.
                if (ReportBus.getGameParam() == null || ReportBus.getGameParam().getGameParams() == null)
                    break;
                NosExecutor.getNOSExecutor().execute(new PushTask(overloadNumbers, ReportBus.getGameParam().getGameParams()));

            }
            break;
            case RenderHorn.MSG_ONLINE:
                if (ReportBus.getGameParam() == null
                        || (gameParams = ReportBus.getGameParam().getGameParams()) == null) {
                    Logger.e("MSG_ONLINE : GameParams are null");
                    break;
                }

                Message message = Message.obtain();
                message.what = RenderHorn.MSG_ONLINE;

                // Even with sessions skipped, the loop keeps ticking with a null payload. The next
                // tick therefore takes a fresh copy of the game parameters.
                if (driver.skipSession()) {
                    //去除心跳数据
                    message.obj = null;
                    worker.sendMessageDelayed(message, driver.getSessionTime());
                    break;
                }

                long heartTime = ActionParam.Value.getCurrentTime();
                Logger.d("MSG_ONLINE :" + heartTime);

                HashMap<String, String> heartMap = (HashMap<String, String>) msg.obj;
                // The first tick clones the current game parameters. Later ticks reuse the copy
                // carried in the rescheduled message, so parameter changes are not picked up
                // unless onLine is posted again.
                heartMap = heartMap == null ? (HashMap<String, String>) gameParams.clone() : heartMap;
                msg.obj = null;

                if (heart == null) {
                    heart = new Heart();
                    heart.setHeartToken(getHeartToken(heartMap, heartTime));
                    heart.setStartTime(heartTime);
                }

                // A Heart with no successful response yet (last time 0) keeps its token. Otherwise
                // a gap above 300 starts a new session. For example, last 1000 and now 1400 gives
                // 400 > 300, so a new token and start time are set.
                if (heart.getHeartTimeLast() != 0 && heartTime - heart.getHeartTimeLast() > 300) {
                    //距上次心跳成功超过300，会话重新计算！
                    heart.setHeartToken(getHeartToken(heartMap, heartTime));
                    heart.setStartTime(heartTime);
                }

                heart.setHeartTime(heartTime);
                // Integer division, so a session time of 30000 gives 30 and 1500 gives 1.
                heart.setHeartSec(driver.getSessionTime() / 1000);
                heartMap.put("hToken", heart.geHeartToken());
                heartMap.put("sTime", String.valueOf(heart.getStartTime()));
                heartMap.put("hSec", String.valueOf(heart.getHeartSec()));
                heartMap.put("hTime", String.valueOf(heart.getHeartime()));

                // The next tick gets its own clone, so the map handed to OnLineTask is not shared
                // with the queued message.
                message.obj = heartMap.clone();
                worker.sendMessageDelayed(message, driver.getSessionTime());
                // Runs synchronously on this thread rather than on the executor, and passes this
                // worker as the observer.
                new OnLineTask(heartMap, this, heartTime).run();
                break;
            case RenderHorn.MSG_OFFLINE:
                // Clearing heart makes the next online start a new token. Removing queued
                // MSG_ONLINE messages ends the heartbeat loop.
                heart = null; //重置心跳
                ReportBus.setUserUniqueId(null, null);//去除用户信息
                worker.removeMessages(RenderHorn.MSG_ONLINE);
                Logger.i("heart stop!");
                break;
        }
        return true;
    }

    public void deliverMessage(int horn, HashMap<String, String> gameParams) {
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        //有事来了！
        if (worker != null) {
            // Removes any pending message of the same kind first. Only one online or push message
            // can then be queued at a time, so calling onLine twice does not start two heartbeat
            // loops.
            if (horn == RenderHorn.MSG_ONLINE || horn == RenderHorn.MSG_PUSH) {
                worker.removeMessages(horn);
            }
            // The message is bound to the worker and queued without delay.
            Message message = Message.obtain(worker);
            message.what = horn;
            message.obj = gameParams;
            message.sendToTarget();
        }
    }

    public void deliverMessage(int horn, long delay, HashMap<String, String> gameParams) {

        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }

        //有事来了！
        if (worker != null) {
            if (horn == RenderHorn.MSG_ONLINE || horn == RenderHorn.MSG_PUSH) {
                worker.removeMessages(horn);
            }
            Message message = Message.obtain();
            message.what = horn;
            message.obj = gameParams;
            worker.sendMessageDelayed(message, delay);
        }
    }

    public void removePushMessage() {
        if (worker != null) {
            worker.removeMessages(RenderHorn.MSG_PUSH);
        }
    }

    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    private String getHeartToken(HashMap<String, String> heartMap, long heartTime) {

        String udid = heartMap.get("uuid");
        String oaid = heartMap.get("oaid");
        String userId = heartMap.get("user_id");

        // String concatenation turns a missing key into the text "null", so the token still has an
        // input for every field.
        return MilitaryBox.getMD5String(udid + oaid + userId + heartTime);
    }
}
