/*
 * Reports the outcome of a data request to ModifyPasswordFragment. On failure or success it first
 * turns the loading indicator off, then shows the error or passes the data to showDataSuccess.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class ModifyPasswordDataCallback implements Contract.GetDataCommonCallBack {
    public final ModifyPasswordFragment fragment;

    public ModifyPasswordDataCallback(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String des, String requestId) {
        // When isActive returns false, the reply is dropped and no view is touched.
        if (fragment.isActive()) {
            ModifyPasswordFragment.getDataFailView(fragment).get().setLoadingIndicator(false);
            ModifyPasswordFragment.getDataErrorView(fragment).get().showError(errorCode, des, requestId);
        }
    }

    @Override
    public void onSuccess(BaseDataV2 dataV2) {
        if (fragment.isActive()) {
            ModifyPasswordFragment.getDataSuccessView(fragment).get().setLoadingIndicator(false);
            ModifyPasswordFragment.getDataSuccessTarget(fragment).get().showDataSuccess(dataV2);
        }
    }
}
