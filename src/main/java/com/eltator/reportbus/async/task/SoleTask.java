/*
 * Stores one report and tries to send it on its own. After initialization, it inserts the map as a
 * Report flagged rightNow and increments the shared overload counter. If the counter reaches the
 * driver's threshold, the row is reflagged as deferred and message 259 is delivered to the road
 * worker for a batch. Otherwise, when online, it posts a signed one-element array to the trace
 * URL; http_code 200 deletes the row, and any other outcome, or being offline, reflags it as
 * deferred.
 */
package com.eltator.reportbus.async.task;

import android.text.TextUtils;

import com.eltator.reportbus.ActionParam;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.async.net.HttpServer;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单体发送模型，单条发送使用。
 */
public class SoleTask implements Runnable {

    /**
     * Unlike PushTask, this map is modified in place: app_key is removed, and time, sign, data and
     * remain_memory are added.
     */
    private HashMap<String, String> hashMap;

    private AtomicInteger overloadNumbers;

    public SoleTask(AtomicInteger overloadNumbers, HashMap<String, String> map) {
        this.hashMap = map;
        this.overloadNumbers = overloadNumbers;
    }

    @Override
    public void run() {
        // Before initialization nothing is stored or sent.
        if (!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }

        Logger.d("SoleTask begin");

        ReportDao mReportDao = (ReportDao) DaoFactory.getDao(
                Inspector.getInspector().getApplication(), ReportDao.class);

        Report item = new Report();
        String userId = hashMap.get("user_id");
        item.setUserId(userId);
        String userName = hashMap.get("user_name");
        item.setUserName(userName);
        String type = hashMap.get("trace");
        item.setTrace(type);
        String clickId = hashMap.get("click_id");
        item.setClickId(clickId);
        // click_time must parse as a long; otherwise NumberFormatException leaves run before the
        // insert.
        long actionTime = Long.valueOf(hashMap.get("click_time"));
        item.setClickTime(actionTime);
        String ap = hashMap.get("additional_parameters");
        item.setAdditionalParameters(ap);
        item.setRightNow(true);

        // The returned row id identifies this report for the later delete or update, and -1 means
        // the insert failed.
        long pk = mReportDao.insert(item);

        if (pk != -1) {
            // Only the thread whose increment hit the threshold can reset it with compareAndSet.
            // With a threshold of 20, a return of 20 followed by a successful swap of 20 to 0
            // takes the batch path; if a concurrent increment has already made it 21, the swap
            // fails and this report is sent singly.
            int number = overloadNumbers.incrementAndGet();//原子操作增加对象
            //若容量已经充满，转批任务
            if (number >= Inspector.getInspector().getDriver().getOverloadNumbers()
                    && overloadNumbers.compareAndSet(number, 0)) {
                // The row is reflagged as deferred before message 259 is delivered, so the batch
                // can include it.
                updateReportState(mReportDao, pk, item);
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(259, null);
            } else {//若非批量任务，直接单体发送
                if (MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
                    JSONArray array = new JSONArray();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("click_id", clickId);
                        jsonObject.put("click_time", actionTime);
                        jsonObject.put("user_id", userId);
                        jsonObject.put("user_name", userName);
                        jsonObject.put("click_type", type);
                        if (!TextUtils.isEmpty(ap)) {
                            jsonObject.put("additional_parameters", ap);
                        }
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same sign scheme as PushTask: MD5 of app_key concatenated with the current
                    // time.
                    String key = hashMap.get("app_key");
                    hashMap.remove("app_key");
                    long time = ActionParam.Value.getCurrentTime();
                    String sign = MilitaryBox.getMD5String(key + time);
                    hashMap.put("time", String.valueOf(time));
                    hashMap.put("sign", sign);
                    hashMap.put("data", array.toString());
                    hashMap.put("remain_memory", DeviceParam.getRemainMemory());

                    String status = HttpServer.post(
                            Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(), null,
                            hashMap);

                    if (!TextUtils.isEmpty(status)) {
                        try {
                            JSONObject jsonObject = new JSONObject(status);
                            int httpCode = jsonObject.optInt("http_code");
                            // Only this report's row is deleted, matched by its primary key.
                            if (httpCode == 200) {//若传送成功
                                mReportDao.delete("id= ?", new String[]{String.valueOf(pk)});
                            } else {//若服务数据出错
                                // This branch also covers message-only failure responses, where
                                // optInt returns 0.
                                updateReportState(mReportDao, pk, item);
                            }
                        } catch (JSONException e) {
                            updateReportState(mReportDao, pk, item);
                            Logger.d(e.getMessage());
                        }
                        // The bus observer receives every non-empty response, whether it succeeded
                        // or not.
                        ReportBus.getBusObserver().onDataArrived(status);
                    } else {
                        // An empty or null response is treated as a failed send.
                        updateReportState(mReportDao, pk, item);
                    }
                } else { //没有联网的状况下，数据保留在缓存中。
                    // Offline, the row stays in the database flagged not-immediate, so the next
                    // batch carries it.
                    updateReportState(mReportDao, pk, item);
                    Logger.d("NetWork is not Available!");
                }
            }
        } else {//数据库写入失败
            Logger.e("SoleTask ReportDao.insert(T t) return -1");
        }

        hashMap = null;

        Logger.d("SoleTask end");
    }

    /**
     * Sets rightNow to false on the in-memory item and writes the whole item back to the row with
     * id pk.
     */
    private void updateReportState(ReportDao reportDao, long pk, Report item) {
        item.setRightNow(false);
        reportDao.update(item, "id= ?", new String[]{String.valueOf(pk)});
    }
}
