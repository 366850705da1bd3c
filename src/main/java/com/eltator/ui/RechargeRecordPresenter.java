/*
 * Loads recharge records for a fragment and tells it what happened. The loading indicator goes on
 * before the repository call, and the callback then turns it off and passes on either the error or
 * the records. Each callback first checks isActive, so a fragment that is gone or destroyed is not
 * touched.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PayRecordBean;

public class RechargeRecordPresenter extends AbsViewModel<RechargeRecordFragment> {

    /**
     * All five filters go to BusinessRepository unchanged; the indicator is switched off only in a
     * callback that finds the view still active.
     */
    public void loadRechargeRecord2(String username, String uid, String appId, String startTime, String endTime) {

        view.get().setLoadingIndicator(true);

        BusinessRepository.provide().loadRechargeRecord(username, uid, appId, startTime, endTime, new Contract.GetRechargeRecordCallBack() {
            @Override
            public void onDataNotAvailable(int resultCode, String resultMsg, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showError(resultCode, resultMsg, requestId);
                }

            }

            @Override
            public void onRechargeRecordLoad(PayRecordBean bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showRecords(bean);
                }
            }
        });

    }


    public RechargeRecordPresenter(RechargeRecordFragment view) {
        super(view);


    }

    /**
     * True only while the view reference still returns a fragment and that fragment reports it is
     * not destroyed.
     */
    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
