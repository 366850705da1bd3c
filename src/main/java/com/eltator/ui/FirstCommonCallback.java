/*
 * Forwards the outcome of a common request to a SwitchAccountLoadingPopup, success to
 * handleFirstSuccess and failure to handleError, only while isActive() is true. The popup for each
 * outcome comes from its own UiConstants getter, firstSuccessViewRef or firstFailViewRef.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * 通用请求回调
 */
public class FirstCommonCallback implements Contract.OnCommonCallback {

    public final UiConstants uiConstants;

    public FirstCommonCallback(UiConstants uiConstants) {
        this.uiConstants = uiConstants;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String errorMsg, String requestData) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.firstFailViewRef(uiConstants).get())
                    .handleError(errorCode, errorMsg, requestData);
        }
    }

    @Override
    public void onRequestSuccess(BaseDataV2 data) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.firstSuccessViewRef(uiConstants).get()).handleFirstSuccess(data);
        }
    }
}
