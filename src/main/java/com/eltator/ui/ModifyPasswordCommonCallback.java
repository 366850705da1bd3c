/*
 * Reports the outcome of a common request to ModifyPasswordFragment. On failure or success it
 * first turns the loading indicator off, then shows the error or hands over the success data.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class ModifyPasswordCommonCallback implements Contract.OnCommonCallback {
    public final ModifyPasswordFragment fragment;

    public ModifyPasswordCommonCallback(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String des, String requestId) {
        // When isActive returns false, the reply is dropped and no view is touched.
        if (fragment.isActive()) {
            ModifyPasswordFragment.getCommonFailView(fragment).get().setLoadingIndicator(false);
            ModifyPasswordFragment.getCommonErrorView(fragment).get().showError(errorCode, des, requestId);
        }
    }

    @Override
    public void onRequestSuccess(BaseDataV2 dataV2) {
        if (fragment.isActive()) {
            ModifyPasswordFragment.getCommonSuccessView(fragment).get().setLoadingIndicator(false);
            ModifyPasswordFragment.getCommonSuccessTarget(fragment).get().showSuccess(dataV2);
        }
    }
}
