/*
 * Starts an Alipay payment through TwMobileSecurePayer and turns its outcome into plugin result
 * codes: 10 for success, 11 for failure and 33 for cancel. Each outcome is also posted as a
 * PayResultEvent on the EventBus. Cancel and failure are additionally reported through
 * LogReportUtils with the payer's info and message. Every outcome, including an exception while
 * starting, calls setFastClickTrue with the same "AliPayTag" tag. alipayId is a plain holder that
 * the payment path never reads.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.alipay.callback.AlipayResultCallBack;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import de.greenrobot.event.EventBus;

/**
 * 描述:支付宝充值
 */
public class AlipayController {

    private static final String TAG = "TwControlAllPay";
    /**
     * Static, so calls to payWithAlipay on all instances are serialized. It is held only until
     * msp.pay returns, not until a result callback arrives.
     */
    private static final Object LOCK = new Object();
    private final Context context;

    public AlipayController(Context mContext) {
        context = mContext;
    }

    /**
     * Only read and written through the accessors below.
     */
    private String alipayId = null;

    public void payWithAlipay(String alipayParams) {
        synchronized (LOCK) {
            try {
                TwMobileSecurePayer msp = new TwMobileSecurePayer();
                // The context must be an Activity. Otherwise the cast throws, and the catch below
                // reports it as a failed payment.
                msp.pay(alipayParams,
                        ((Activity) context),
                        new AlipayResultCallBack() {
                            @Override
                            public void payCancel(int code, String info, String message) {
                                SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                                EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                                // Info and message are joined into one string, for example
                                // "payInfo:X\npayMsg:Y". Cancel uses report type 4 and failure
                                // uses type 5.
                                String authCode = "payInfo:" + info + "\npayMsg:" + message;
                                LogReportUtils.getDefault().onLoginErrorReport(4, 0,
                                        authCode, "", "");
                                // The same tag is set on every path, so the flag ends up set
                                // however the payment ends.
                                IsFastClickUtils.setFastClickTrue("AliPayTag");
                            }

                            @Override
                            public void payFail(int code, String info, String message) {
                                SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
                                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                                String authCode = "payInfo:" + info + "\npayMsg:" + message;
                                LogReportUtils.getDefault().onLoginErrorReport(5, 0,
                                        authCode, "", "");
                                IsFastClickUtils.setFastClickTrue("AliPayTag");
                            }

                            @Override
                            public void paySuccess(int code, String info, String message) {
                                SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
                                EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                                // Success is not sent to LogReportUtils.
                                IsFastClickUtils.setFastClickTrue("AliPayTag");
                            }
                        });
            } catch (Exception e) {
                // Errors while creating the payer or casting the context end as a failure with
                // code 11. Unlike payFail, no LogReportUtils report is made.
                e.printStackTrace();
                SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                IsFastClickUtils.setFastClickTrue("AliPayTag");
            }
        }
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

}
