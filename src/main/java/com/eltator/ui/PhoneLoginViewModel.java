/*
 * Holds a PhoneLoginView and counts as active while that view is still referenced. Its
 * ResetPasswordCheckCallback hides the progress overlay, then, if active, forwards an account
 * check result or error to the view. That view must also implement ResetPasswordAccountVerifyView
 * for the casts to succeed.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

public class PhoneLoginViewModel extends AbsViewModel<PhoneLoginView> {

    public PhoneLoginViewModel(PhoneLoginView view) {
        super(view);
    }


    @Override
    public boolean isActive() {
        return view.get()!=null;
    }

    public class ResetPasswordCheckCallback implements Contract.OnCheckAccountHasPhone {
        public final PhoneLoginViewModel viewModel;

        public ResetPasswordCheckCallback(PhoneLoginViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onCheckResult(CheckAccountHasPhoneBean results) {
            // Progress is hidden first, even when no view is left to receive the result.
            ProgressHelper.hideProgress();
            if(viewModel.isActive()){
                ((ResetPasswordAccountVerifyView)viewModel.view.get()).onAccountChecked(results);
            }
        }

        @Override
        public void onDataNotAvailable(int ret, String msg, String requestId) {
            ProgressHelper.hideProgress();
            if(viewModel.isActive()){
                ((ResetPasswordAccountVerifyView)viewModel.view.get()).showError(ret, msg, requestId);
            }
        }
    }
}
