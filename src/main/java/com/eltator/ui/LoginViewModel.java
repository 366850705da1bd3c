/*
 * Backs the login dialog. It sends SMS codes, performs phone, account and one-click logins through
 * TwHttpUtils or AccessRepository, filters saved accounts, reads saved phone logins and loads
 * agreement names and URLs from cached init data. Every async callback checks isActive before
 * touching the LoginDialog. agreementNames and agreementUrls are parallel lists: index i in one
 * matches index i in the other.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginViewModel extends AbsViewModel<LoginDialog> {
    /**
     * Refilled together by loadAgreementTips. The getters return these live lists, not copies.
     */
    private List<String> agreementNames = new ArrayList<>();
    private List<String> agreementUrls = new ArrayList<>();

    public LoginViewModel(LoginDialog view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Inactive when there is no reference, the reference is cleared or the dialog reports it
        // is destroyed.
        if (view == null || view.get() == null || view.get().isDestroyed()) {
            return false;
        }
        return true;
    }

    //发送验证码
    public void sendVerifyCode(String phone) {
        String url = BaseService.API_SEND_VERIFY_CODE_FOR_LOGIN();
        TwHttpUtils.getInstance().postV2()
                .url(url)
                .setEncrypt(true)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    public void onError(int ret, String message, String url, String params) {
                        if (isActive()) {
                            view.get().onSendCodeFail(ret,message);
                        }

                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {
                        if (isActive()) {
                            // A response that arrives but carries a nonzero error code is still
                            // reported as a send failure, with the server's code and message.
                            if(baseDataV2.getErrorCode() == 0){
                                view.get().onSendCodeSuccess(baseDataV2);
                            }else {
                                view.get().onSendCodeFail(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void loginByPhone(String phone, String verifyCode, String sessionId) {
        String url = BaseService.API_PHONE_LOGIN();
        TwHttpUtils.getInstance().postV2()
                .url(url)
                .setEncrypt(true)
                .addParams("phone", phone)
                .addParams("code", verifyCode)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (isActive()) {
                            // Same rule as for sending a code: only error code 0 counts as a
                            // login. The channel passed on success is "phone".
                            if (loginInfoBean.getErrorCode() == 0) {
                                view.get().onLoginSuccess(loginInfoBean, "phone", true);
                            } else {
                                view.get().showLoginError(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),loginInfoBean.getRequestId());
                            }
                        }
                    }

                    @Override
                    public void onError(int ret, String message, String url, String params) {
                        if (isActive()) {
                            view.get().showLoginError(ret, message,requestId);
                        }
                    }
                });
    }

    public  LoginInfo getLastPhoneLoginInfo(Activity activity){
        List<LoginInfo> list = getPhoneLoginInfos(activity);
        // Returns the last phone entry in stored order. With none, it returns an empty LoginInfo
        // rather than null, so callers can read it directly.
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return new LoginInfo();
    }

    private boolean isValidPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
         // matches() needs the whole string to fit: 11 digits, a leading 1, then a 2–9. For
         // example, "13800000000" passes, while "10800000000" or "+8613800000000" fail.
         String telRegex = "[1][23456789]\\d{9}";
        return mobiles.matches(telRegex);
    }

    public List<LoginInfo> getPhoneLoginInfos(Activity activity) {
        // Stored order is kept, which getLastPhoneLoginInfo relies on to pick the last entry.
        List<LoginInfo> loginInfos = LoginInfoUtils.getInnerLoginInfo(activity.getApplication());
        List<LoginInfo> phoneInfos = new ArrayList<>();
        for (int i = 0; i < loginInfos.size(); i++) {
            if (isValidPhone(loginInfos.get(i).getU())) {
                phoneInfos.add(loginInfos.get(i));
            }
        }
        return phoneInfos;
    }

    public void loadAgreementTips(Context context) {
        // Reads cached JSON under this key. If it is empty or unparsable, the method returns
        // before clearing, so the previous lists stay.
        String init = (String) SPUtils.get(context, "initbeforebean数据", "");
        if(TextUtils.isEmpty(init)){
            return;
        }
        InitBeforeBean initBeforeBean = (InitBeforeBean) JsonUtils.fromJson(init, InitBeforeBean.class);
        if(initBeforeBean == null || initBeforeBean.getData() == null){
            return;
        }
        // Cleared only once parsing has succeeded, so both lists are rebuilt in step.
        agreementNames.clear();
        agreementUrls.clear();
        InitBeforeBean.DataDTO.GameAgreementTips gameAgreementTips = initBeforeBean.getData().getGameAgreementTips();
        // Game agreement tips win. userOnceDetail is used only when they are absent.
        if(gameAgreementTips != null){
            List<InitBeforeBean.DataDTO.GameAgreementTips.Keyword> keyword = gameAgreementTips.getKeyword();
            for (int i = 0; i < keyword.size(); i++) {
                InitBeforeBean.DataDTO.GameAgreementTips.Keyword k = keyword.get(i);
                agreementNames.add(k.getName());
                agreementUrls.add(k.getUrl());
            }
        }else {
            InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail = initBeforeBean.getData().getUserOnceDetail();
            if(userOnceDetail != null && userOnceDetail.getKeyword() != null){
                List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword = userOnceDetail.getKeyword();
                for (int i = 0; i < keyword.size(); i++) {
                    // A name containing 服务 becomes 用户服务协议 and one containing 隐私 becomes 隐私政策. The
                    // 服务 test runs first, so a name containing both gets the former. Each URL is
                    // added whatever the name, keeping the lists aligned.
                    if(keyword.get(i).getName().contains("服务")){
                        agreementNames.add("用户服务协议");
                    }else if(keyword.get(i).getName().contains("隐私")){
                        agreementNames.add("隐私政策");
                    }else {
                        agreementNames.add(keyword.get(i).getName());
                    }
                    agreementUrls.add(keyword.get(i).getUrl());
                }
            }
        }

    }

    public List<String> getAgreementNames() {
        return agreementNames;
    }

    public List<String> getAgreementUrls() {
        return agreementUrls;
    }



    /**
     * The argument is passed through unchanged. Any failure, or a response without a user list,
     * makes the dialog load null accounts.
     */
    public void filterAccounts(String uidlistbase64) {
        AccessRepository.provide().filterAccountList(uidlistbase64, new Contract.OnAccountFilterCallback() {

            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().loadLoginAccounts(null);
                }
            }

            @Override
            public void onFilterSuccess(AccountFilterBean infos) {
                if (isActive()) {
                    if (infos.getErrorCode() == 0 && infos.getData()!= null && infos.getData().getUserList()!= null) {
                        view.get().loadLoginAccounts(infos.getData().getUserList());
                    }else {
                        view.get().loadLoginAccounts(null);
                    }
                }
            }
        });
    }

    public void loginByAccount2(String account, String pwd) {
        AccessRepository.provide().loginByAccount(account, pwd, new Contract.LoginCallback() {

            @Override
            public void onLoginFail(int ret, String message, String where, String module, String requestId) {
                // Only account login reports failures to LogReportUtils, with type 1. The report
                // runs before the isActive check, so it is sent even when the dialog is gone.
                LogReportUtils.getDefault().onLoginErrorReport(1, ret, message,
                        where,module);
                if (isActive()) {
                    view.get().showLoginError(ret, message,requestId);
                }
            }

            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if (isActive()) {
                    // Error code 30050020 with data shows the server-supplied dialog instead of
                    // logging in. Any other result is handed to onLoginSuccess with channel
                    // "account".
                    if(results.getErrorCode() == 30050020 && results.getData() != null){
                        view.get().showLoginErrorHandle(results.getData().getDialog());
                    }else {
                        view.get().onLoginSuccess(results, "account", true);
                    }

                }

            }
        });
    }

    public void loginByOneLogin(String sessionId, String accessToken, String loginBizData) {
        AccessRepository.provide().loginByOnceLogin(sessionId, accessToken, loginBizData,
                new Contract.LoginCallback() {

                    @Override
                    public void onLoginFail(int ret, String message, String where, String module, String requestId) {
                        if (isActive()) {
                            view.get().showLoginError(ret, message,requestId);
                        }
                    }

                    @Override
                    public void onLoginSuccess(LoginInfoBean results) {
                        if (isActive()) {
                            // Here error code 0 is required. On success the channel is "onelogin"
                            // and the third argument is false, unlike the phone and account paths.
                            if (results.getErrorCode() == 0) {
                                view.get().onLoginSuccess(results, "onelogin", false);
                            } else {
                                view.get().showLoginError(results.getErrorCode(), results.getErrorMessage(),results.getRequestId());
                            }
                        }

                    }
                });
    }
}
