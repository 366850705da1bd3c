/*
 * Drives phone login for a PhoneLoginCodeView through three requests: checking whether an account
 * has a bound phone, sending a login code, and logging in with phone, code and session id. Results
 * go to the view only while the weak reference still holds it. The two encrypted V2 requests treat
 * a response with a nonzero error code as a failure. Login also reports event 770 on success and
 * 780 on failure.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;

import java.lang.ref.WeakReference;

public class PhoneLoginCodePresenter {


    /**
     * Weak, so a pending request does not keep the view alive; every callback checks it before
     * use.
     */
    public WeakReference<PhoneLoginCodeView> viewRef;

    public PhoneLoginCodePresenter(PhoneLoginCodeView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 检查账号是否绑定手机
     */
    public void checkAccountHasPhone3(Activity context, String account) {
        LoadingHelper.showLoading(context);
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean results) {
                // Loading is hidden before the view check, so it closes even when the view is
                // gone.
                LoadingHelper.hideLoading();
                if(viewRef.get()!=null){
                    viewRef.get().onAccountPhoneChecked(results);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                LoadingHelper.hideLoading();
                if(viewRef.get()!=null){
                    viewRef.get().onAccountPhoneCheckFail(ret, msg);
                }
            }
        });
    }

    public void onNameEntered(String name) {

    }

    /**
     * 发送登陆验证码
     */
    public void sendLoginVerifyCode(String phoneNum) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SEND_VERIFY_CODE_FOR_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phoneNum)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        if(viewRef.get()!=null){
                            // The view gets either the response with a null message, or a null
                            // response with a message.
                            viewRef.get().onSendCodeResult(null, msg);
                        }
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if(viewRef.get()!=null){
                            if (result.getErrorCode() == 0) {
                                viewRef.get().onSendCodeResult(result, null);

                            } else {
                                // For error code 5 and message "x" this gives "错误码：5  x", with two
                                // spaces.
                                viewRef.get().onSendCodeResult(null,"错误码：" + result.getErrorCode() + "  " + result.getErrorMessage());
                            }
                        }


                    }
                });
    }

    /**
     * 手机登陆
     */
    public void loginByPhone(String phone, String smsCode, String sessionId) {
        // The session id is sent as given; the presenter keeps no session of its own.
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_PHONE_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phone)
                .addParams("code", smsCode)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if(viewRef.get()!=null){
                            if (loginInfoBean.getErrorCode() == 0) {
                                // Both reports in this callback happen only while the view is
                                // alive, unlike onError below, which reports 780 before checking.
                                LogReportUtils.getDefault().onIntervalReport("770");
                                viewRef.get().onLoginSuccess(loginInfoBean);
                            } else {
                                LogReportUtils.getDefault().onIntervalReport("780");
                                // Error code 30030004 gets the two-argument onLoginFail without a
                                // request id; every other nonzero code passes the request id too.
                                if (loginInfoBean.getErrorCode() == 30030004) {
                                    viewRef.get().onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage());
                                }else {
                                    viewRef.get().onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), loginInfoBean.getRequestId());
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // Reported before the view check, so a transport failure is counted even
                        // after the view is gone.
                        LogReportUtils.getDefault().onIntervalReport("780");
                        if(viewRef.get()!=null) {
                            viewRef.get().onLoginFail(ret, msg);
                        }
                    }
                });
    }





}
