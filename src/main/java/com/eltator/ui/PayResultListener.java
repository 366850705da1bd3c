/*
 * Declares start and end hooks for payment, plus AlipayPayCallback. That callback turns each
 * Alipay outcome into a fixed result code and sends it to both the plugin result listener and an
 * EventBus PayResultEvent: cancel 33, fail 11, success 10. Cancel and fail also log the payment
 * info and message. All three outcomes finish by calling setFastClickTrue with "AliPayTag".
 */
package com.eltator.ui;

import com.eltator.alipay.callback.AlipayResultCallBack;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import de.greenrobot.event.EventBus;

public interface PayResultListener {

    void onPayStart();

    void onPayEnd();


    class AlipayPayCallback implements AlipayResultCallBack {
        public final PayResultListener listener;

        public AlipayPayCallback(PayResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void payCancel(int status, String payInfo, String payMsg) {
            // The status argument is ignored; each outcome reports its own fixed code.
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
            EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));

            // For payInfo "A" and payMsg "B" this builds "payInfo:A", a newline, then "payMsg:B".
            String sb = "payInfo:" + payInfo +
                    "\n" +
                    "payMsg:" +
                    payMsg;
            LogReportUtils.getDefault().onLoginErrorReport(4, 0, sb, "", "");
            IsFastClickUtils.setFastClickTrue("AliPayTag");
        }

        @Override
        public void payFail(int status, String payInfo, String payMsg) {
            SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
            EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
            String sb = "payInfo:" + payInfo +
                    "\n" +
                    "payMsg:" +
                    payMsg;
            // Failure is reported with type 5, where cancel uses 4.
            LogReportUtils.getDefault().onLoginErrorReport(5, 0, sb, "", "");
            IsFastClickUtils.setFastClickTrue("AliPayTag");
        }

        @Override
        public void paySuccess(int status, String payInfo, String payMsg) {
            SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
            EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
            IsFastClickUtils.setFastClickTrue("AliPayTag");
        }
    }
}
