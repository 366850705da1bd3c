/*
 * View model for VipMemberFragment that loads VIP rights through BusinessRepository. It turns the
 * loading indicator on at once. When the callback arrives it turns the indicator off and shows
 * either the rights or the error with its code, message and request id. Callbacks that arrive
 * after the fragment is destroyed are ignored.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.VipRightsBean;

public class VipRightsPresenter extends AbsViewModel<VipMemberFragment> {
    public VipRightsPresenter(VipMemberFragment vipMemberFragment) {
        super(vipMemberFragment);
    }
    @Override
    public boolean isActive() {
        // Callbacks check this before touching the fragment, so results that arrive after
        // destruction are dropped.
        return view.get() != null && !view.get().isDestroyed();

    }

    /**
     * Must be called while the fragment is alive, because the loading indicator is set on it
     * before the request starts.
     */
    public void loadVipRights2(){
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipRights(new Contract.GetVipRightsCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (!isActive()) {
                    return;
                }

                view.get().setLoadingIndicator(false);
                view.get().showError(ret, message, requestId);
            }

            @Override
            public void onVipRights(VipRightsBean vipRightsBean) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().showVipRights(vipRightsBean);
            }
        });
    }


}
