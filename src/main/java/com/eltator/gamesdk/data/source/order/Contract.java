package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;

/**
 * Callbacks of the order requests.
 */
public class Contract {

    /**
     * Answer of the pay switch: which platform takes the payment (1 = the SDK's own pay).
     */
    public interface loadPaySwitchCallBack extends DataSourceCallback {
        void onPaySwitch(SwitchPlatformBean bean);
    }

    /**
     * Answer of an order request: the order the server created.
     */
    public interface GetOrderCallBack extends DataSourceCallback {
        void onOrderCreated(GetOrderResult result);
    }
}
