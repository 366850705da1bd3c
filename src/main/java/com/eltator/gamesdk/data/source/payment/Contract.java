package com.eltator.gamesdk.data.source.payment;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

/**
 * Callbacks of the payment requests.
 */
public class Contract {

    /**
     * Answer of a pay request: the pay page to open.
     */
    public interface GetPayCallBack extends DataSourceCallback {
        void onPayInfoResult(RechargeWebJavaBean rechargeWebJavaBean);
    }

    /**
     * Answer of an order query: whether the order is paid.
     */
    public interface QueryCallback extends DataSourceCallback {
        void onResultLoaded(QueryOrderResultBean resultBean);
    }
}
