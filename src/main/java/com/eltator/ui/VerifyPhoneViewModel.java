/*
 * Holds a DeleteAccountFragment for phone verification and supplies two callbacks that forward
 * request results to it. Each callback checks isActive first, so results that arrive after the
 * fragment is destroyed are dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class VerifyPhoneViewModel extends AbsViewModel<DeleteAccountFragment> {

  public VerifyPhoneViewModel(DeleteAccountFragment view) {
    super(view);
  }

  @Override
  public boolean isActive() {
    // Active means the referenced fragment exists and is not destroyed.
    return view.get() != null && !view.get().isDestroyed();
  }

  /**
   * Handles the result of checking a code. Failure goes to onRequestFail, and success goes to
   * onVerifySuccess without the response data. The fragment is reached through the VerifyPhoneView
   * interface, so it has to implement that interface.
   */
  public static class VerifyCodeCallback implements Contract.GetDataCommonCallBack {

    public final VerifyPhoneViewModel viewModel;

    public VerifyCodeCallback(VerifyPhoneViewModel viewModel) {
      this.viewModel = viewModel;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String errorMsg, String requestId) {
      if (viewModel.isActive()) {
        ((VerifyPhoneView) viewModel.view.get()).onRequestFail(errorCode, errorMsg, requestId);
      }
    }

    @Override
    public void onSuccess(BaseDataV2 dataV2) {
      if (viewModel.isActive()) {
        ((VerifyPhoneView) viewModel.view.get()).onVerifySuccess();
      }
    }
  }

  /**
   * Handles the result of sending a code. It shares the failure path with VerifyCodeCallback but
   * passes the full response to onSendCodeSuccess.
   */
  public static class SendCodeCallback implements Contract.GetDataCommonCallBack {

    public final VerifyPhoneViewModel viewModel;

    public SendCodeCallback(VerifyPhoneViewModel viewModel) {
      this.viewModel = viewModel;
    }

    @Override
    public void onDataNotAvailable(int errorCode, String errorMsg, String requestId) {
      if (viewModel.isActive()) {
        ((VerifyPhoneView) viewModel.view.get()).onRequestFail(errorCode, errorMsg, requestId);
      }
    }

    @Override
    public void onSuccess(BaseDataV2 dataV2) {
      if (viewModel.isActive()) {
        ((VerifyPhoneView) viewModel.view.get()).onSendCodeSuccess(dataV2);
      }
    }
  }
}
