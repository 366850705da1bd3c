package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/**
 * Results the UI plugin reports back to the SDK core.
 */
public interface PluginResultListener {

    /**
     * Agreement accepted and permissions requested.
     */
    void onAgreementAndPermissionSuccess();

    void onLoginSuccess(String result, String channelId);

    void onLogout();

    void onUpdateLoginInfo();

    void onResult(int resultCode, String resultMsg);

    void onRealNameSuccess(int code, int age);

    void onDeleteAccountSuccess();

    /**
     * Queues an unconfirmed order (its payment JSON) for re-query.
     */
    void checkOrderResult(int orderIdHashCode, String paymentInfo);

    /**
     * Removes the order from the local order table.
     */
    void deleteDatabaseOrder(TWPayParams payParams);
}
