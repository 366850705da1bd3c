/*
 * Sends the real-name account deletion request for DeleteAccountRealNameFragment and routes the
 * result back to it. The loading indicator is hidden on both success and failure.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class DeleteAccountRealNameViewModel extends AbsViewModel<DeleteAccountRealNameFragment> {

  public DeleteAccountRealNameViewModel(DeleteAccountRealNameFragment view) {
    super(view);
  }

  @Override
  public boolean isActive() {
    // Callbacks skip the view when the reference is null, its target is gone, or the fragment is
    // destroyed.
    return view != null && view.get() != null && !view.get().isDestroyed();
  }

  /**
   * 实名认证注销
   */
  public void deleteAccount2(String uid, String sessionId, String idcard, String realName) {
    // This call is not guarded by isActive, so deleteAccount2 must be called while the fragment is
    // alive.
    view.get().setLoadingIndicator(true);
    AccessRepository.provide().deleteAccount(uid, sessionId, idcard, realName, new Contract.OnCommonCallback() {
      @Override
      public void onDataNotAvailable(int code, String msg, String requestId) {
        if (isActive()) {
          view.get().setLoadingIndicator(false);
          view.get().showErrorToast(code, msg, requestId);
        }
      }

      @Override
      public void onRequestSuccess(BaseDataV2 result) {
        if (isActive()) {
          view.get().setLoadingIndicator(false);
          view.get().showDeleteSuccessDialog(result);
        }
      }
    });
  }
}
