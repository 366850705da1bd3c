/*
 * Runs a looper thread that re-queries the payment status of failed orders and reports the
 * outcome. Work arrives as handler messages. A message whose what is an order id hash and whose
 * obj is its pay params JSON starts or continues a status query. MSG_REPORT_PAY reports an order
 * as paid, and MSG_CLEAR_COUNT forgets an order's query count. Query callbacks feed back into the
 * same handler: they either schedule the next attempt after 5 s, or delete the order from the
 * database and schedule the next pay-failed order. start must have run and the looper must be
 * prepared before scheduling, because the scheduling methods do nothing while the handler is null.
 */
package com.eltator.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付重试任务调动器
 */
public final class PayOrderRetryWorker extends HandlerThread implements Handler.Callback {

    /**
     * 失败查询间隔时间
     */
    public static final long RETRY_DELAY_MILLIS = 5 * 1000;

    /**
     * 失败订单上报 message what
     */
    private final int MSG_REPORT_PAY = 2;

    /**
     * 清除查询计数 message what
     */
    private final int MSG_CLEAR_COUNT = 1;

    /**
     * 支付查询最多次数
     */
    private final int MAX_RETRY_COUNT = 5;

    /**
     * Created on the worker thread once its looper exists; it stays null until then.
     */
    private Handler handler;

    /**
     * 按订单 id 哈希记录查询次数
     */
    private HashMap<String, AtomicInteger> retryCounts;

    /**
     * 是否正在工作
     */
    private volatile boolean isRunning = false;

    public PayOrderRetryWorker(String name) {
        super(name);
    }

    /**
     * Takes the first order flagged as report-failed from the database and sends it through
     * MSG_REPORT_PAY after 5 s; each call handles at most one order.
     */
    public void retryReportFailedOrder() {
        LogUtil.e("查询... (媒体失败订单)");
        Order order = OrderDbUtils.getDefault()
                .queryFirstOrderInfoByReportFail(TwConnectSDK.getInstance().getActivity());
        if (order != null) {
            LogUtil.e("查到有媒体失败订单，发起上报");
            scheduleReport(order.getOrderId().hashCode(), order.getPayParams(), 5 * 1000);
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (handler == null) {
            // The handler is bound to this thread's looper with the worker itself as callback, so
            // every message runs in handleMessage on this thread, and retryCounts is touched only
            // there.
            handler = new Handler(getLooper(), this);
        }

        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }
    }

    /**
     * start execute query order task via thread-looper
     *
     * @see PayOrderRetryWorker#handleMessage(Message)
     */
    @Override
    public synchronized void start() {
        try {
            super.start();
            // isRunning becomes true only when super.start succeeds; a second start throws inside
            // and leaves the flag as it was.
            isRunning = true;
            LogUtil.e("TwWorker start");
        } catch (Exception e) {
            // no worry. reentrant
        }
    }

    public void scheduleRetry(int key, String value, long delay) {
        if (handler != null) {
            // Removing pending messages with the same what first keeps at most one queued attempt
            // per order id hash; the delay is in milliseconds.
            handler.removeMessages(key);
            Message message = Message.obtain(handler);
            message.what = key;
            message.obj = value;
            handler.sendMessageDelayed(message, delay);
        }
    }

