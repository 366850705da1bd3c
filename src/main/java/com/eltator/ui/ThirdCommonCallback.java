/*
 * Forwards the outcome of a common request to a SwitchAccountLoadingPopup, success to
 * handleThirdSuccess and failure to handleError, only while isActive() is true. The popup for each
 * outcome comes from its own UiConstants getter, thirdSuccessViewRef or thirdFailViewRef.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * 通用请求回调
 */
public class ThirdCommonCallback implements Contract.OnCommonCallback {

    public final UiConstants uiConstants;

    public ThirdCommonCallback(UiConstants uiConstants) {
        this.uiConstants = uiConstants;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String errorMsg, String requestData) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.thirdFailViewRef(uiConstants).get())
                    .handleError(errorCode, errorMsg, requestData);
        }
    }

    @Override
    public void onRequestSuccess(BaseDataV2 data) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.thirdSuccessViewRef(uiConstants).get()).handleThirdSuccess(data);
        }
    }
}
