/*
 * Loads the personal center config for a HomeMenuDialog through BusinessRepository and passes
 * either the config or the error details back to that dialog.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;

/**
 * 个人中心
 */
public class PersonalCenterViewModel extends AbsViewModel<HomeMenuDialog> {

    public PersonalCenterViewModel(HomeMenuDialog view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // The view model is active only while the held view still exists and is visible.
        return view.get() != null && view.get().isVisible();
    }

    public void loadPersonalCenterConfig2() {
        // The loading indicator turns on here. Only a callback that finds the view still active
        // turns it off again, so a dialog that is gone or hidden is never updated.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig config) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().loadPersonalCenterConfigSuccess(config);
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errMsg, String data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().requestFail(errorCode, errMsg, data);
                }
            }
        });
    }
}
