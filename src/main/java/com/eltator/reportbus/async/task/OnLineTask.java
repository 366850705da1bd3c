/*
 * Sends one heartbeat to the configured heart URL. It does nothing when the network is
 * unavailable; otherwise it removes app_key, adds time and an MD5 sign over the sorted remaining
 * parameters, and posts them. The response string is passed first to the bus observer and then to
 * the observer given at construction. run mutates the supplied map and then drops its own
 * reference to it.
 */
package com.eltator.reportbus.async.task;

import android.text.TextUtils;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.net.HttpServer;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线接口——防掉线使用。
 */
public class OnLineTask implements Runnable {

    /**
     * The map is modified in place by run: app_key is removed and time and sign are added.
     */
    private HashMap<String, String> hashMap;

    private IReportObserver observer;

    /**
     * This value is sent as "time" and is also covered by the sign, because it is added before
     * appendSign runs.
     */
    private long time;

    public OnLineTask(HashMap<String, String> map, IReportObserver reportObserver,
                      long onLineTime) {
        this.hashMap = map;
        this.observer = reportObserver;
        this.time = onLineTime;
    }

    @Override
    public void run() {
        if (!MilitaryBox.isNetWorkAvailable(Inspector.getInspector().getApplication())) {
            Logger.d("NetWork is not Available!");
            return;
        }

        // app_key is removed before signing, so it is neither sent nor part of the sorted string.
        String key = hashMap.get("app_key");
        hashMap.remove("app_key");

        hashMap.put("time", String.valueOf(time));
        String sign = appendSign(hashMap);
        hashMap.put("sign", sign);

        //发送在线数据
        String heartStatus = HttpServer.post(
                Inspector.getInspector().getDriver().getUrlConfig().getHeartUrl(), null, hashMap);

        // Both observers receive the same raw response string returned by HttpServer.post.
        ReportBus.getBusObserver().onHeartArrived(heartStatus);
        observer.onHeartArrived(heartStatus);
        hashMap = null;

        Logger.d("OnLineTask");
    }

    /**
     * Sorts the entries by key with String.compareTo and joins every entry with a non-empty value
     * as key=value, separated by &. It then appends the app key from TwBaseInfo and returns the
     * lowercase MD5. For example, {time=5, b=, a=1} becomes "a=1&time=5" followed by the key.
     */
    private String appendSign(HashMap<String, String> parameters) {
        //把Map集合转化为list集合，在进行键的自然排序
        List<Map.Entry<String, String>> list = new ArrayList<>(parameters.entrySet());
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                //升序排序
                String s1 = ((Map.Entry<String, String>) o1).getKey();
                String s2 = ((Map.Entry<String, String>) o2).getKey();
                return s1.compareTo(s2);
            }
        });
        StringBuilder signBuffer = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            //排除值为空的字段
            String value = list.get(i).getValue();
            if (!TextUtils.isEmpty(value)) {
                signBuffer.append(list.get(i));
                signBuffer.append("&");
            }
        }
        // time is always present and non-empty, so there is at least one trailing & to delete
        // here.
        signBuffer = signBuffer.deleteCharAt(signBuffer.length() - 1);
        // 日志中不输出密钥
        String unsignedText = signBuffer.toString();
        // The key is appended directly with no separator, and only after unsignedText was taken
        // for the log.
        signBuffer.append(TwBaseInfo.gAppKey);
        LogUtil.e("eltator", "原串 sign = " + unsignedText);
        String sign = MD5.getNativeMD5String(signBuffer.toString()).toLowerCase();
        LogUtil.e("eltator", "签名 sign = " + sign);
        return sign;
    }
}
