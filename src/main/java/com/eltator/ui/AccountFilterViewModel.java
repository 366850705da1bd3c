/*
 * Sends a list of account names to the access repository for filtering. The returned user list, or
 * null on any failure, goes to the owning login dialog, but only while that dialog is still alive.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.AccountFilterBean;

public class AccountFilterViewModel extends AbsViewModel<LoginDialog2> {

    public AccountFilterViewModel(LoginDialog2 loginDialog2) {
        super(loginDialog2);
    }

    public void filterAccounts(String nameList) {
        AccessRepository.provide().filterAccountList(nameList, new Contract.OnAccountFilterCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String errorMessage, String errorType) {
                if (isActive()) {
                    view.get().filterAccountSuccess(null);
                }
            }

            @Override
            public void onFilterSuccess(AccountFilterBean result) {
                if (isActive()) {
                    // Null is also passed for a non-zero error code or a missing data or user
                    // list, so the dialog gets the same null as for a failed request.
                    if (result.getErrorCode() == 0 && result.getData() != null && result.getData().getUserList() != null) {
                        view.get().filterAccountSuccess(result.getData().getUserList());
                    } else {
                        view.get().filterAccountSuccess(null);
                    }
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // Guards each view call, so a callback that arrives after the dialog is destroyed or
        // released is dropped.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
