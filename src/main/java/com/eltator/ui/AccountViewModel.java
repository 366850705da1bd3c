/*
 * Drives the account center page by starting VIP info and login info requests through the business
 * and access repositories and routing their replies back to the fragment in the inherited weak
 * reference. Each reply checks isActive first, so a fragment that has been collected or destroyed
 * is not touched. The VIP request toggles the fragment's own loading indicator. The login request
 * instead uses the shared LoadingHelper and writes its result into the global session.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.lang.ref.WeakReference;

public class AccountViewModel extends AbsViewModel<AccountCenterFragment> {

    public AccountViewModel(AccountCenterFragment accountCenterFragment) {
        super(accountCenterFragment);
    }

    public void loadVipInfo() {
        // The indicator goes on before the request so that each reply has one to turn off;
        // view.get() is dereferenced directly, so the fragment must still be reachable when this
        // is called.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipInfo(new Contract.GetVipInfoCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String msg, String appendMsg) {
                if (isActive()) {
                    ((AccountCenterFragment) getErrorLoadingView(AccountViewModel.this).get()).setLoadingIndicator(false);
                    ((AccountCenterFragment) getErrorView(AccountViewModel.this).get()).showErrorToast(ret, msg, appendMsg);
                }
            }

            @Override
            public void onVipInfoSuccess(VipInfoBean vipInfoBean) {
                if (isActive()) {
                    ((AccountCenterFragment) getVipLoadingView(AccountViewModel.this).get()).setLoadingIndicator(false);
                    ((AccountCenterFragment) getVipView(AccountViewModel.this).get()).updateVipInfo(vipInfoBean);
                }
            }

        });
    }

     public void  loadLoginInfo(Activity activity , String phpsessid,AccountCenterFragment.ActionCallback callback) {
        // Uses the shared LoadingHelper rather than the fragment's own indicator. Both replies
        // dismiss it, even once the fragment is gone.
        LoadingHelper.showLoading(activity);
        //loading通过直接调用loadingHelper
        AccessRepository.provide().loadLoginInfoData(phpsessid, new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                LoadingHelper.dismissLoading();
                if (isActive()) {
                    //将返回信息放入全局变量里
                    TwBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
                    // callback is optional; null only skips the notification.
                    if (callback!=null){
                        callback.onResult();
                    }

                }
            }



            @Override
            public void onLoginFail(int ret, String msg, String appendMsg,String desc,String appendDesc) {
                //接口调用失败，关闭打开的loading
                LoadingHelper.dismissLoading();
                if (isActive()) {
                    // Only ret and msg reach the toast; appendMsg, desc and appendDesc are not
                    // shown to the user.
                    ToastUtils.toastShow(activity, "更新信息失败（错误码：" + ret + "   " + msg + "） ");
                }
            }
        });
    }

    /**
     * All four static accessors return the same weak reference; the name only marks which reply
     * path reads it, and callers dereference it after isActive has passed.
     */
    public static WeakReference getVipLoadingView(AccountViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference getVipView(AccountViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference getErrorLoadingView(AccountViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference getErrorView(AccountViewModel viewModel) {
        return viewModel.view;
    }

    @Override
    public boolean isActive() {
        // Active means the weak reference still yields the fragment and that fragment does not
        // report itself destroyed.
        return view.get() != null && !view.get().isDestroyed();
    }
}
