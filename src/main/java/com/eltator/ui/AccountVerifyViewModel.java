/*
 * Checks whether an account has a bound phone for the password-reset verification screen. It shows
 * a loading indicator, asks AccessRepository, dismisses the indicator, then hands the view either
 * the result bean or the error code, message and request id. The view is only called if it is
 * still held.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

public class AccountVerifyViewModel extends AbsViewModel<ResetPasswordAccountVerifyView> {
    public AccountVerifyViewModel(ResetPasswordAccountVerifyView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Active means the held view reference still resolves. Both callbacks test this because
        // the request can finish after the view is gone.
        return view.get() != null;
    }

    public void checkAccountHasPhone2(Activity context, String account) {
        LoadingHelper.showLoading(context);
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {

            @Override
            public void onCheckResult(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                // Dismissed before the activity check, so the indicator closes even when the view
                // no longer exists.
                LoadingHelper.dismissLoading();
                if (isActive()) {
                    ResetPasswordAccountVerifyView resetPasswordAccountVerifyView = view.get();
                    resetPasswordAccountVerifyView.onAccountChecked(checkAccountHasPhoneBean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                LoadingHelper.dismissLoading();
                if (isActive()) {
                    view.get().showError(ret,message,requestId);
                }
            }
        });
    }
}
