/*
 * Sends the two order requests as encrypted POSTs through TwHttpUtils, using one shared instance
 * handed out by provide(). loadPaySwitch asks, for a channel, site and user, which platform should
 * take the payment. createOrder sends the game's pay params plus the user's ids. The response is
 * parsed into a bean and then routed: code 0 goes to the callback's success method, and other
 * codes go to onDataNotAvailable with the bean's own message and request id. A transport failure
 * also reaches onDataNotAvailable, with the error's code and message.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * Order requests. An error code of 0 is the only success; anything else goes to
 * onDataNotAvailable with the server's message.
 */
public class OrderRepository {

    /**
     * The holder's of() is the factory for the single instance; callers never construct
     * OrderRepository themselves but go through provide().
     */
    private static final Singleton<OrderRepository> singleton = new Singleton<OrderRepository>() {
        @Override
        public OrderRepository of() {
            return new OrderRepository();
        }
    };

    public static OrderRepository provide() {
        return singleton.create();
    }

    public void loadPaySwitch(String channelId, String siteId, String username, final Contract.loadPaySwitchCallBack callBack) {
        // Built with encryption on; channel_id, site_id and username identify whose pay switch is
        // asked for.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_PAY_SWITCH()).setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .addParams("username", username)
                .build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
            @Override
            public void onNext(SwitchPlatformBean bean) {
                // Server errors arrive as a parsed bean too, so success is decided here by the
                // error code, not by the HTTP layer.
                if (bean.getErrorCode() == 0) {
                    callBack.onPaySwitch(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                // No bean exists on this path, so the request id passed on is the requestId field
                // BaseCallback holds, not one read from a response.
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }

    /**
     * Asks the server for an order of payParams for the user; ratio and sdkUserId are sent for
     * channel orders and may be empty.
     */
    public void createOrder(String uid, String username, String sdkUserId, String ratio, TWPayParams payParams,
                            final Contract.GetOrderCallBack callBack) {
        // Every pay field is sent as a string: the price through String.valueOf, so a price of 6
        // becomes "6". cp_order_id carries the game's getOrderID(), while sdk_user_id and ratio
        // are sent even when empty.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_CREATE_ORDER()).setEncrypt(true)
                .addParams("uid", uid)
                .addParams("user_name", username)
                .addParams("sdk_user_id", sdkUserId)
                .addParams("ratio", ratio)
                .addParams("money", String.valueOf(payParams.getPrice()))
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("product_desc", payParams.getProductDesc())
                .addParams("role_id", payParams.getRoleId())
                .addParams("role_name", payParams.getRoleName())
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("extension", payParams.getExtension())
                .addParams("cp_order_id", payParams.getOrderID())
                .build().execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
            @Override
            public void onNext(GetOrderResult result) {
                // Only code 0 hands the created order to onOrderCreated; any other code, such as
                // 1001, reaches onDataNotAvailable with the server's message.
                if (result.getErrorCode() == 0) {
                    callBack.onOrderCreated(result);
                } else {
                    callBack.onDataNotAvailable(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                // Same failure path as loadPaySwitch: the code and message come from the HTTP
                // layer.
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }
}