    private void scheduleReport(int key, String value, long delay) {
        if (handler != null) {
            // The message is sent under MSG_REPORT_PAY with the order hash in arg1, and
            // handleMessage reads only obj for this type.
            handler.removeMessages(key);
            Message message = Message.obtain(handler);
            message.what = MSG_REPORT_PAY;
            message.arg1 = key;
            message.obj = value;
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * 通知清除该订单的查询计数
     *
     * @param key {@link Message#arg1}
     */
    private void sendClearRetryCount(int key) {
        if (handler != null) {
            // Pending attempts for this order are dropped before the clear message is sent, so no
            // queued query can recreate the count after it is removed.
            handler.removeMessages(key);
            Message m = Message.obtain(handler);
            m.what = MSG_CLEAR_COUNT;
            m.arg1 = key;
            m.sendToTarget();
        }
    }

    /**
     * query pay order status
     *
     * @param count current query count, see {@link PayOrderRetryWorker#MAX_RETRY_COUNT}
     */
    private void queryPayOrderStatus(final String payParams, final int count) {
        // Parsing into a JSONObject first ends the call on malformed params before the typed
        // parse; paymentChannel is then read from that raw object.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }

        TWPayParams twPayParams = (TWPayParams) JsonUtils.fromJson(payParams, TWPayParams.class);
        if (twPayParams == null) {
            return;
        }
        final String paymentChannel = jsonObject.optString("paymentChannel");
        LogUtil.e("第" + (count + 1) + " 次失败查询, 订单id: " + twPayParams.getOrderID());
        // count is the attempt number from handleMessage. Below 5, a failure or an unpaid result
        // schedules the next attempt in 5 s; at 5, the order is reported unpaid and removed. For
        // example, a failed first attempt posts the id hash again, handleMessage raises the count
        // to 2, and the fifth failure ends the chain.
        PaymentRepository.provide().query(twPayParams.getOrderID(), new Contract.QueryCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String requestId) {
                if (count == MAX_RETRY_COUNT) {
                    reportPayResult(twPayParams, paymentChannel, false);
                    removeOrderAndContinue(twPayParams);
                } else {
                    scheduleRetry(twPayParams.getOrderID().hashCode(), payParams, 5 * 1000);
                }
            }

            @Override
            public void onResultLoaded(QueryOrderResultBean data) {
                // A paid result notifies the game with code 10, reports checkout true, clears the
                // count and moves on to the next stored order.
                if (data.getData().isSuccess()) {
                    ToastUtils.toastShow(TWSDK.getInstance().getApplication(), data.getErrorMessage());
                    TWSDK.getInstance().onResult(10, "pay success");
                    reportPayResult(twPayParams, paymentChannel, true);
                    sendClearRetryCount(twPayParams.getOrderID().hashCode());
                    removeOrderAndContinue(twPayParams);
                } else {
                    if (count == MAX_RETRY_COUNT) {
                        reportPayResult(twPayParams, paymentChannel, false);
                        removeOrderAndContinue(twPayParams);
                    } else {
                        scheduleRetry(twPayParams.getOrderID().hashCode(), payParams, 5 * 1000);
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLEAR_COUNT:
                // Counts are keyed by the decimal string of the id hash, matching
                // String.valueOf(msg.what) in the default branch.
                retryCounts.remove(String.valueOf(msg.arg1));
                break;
            case MSG_REPORT_PAY:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String paymentChannel = jsonObject.optString("paymentChannel");
                    TWPayParams twPayParams = (TWPayParams) JsonUtils.fromJson(msg.obj.toString(), TWPayParams.class);
                    if (twPayParams == null) {
                        return true;
                    }
                    // Orders sent here are reported as paid; a parse failure is logged and the
                    // message is still consumed.
                    reportPayResult(twPayParams, paymentChannel, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (msg.obj == null) {
                    break;
                }
                // The first message for a key stores 1 and queries with count 1; later messages
                // increment first, so the n-th one queries with n. A message that would push the
                // count past 5 clears the entry instead of querying.
                int count = 1;
                String key = String.valueOf(msg.what);
                String payParams = msg.obj.toString();
                AtomicInteger retryCount = retryCounts.get(key);
                if (retryCount == null) {
                    retryCounts.put(key, new AtomicInteger(count));
                    queryPayOrderStatus(payParams, 1);
                } else {
                    count = retryCount.incrementAndGet();
                    if (count > MAX_RETRY_COUNT) {
                        sendClearRetryCount(msg.what);
                        return true;
                    }
                    queryPayOrderStatus(payParams, retryCount.get());
                }
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }

    /**
     * Deletes the finished order, then takes the first order flagged as pay-failed, if there is
     * one, and schedules its query 5 s later; this is how the worker moves through the stored
     * failed orders.
     */
    public void removeOrderAndContinue(TWPayParams twPayParams) {
        LogUtil.e("OrderDbUtils---删除订单信息:" + twPayParams.getOrderID());
        OrderDbUtils.getDefault().delOrderInfo(TWSDK.getInstance().getApplication(),
                twPayParams.getOrderID());

        //继续查询
        Order order = OrderDbUtils.getDefault()
                .queryFirstOrderInfoByPayFail(TWSDK.getInstance().getApplication());
        if (order != null) {
            scheduleRetry(order.getOrderId().hashCode(), order.getPayParams(), 5 * 1000);
        }
    }

    private void reportPayResult(TWPayParams twPayParams, String paymentChannel, boolean checkout) {
        // Nothing is reported while TWSDK has no user; the skip is only logged.
        if (TWSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onPayReport(twPayParams, paymentChannel, checkout);
            LogUtil.e("setCheckout is " + checkout);
        } else {
            LogUtil.e("TWSDK.getInstance().getUser() == null not onPayReport");
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean quit() {
        // Returning false without calling super leaves the looper running, so quit and quitSafely
        // do not stop this thread.
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    /**
     * host of check simulator task
     */
    class SimulatorCallback extends Callback<BaseData> {

        final PayOrderRetryWorker owner;
        final Context context;

        SimulatorCallback(PayOrderRetryWorker owner, Type mType, Context context) {
            super(mType);

            this.context = context;
            this.owner = owner;
        }

        /**
         * Stores the same SIMULATOR flag that InstallReporter.reportSimulator checks, so that
         * report is not sent again.
         */
        @Override
        protected void onNext(BaseData result) {
            SPUtils.put(context, "SIMULATOR", "SIMULATOR");
        }

        @Override
        protected void onError(int errorCode, String errorMsg) {

        }
    }

    /**
     * host of Query Callback
     */
    class PayQueryCallback implements Contract.QueryCallback {

        /**
         * Applies the same decision rules as the anonymous callback in queryPayOrderStatus, with
         * the order, channel, count and raw params captured at construction.
         */
        final PayOrderRetryWorker owner;
        final TWPayParams twPayParams;
        final String paymentChannel;
        final int count;
        final String payParams;

        PayQueryCallback(PayOrderRetryWorker owner,
                         TWPayParams twPayParams, String paymentChannel, int count, String
                                 payParams) {
            this.owner = owner;
            this.twPayParams = twPayParams;
            this.paymentChannel = paymentChannel;
            this.count = count;
            this.payParams = payParams;
        }

        @Override
        public void onDataNotAvailable(int errorCode, String errorMsg, String requestId) {
            // A failed query at count 5 reports the order unpaid and moves on; below 5, it
            // schedules another attempt in 5 s.
            if (count == MAX_RETRY_COUNT) {
                owner.reportPayResult(twPayParams, paymentChannel, false);
                owner.removeOrderAndContinue(twPayParams);
            } else {
                owner.scheduleRetry(twPayParams.getOrderID().hashCode(), payParams, 5 * 1000);
            }
        }

        @Override
        public void onResultLoaded(QueryOrderResultBean data) {
            // A paid result also clears the count; an unpaid one follows the same count rule as a
            // failed query.
            if (data.getData().isSuccess()) {
                ToastUtils.toastShow(
                        TWSDK.getInstance().getApplication(), data.getErrorMessage());
                TWSDK.getInstance().onResult(10, "pay success");
                owner.reportPayResult(twPayParams, paymentChannel, true);
                owner.sendClearRetryCount(twPayParams.getOrderID().hashCode());
                owner.removeOrderAndContinue(twPayParams);
            } else {
                if (count == MAX_RETRY_COUNT) {
                    owner.reportPayResult(twPayParams, paymentChannel, false);
                    owner.removeOrderAndContinue(twPayParams);
                } else {
                    owner.scheduleRetry(twPayParams.getOrderID().hashCode(), payParams, 5 * 1000);
                }
            }
        }
    }
}
