/*
 * Routes the result of the account-has-phone check to a SwitchAccountLoadingPopup: success goes to
 * handleCheckResult, failure to handleError with code, message and request data. Both paths do
 * nothing unless isActive() is true, and each takes the popup from its own UiConstants reference
 * getter.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

/**
 * 账号检查回调
 */
public class CheckAccountCallback implements Contract.OnCheckAccountHasPhone {

    public final UiConstants uiConstants;

    public CheckAccountCallback(UiConstants uiConstants) {
        this.uiConstants = uiConstants;
    }

    @Override
    public void onCheckResult(CheckAccountHasPhoneBean bean) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.checkAccountViewRef(uiConstants).get()).handleCheckResult(bean);
        }
    }

    @Override
    public void onDataNotAvailable(int errorCode, String errorMsg, String requestData) {
        if (uiConstants.isActive()) {
            ((SwitchAccountLoadingPopup) UiConstants.checkAccountFailViewRef(uiConstants).get())
                    .handleError(errorCode, errorMsg, requestData);
        }
    }
}
