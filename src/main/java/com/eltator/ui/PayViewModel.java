/*
 * Drives a PayDialog through two PaymentRepository requests: starting a wap payment and querying
 * an order. Each call sets the loading indicator before the request and clears it in the callback,
 * then hands the result or error to the dialog. Every callback first checks isActive, so a result
 * that arrives after the dialog reference is empty or destroyed is dropped.
 */
package com.eltator.ui;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

public class PayViewModel extends AbsViewModel<PayDialog> {

    public void requestWapPay(String uid, String username, String gameId, TWPayParams twPayParams) {
        // view.get() is used here without a check, so the dialog must be alive when the request
        // starts.
        view.get().setLoadingIndicator(true);
        PaymentRepository.provide().requestWapPayment(uid, username, gameId, twPayParams, new Contract.GetPayCallBack() {

            @Override
            public void onPayInfoResult(RechargeWebJavaBean rechargeWebJavaBean
            ) {
                if (!isActive()) {
                    return;
                }

                view.get().setLoadingIndicator(false);
                view.get().showWapPay(gameId, rechargeWebJavaBean);
            }

            @Override
            public void onDataNotAvailable(int retCode, String msg, String requestId) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().showPayError(retCode, msg,
                        requestId);
            }
        });
    }

    public void queryOrder(String orderNo, boolean needLoading) {
        // needLoading controls both sides: true shows the indicator now and clears it in the
        // callback, while false hides any indicator at once and leaves it alone afterwards.
        view.get().setLoadingIndicator(needLoading);
        PaymentRepository.provide().query(orderNo, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean resultBean
            ) {
                if (!isActive()) {
                    return;
                }

                if (needLoading) {
                    view.get().setLoadingIndicator(false);
                }
                // An order counts as paid only when data exists and reports success. Anything else
                // goes to showQueryError with code -1, the unpaid message, the order number and
                // the request id.
                if (resultBean.getData() != null && resultBean.getData().isSuccess()) {
                    view.get().showQuerySuccess(resultBean);
                } else {
                    view.get().showQueryError(-1, "尚未支付", orderNo,
                            resultBean.getRequestId());
                }
            }

            @Override
            public void onDataNotAvailable(int retCode, String msg, String requestId) {
                if (!isActive()) {
                    return;
                }

                if (needLoading) {
                    view.get().setLoadingIndicator(false);
                }
                view.get().showQueryError(retCode, msg, orderNo, requestId
                );
            }
        });
    }

    public PayViewModel(PayDialog view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // True only while the reference still yields a dialog that is not destroyed.
        return view.get() != null && !view.get().isDestroyed();
    }

}
