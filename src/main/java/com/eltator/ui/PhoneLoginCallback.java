/*
 * Sends the result of a phone-code login to the fast-login presenter's view and records interval
 * reports: "770" on success and "780" on any failure. Error code 30030004 and transport errors go
 * to onLoginError. Every other nonzero code goes to onLoginFail together with the request id.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.reflect.Type;

public class PhoneLoginCallback extends BaseCallback<LoginInfoBean> {
    public final FastLoginPresenter presenter;

    public PhoneLoginCallback(FastLoginPresenter fastloginPresenter, Type type) {
        super(type);
        this.presenter = fastloginPresenter;
    }

    @Override
    public void onError(int ret, String msg, String url, String params) {
        // For transport errors, the "780" report is sent before the view check, so it is logged
        // even when the view is gone.
        LogReportUtils.getDefault().onIntervalReport("780");
        if (presenter.viewRef.get() != null) {
            ((PhoneLoginCodeView) presenter.viewRef.get()).onLoginError(ret, msg);
        }
    }

    @Override
    public void onNext(LoginInfoBean loginInfoBean) {
        // In this method the reports sit inside the view check, so a response that arrives after
        // the view is collected logs nothing.
        if (presenter.viewRef.get() != null) {
            if (loginInfoBean.getErrorCode() == 0) {
                LogReportUtils.getDefault().onIntervalReport("770");
                ((PhoneLoginCodeView) presenter.viewRef.get()).onLoginSuccess(loginInfoBean);
                // Returning here keeps the success path from also sending the "780" failure report
                // below.
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("780");
            // Only this code takes the onLoginError path; the other failure codes keep their
            // request id through onLoginFail.
            if (loginInfoBean.getErrorCode() == 30030004) {
                ((PhoneLoginCodeView) presenter.viewRef.get()).onLoginError(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage());
            } else {
                ((PhoneLoginCodeView) presenter.viewRef.get()).onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), loginInfoBean.getRequestId());
            }
        }
    }
}
