/*
 * Uploads one batch of cached reports. When online, it selects up to the driver's upload count of
 * rows, turns them into a JSON array, and posts it with the signed base parameters to the trace
 * URL. The selected rows are deleted only when the response carries http_code 200. A null or empty
 * selection instead removes pending push messages from the road worker. The shared overload
 * counter is reset only after a successful upload, and every non-empty response is forwarded to
 * the bus observer.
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量发送模型，批量发送使用。
 */
public class PushTask implements Runnable {

    /**
     * Shared with PullTask and SoleTask; it is set back to 0 here only after the server accepts
     * the batch.
     */
    private AtomicInteger overloadNumbers;

    /**
     * Base request parameters, including app_key. run clones the map before changing it, so the
     * caller's map keeps its entries.
     */
    private HashMap<String, String> hashMap;

    public PushTask(AtomicInteger overloadNumbers, HashMap<String, String> hashMap) {
        this.overloadNumbers = overloadNumbers;
        this.hashMap = hashMap;
    }

    @Override
    public void run() {
        if (!MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
            Logger.d("NetWork is not Available!");
            return;
        }

        ReportDao mReportDao = (ReportDao) DaoFactory.getDao(
                Inspector.getInspector().getApplication(),
                ReportDao.class);

        // The selection arguments are the literal "0" and the driver's upload count, which are
        // bound by ReportDao's own query.
        List<Report> reports = mReportDao.selectWithArgs(new String[]{
                "0",
                String.valueOf(Inspector.getInspector().getDriver().getUploadNumbers())
        });
        // With nothing to send, pending push messages are removed and no request is made.
        if (reports == null) {
            Inspector.getInspector().getRoadWorker().removePushMessage();
            return;
        }

        int num = reports.size();
        if (num == 0) {
            Inspector.getInspector().getRoadWorker().removePushMessage();
            return;
        }

        Logger.d("PushTask begin");

        //组装数据
        JSONArray array = new JSONArray();

        // Collects the ids as a comma list; ids 4, 7 and 9 give "4,7,9" for the later "id IN
        // (4,7,9)". An id is appended even when building that row's JSON failed, so the delete
        // covers every selected row.
        StringBuilder deleteWhere = new StringBuilder();
        for (int i = 0; i < num; i++) {
            Report item = reports.get(i);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("click_id", item.getClickId());
                jsonObject.put("click_time", item.getClickTime());
                jsonObject.put("user_id", item.getUserId());
                jsonObject.put("user_name", item.getUserName());
                // The stored trace value is sent under the name click_type.
                jsonObject.put("click_type", item.getTrace());
                String ap = item.getAdditionalParameters();
                if (!TextUtils.isEmpty(ap)) {
                    jsonObject.put("additional_parameters", ap);
                }
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deleteWhere.append(String.valueOf(item.getId()));
            if (i != num - 1) {
                deleteWhere.append(",");
            }
        }
        //签名
        hashMap = (HashMap<String, String>) hashMap.clone();
        String key = hashMap.get("app_key");
        hashMap.remove("app_key");
        long time = ActionParam.Value.getCurrentTime();
        // This sign is the MD5 of app_key concatenated with the time, so key "k" with time 1700
        // hashes "k1700". It does not use the sorted-parameter scheme of the heartbeat.
        String sign = MilitaryBox.getMD5String(key + time);
        hashMap.put("time", String.valueOf(time));
        hashMap.put("sign", sign);
        hashMap.put("data", array.toString());
        hashMap.put("remain_memory", DeviceParam.getRemainMemory());

        String status = HttpServer.post(
                Inspector.getInspector().getDriver().getUrlConfig().getTraceUrl(), null,
                hashMap);
        // An empty or null response deletes nothing and notifies no one, so the rows remain for a
        // later batch.
        if (!TextUtils.isEmpty(status)) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                int httpCode = jsonObject.optInt("http_code");
                // A message-only error response has no http_code, so optInt returns 0 and the rows
                // are kept.
                if (httpCode == 200) {//若传送成功
                    mReportDao.delete(" id IN (" + deleteWhere.toString() + ")", null);
                    overloadNumbers.set(0);
                }
            } catch (JSONException e) {//若服务数据出错
                // A response that is not a JSON object keeps the rows, and the bus observer is
                // still notified below.
                Logger.d(e.getMessage());
            }

            ReportBus.getBusObserver().onDataArrived(status);
        }


        hashMap = null;
        Logger.d("PushTask end");
    }
}
