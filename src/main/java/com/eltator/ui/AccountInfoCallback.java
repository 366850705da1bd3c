/*
 * Bridges a common request reply to the customer service page held by an AccountViewModel: on
 * either outcome it first turns the loading indicator off, then shows an error toast with the
 * return code and messages, or signals success. Both paths do nothing once the view model reports
 * itself inactive, so a reply that arrives after the page is gone is dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * 请求结果回调，关闭加载状态并通知页面
 */
public class AccountInfoCallback implements Contract.OnCommonCallback {

    public final AccountViewModel viewModel;

    public AccountInfoCallback(AccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onDataNotAvailable(int ret, String msg, String appendMsg) {
        if (viewModel.isActive()) {
            ((CustomerServiceController) AccountViewModel.getErrorLoadingView(viewModel).get()).setLoadingIndicator(false);
            ((CustomerServiceController) AccountViewModel.getErrorView(viewModel).get()).showErrorToast(ret, msg, appendMsg);
        }
    }

    @Override
    public void onRequestSuccess(BaseDataV2 object) {
        if (viewModel.isActive()) {
            ((CustomerServiceController) AccountViewModel.getSuccessLoadingView(viewModel).get()).setLoadingIndicator(false);
            ((CustomerServiceController) AccountViewModel.getSuccessView(viewModel).get()).onRequestSuccess();
        }
    }
}
