package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;

public class OneLoginListener extends AbstractTwOneLoginListener {



    /**
     * Routes login results to the outer listener's view. The view is re-checked on every call
     * since it may be gone by the time a result arrives.
     */
    public static class LoginResultCallback implements Contract.LoginCallback{

        private final OneLoginListener listener;

        public LoginResultCallback(OneLoginListener listener){
            this.listener=listener;
        }

        @Override
        public void onLoginFail(int resultCode, String resultMsg, String url, String params, String requestId) {
            // The error report is sent before the view check, so it is reported even when no view
            // is left.
            LogReportUtils.getDefault().onLoginErrorReport(1, resultCode, resultMsg, url, params);
            if (listener.view.get() != null) {
                ((AccountLoginView) listener.view.get()).showLoginError(resultCode, resultMsg, requestId);
            }
        }

        @Override
        public void onLoginSuccess(LoginInfoBean loginInfoBean) {
            if (listener.view.get() != null) {
                // 该错误码时展示返回的弹窗信息
                if (loginInfoBean.getErrorCode() == 30050020) {
                    // For this code with data, only the returned dialog is shown and loginSuccess
                    // is skipped. With null data it falls through to loginSuccess.
                    if (loginInfoBean.getData() != null) {
                        ((AccountLoginView) listener.view.get()).showLoginDialog(loginInfoBean.getData().getDialog());
                       return;
                    }
                }
                ((AccountLoginView) listener.view.get()).loginSuccess(loginInfoBean);
            }
        }
    }
}
