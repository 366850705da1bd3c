/*
 * Passes the outcome of a bind-phone request to a RechargeRecordFragment's view, which it treats
 * as a BindPhoneView. A result is sent on only while the fragment reports it is active.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class RechargeRecordBindPhoneCallback
        implements
        Contract.OnBindPhoneCallback {

    private final RechargeRecordFragment fragment;

    public RechargeRecordBindPhoneCallback(RechargeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindPhoneSuccess(
            BaseDataV2 baseDataV2) {
        // Late results are dropped. The object held by fragment.view must be a BindPhoneView, or
        // the cast that follows throws ClassCastException.
        if (!fragment.isActive()) {
            return;
        }

        ((BindPhoneView) fragment.view.get()).showBindPhoneSuccess(baseDataV2
        );
    }

    @Override
    public void onDataNotAvailable(int retCode, String msg, String requestId) {
        if (!fragment.isActive()) {
            return;
        }

        ((BindPhoneView) fragment.view.get()).showBindPhoneError(retCode, msg, requestId);
    }
}
