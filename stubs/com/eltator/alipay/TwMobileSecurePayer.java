/*
 * Stand-in for the billing library com.eltator.alipay (the Alipay app payment, a device service
 * that is not rebuilt here). pay(...) answers, posted to the main thread as the app's return would
 * be, that the user left without paying (status 6001, cancel). Only a test's own call to answer(...)
 * makes the next pay answer otherwise.
 */
package com.eltator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.alipay.callback.AlipayResultCallBack;

public class TwMobileSecurePayer {

    /** Alipay result statuses: paid, failed, left by the user. */
    public static final int PAID = 9000;
    public static final int FAILED = 4000;
    public static final int CANCELLED = 6001;

    private static volatile int nextAnswer = CANCELLED;

    /**
     * For tests: the status the next pay answers with; later pays answer cancel again.
     */
    public static void answer(int status) {
        nextAnswer = status;
    }

    public void pay(final String orderInfo, Activity activity, final AlipayResultCallBack callBack) {
        final int status = nextAnswer;
        nextAnswer = CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == PAID) {
                    callBack.paySuccess(status, orderInfo, "支付成功");
                } else if (status == CANCELLED) {
                    callBack.payCancel(status, orderInfo, "用户中途取消");
                } else {
                    callBack.payFail(status, orderInfo, "支付失败");
                }
            }
        });
    }
}
