/*
 * Writes pending report maps into the local database as deferred Report rows (rightNow false) and
 * then schedules an upload through the road worker. An instance holds either a single map or a
 * shared queue that it drains. The AtomicInteger is shared with the other tasks and counts cached
 * rows. Once the count reaches the driver's overload threshold, message 259 is delivered at once
 * and the count reset; otherwise 259 is delivered with the driver's internal time.
 */
package com.eltator.reportbus.async.task;

import com.eltator.reportbus.Inspector;
import com.eltator.reportbus.async.db.DaoFactory;
import com.eltator.reportbus.async.db.ReportDao;
import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存写入模型——本地存储使用。
 */
public class PullTask implements Runnable {

    /**
     * SoleTask increments and resets this counter, PushTask resets it after a successful upload,
     * and this class adds each batch it stores.
     */
    private AtomicInteger overloadNumbers;

    private HashMap<String, String> passenger;

    private ConcurrentLinkedQueue<HashMap<String, String>> passengers;

    public PullTask(AtomicInteger overloadNumbers, HashMap<String, String> map) {
        this.overloadNumbers = overloadNumbers;
        this.passenger = map;
    }

    public PullTask(AtomicInteger overloadNumbers,
                    ConcurrentLinkedQueue<HashMap<String, String>> passengers) {
        this.overloadNumbers = overloadNumbers;
        this.passengers = passengers;
    }

    @Override
    public void run() {
        Logger.d("PullTask begin");

        // Initial capacity 2 is only a hint; the list grows to hold the single map plus everything
        // drained from the queue.
        ArrayList<HashMap<String, String>> container = new ArrayList<>(2);
        if (passenger != null) {
            container.add(passenger);
        }

        if (passengers != null) {
            // The queue is drained until it reports empty, so maps enqueued while this loop runs
            // are also taken.
            while (!passengers.isEmpty()) {
                container.add(passengers.poll());
            }
        }

        ArrayList<Report> temps = new ArrayList<>(container.size());
        for (int i = 0; i < container.size(); i++) {
            Report temp = new Report();
            HashMap<String, String> hashMap = container.get(i);
            temp.setUserId(hashMap.get("user_id"));
            temp.setUserName(hashMap.get("user_name"));
            temp.setTrace(hashMap.get("trace"));
            temp.setClickId(hashMap.get("click_id"));
            // click_time must be a decimal long. A missing or non-numeric value throws
            // NumberFormatException out of run, and nothing from this batch is stored.
            temp.setClickTime(Long.valueOf(hashMap.get("click_time")));
            temp.setAdditionalParameters(hashMap.get("additional_parameters"));
            // rightNow false records these rows as deferred rather than sent immediately.
            temp.setRightNow(false);
            temps.add(temp);
        }

        ReportDao mReportDao = (ReportDao) DaoFactory.getDao(
                Inspector.getInspector().getApplication(), ReportDao.class);
        // All rows are inserted in one call. On false, the counter is left unchanged and no upload
        // is scheduled.
        boolean isCacheOk = mReportDao.insert(temps);
        if (isCacheOk) {
            overloadNumbers.addAndGet(temps.size());
            // For example, with a threshold of 50 and a count of 48, storing 3 rows gives 51,
            // which triggers immediate delivery and a reset to 0; storing 1 row gives 49, which
            // takes the delayed branch.
            if (overloadNumbers.get() >= Inspector.getInspector().getDriver()
                    .getOverloadNumbers()) {
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(259, null);
                overloadNumbers.set(0);
            } else {
                Inspector.getInspector().getRoadWorker()
                        .deliverMessage(259,
                                Inspector.getInspector().getDriver().getInternalTime(), null);
            }
        } else {
            Logger.e("PullTask ReportDao.insert(List<T> ts) return false");
        }

        Logger.d("PullTask end");
    }
}
