package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * Order requests. An error code of 0 is the only success; anything else goes to
 * onDataNotAvailable with the server's message.
 */
public class OrderRepository {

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
        TwHttpUtils.getInstance().postV2().url(BaseService.API_PAY_SWITCH()).setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .addParams("username", username)
                .build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
            @Override
            public void onNext(SwitchPlatformBean bean) {
                if (bean.getErrorCode() == 0) {
                    callBack.onPaySwitch(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }

            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }
        });
    }
}
