/*
 * Builds encrypted POSTs through TwHttpUtils, using one instance shared via provide().
 * requestWapPayment sends the user, the game and the order's pay params, and gets back the web pay
 * page to open. query sends only an order id and gets back that order's state. A parsed reply is
 * routed to the callback's success method or to onDataNotAvailable according to its error code.
 * Transport failures go to onDataNotAvailable with the HTTP layer's code and message, plus the
 * callback's own request id.
 */
package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * Payment requests: the web pay page of an order, and the query of an order's state. An error code
 * of 0 is the only success; anything else goes to onDataNotAvailable with the server's message.
 */
public class PaymentRepository {

    /**
     * The holder's of() is the factory for the shared instance that provide() returns.
     */
    private static final Singleton<PaymentRepository> singleton = new Singleton<PaymentRepository>() {
        @Override
        public PaymentRepository of() {
            return new PaymentRepository();
        }
    };

    public static PaymentRepository provide() {
        return singleton.create();
    }

    public void requestWapPayment(String uid, String username, String gameId, TWPayParams payParams,
                                  final Contract.GetPayCallBack callBack) {
        // The order id sent here is payParams.getOrderID(), the game's id; voucher_code carries
        // any voucher chosen for this payment.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_WAP_PAY()).setEncrypt(true)
                .addParams("uid", uid)
                .addParams("user_name", username)
                .addParams("game_id", gameId)
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", String.valueOf(payParams.getPrice()))
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("server_id", payParams.getServerId())
                .addParams("voucher_code", payParams.getVoucherCode())
                .build().execute(new BaseCallback<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
            @Override
            public void onNext(RechargeWebJavaBean bean) {
                // A code of 0 passes the bean with the pay page to onPayInfoResult; otherwise the
                // bean's message and request id are passed on.
                if (bean.getErrorCode() == 0) {
                    callBack.onPayInfoResult(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                // No response bean exists here, so the requestId comes from the BaseCallback
                // field.
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    public void query(String orderId, final Contract.QueryCallback callBack) {
        // Only the order id is sent, so any order can be polled repeatedly with the same call.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_QUERY_ORDER()).setEncrypt(true)
                .addParams("order_id", orderId)
                .build().execute(new BaseCallback<QueryOrderResultBean>(QueryOrderResultBean.class) {
            @Override
            public void onNext(QueryOrderResultBean bean) {
                // A success here means only that the query answered; whether the order is paid is
                // read from the bean by the caller.
                if (bean.getErrorCode() == 0) {
                    callBack.onResultLoaded(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                // A network or parse failure reports the HTTP layer's code, indistinguishable in
                // shape from a server error.
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }
}
