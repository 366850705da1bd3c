/*
 * Sends the SDK's start-up, announcement, role-report, order and account-reload requests to the
 * repositories, and passes each answer to the matching TwConnectSDK method. The view model keeps
 * no results itself. Each public method starts one asynchronous request, and its two callbacks
 * route success and failure separately. In requestInit the steps are chained: the login switch is
 * asked for only after the init data has arrived and been saved, so the login type never comes
 * before the init bean is set. The only state is the TwConnectSDK that receives every result and
 * the Activity field, which init replaces.
 */
package com.eltator.core;

import android.app.Activity;
import android.content.Context;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.Map;

/**
 * The server side of TwConnectSDK's start and of its orders: each call asks the repository and
 * hands the answer back through the TwConnectSDK method made for it.
 */
public class ConnectSDKViewModel {
    /**
     * Receives every success and failure, so changing a result's handling means changing the
     * TwConnectSDK method named in that callback.
     */
    private final TwConnectSDK connectSDK;
    /**
     * Only requestInitBefore's failure dialog reads this field; the other methods use the Activity
     * passed to them.
     */
    private Activity activity;

    /**
     * The activity given here is the one requestInitBefore's failure dialog uses until init
     * supplies another.
     */
    public ConnectSDKViewModel(TwConnectSDK connectSDK, Activity activity) {
        this.connectSDK = connectSDK;
        this.activity = activity;
    }

    /**
     * Loads the backup domains for the domain switch, then goes on with the start whether or not
     * the list came.
     */
    public void initBackupDomain(Activity activity) {
        BusinessRepository.provide().loadDomainData(new com.eltator.gamesdk.data.source.business.Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean urlBean) {
                // The list is handed to BaseService before the start continues, so requests made
                // after requestDomainSuccess can already use it.
                BaseService.setBackupDomains(urlBean.getData());
                connectSDK.requestDomainSuccess();
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                // A failure is only logged and takes the same requestDomainSuccess path as
                // success, so a missing list never stops the start.
                LogUtil.e("backup domains not loaded: " + code + " " + msg);
                connectSDK.requestDomainSuccess();
            }
        });
    }

    /**
     * Unlike requestInit, a failure here shows the init-fail dialog with its last argument true,
     * on the stored Activity rather than a passed one.
     */
    public void requestInitBefore() {
        BusinessRepository.provide().loadInitBeforeData(new com.eltator.gamesdk.data.source.business.Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean initBean) {
                connectSDK.requestInitBeforeSuccess(initBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                connectSDK.showInitFailTipsDialog(activity, code, msg, requestId, true);
            }
        });
    }

    /**
     * Makes no request; it only swaps the Activity that requestInitBefore's failure dialog will
     * use.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for a version update and shows it when the server has one.
     */
    public void initExtra(final Activity activity) {
        BusinessRepository.provide().loadUpdateData(new com.eltator.gamesdk.data.source.business.Contract.GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean versionUpdateBean) {
                // A response without data means there is no update and nothing is shown; a failed
                // check is only logged, so the update step never blocks the start.
                if (versionUpdateBean.getData() != null) {
                    SDKPlugin.getInstance().showUpdate(activity, versionUpdateBean);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                LogUtil.e("update check: " + code + " " + msg);
            }
        });
    }

    /**
     * Loads the init configuration (kept as INITLOGINDATA), then the login switch, whose answer
     * ends the init: "1" the SDK's own login, "0" the channel's.
     */
    public void requestInit(final Activity activity) {
        BusinessRepository.provide().loadInitData(new com.eltator.gamesdk.data.source.business.Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean initBean) {
                // The bean is set on connectSDK and saved as JSON under INITLOGINDATA before the
                // switch request, so it stays saved even if that request fails.
                connectSDK.setInitBean(initBean);
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(initBean));
                // The switch is asked for with the global channel id and the site id read from
                // this activity.
                BusinessRepository.provide().loadLoginSwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(activity),
                        new com.eltator.gamesdk.data.source.business.Contract.GetLoginSwitchCallBack() {
                            @Override
                            public void onLoginSwitch(SwitchPlatformBean switchPlatformBean) {
                                // Only platform exactly 1 gives "1": missing data gives "0", and
                                // so does platform 0 or 2.
                                connectSDK.loginTypeResult(switchPlatformBean.getData() != null
                                        && switchPlatformBean.getData().getPlatform() == 1 ? "1" : "0");
                            }

                            @Override
                            public void onDataNotAvailable(int code, String msg, String requestId) {
                                // Both failures in this chain, init data and login switch, show
                                // the same dialog with false.
                                connectSDK.showInitFailTipsDialog(activity, code, msg, requestId, false);
                            }
                        });
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                connectSDK.showInitFailTipsDialog(activity, code, msg, requestId, false);
            }
        });
    }

    /**
     * The device environment is known: the install and simulator reports can go.
     */
    public void onEnvReady(Context context) {
        // Both reports are fired back to back on the same context; neither waits for the other.
        InstallReporter.getInstance().reportInstall(context);
        InstallReporter.getInstance().reportSimulator(context);
    }

    /**
     * Same request with no extra parameters; the repository gets null for params.
     */
    public void requestByType(int showType) {
        requestByTypeWithParams(showType, null);
    }

    /**
     * Asks for the announcement pop-ups of a moment (1/2 after init, 4 after login, 5 on entering
     * the game) and hands them on to be shown.
     */
    public void requestByTypeWithParams(int showType, Map<String, String> params) {
        // showType is passed unchanged; the failure log repeats it so the moment that failed can
        // be told apart.
        BusinessRepository.provide().loadAnnouncementDialog(showType, params, new com.eltator.gamesdk.data.source.business.Contract.GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean announcementBean) {
                connectSDK.showAnnouncementDialog(announcementBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                LogUtil.e("announcements of type " + showType + ": " + code + " " + msg);
            }
        });
    }

    /**
     * Reports the role to the server; success is ignored and failure only logged, so the game gets
     * no result either way.
     */
    public void submitExtraData(String userId, String username, TWUserExtraData extraData) {
        BusinessRepository.provide().roleReport(userId, username, extraData, new com.eltator.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 baseData) {
            }

            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {
                LogUtil.e("role report: " + code + " " + msg);
            }
        });
    }

    /**
     * Own-SDK order: sdkUserId and ratio go through as empty strings, while getChannelOrder passes
     * the channel's values; both end in createOrder.
     */
    public void getOrder(Activity activity, String userId, String username, TWPayParams payParams) {
        createOrder(activity, userId, username, "", "", payParams);
    }

    public void getChannelOrder(Activity activity, String userId, String username, String sdkUserId, String ratio,
                                TWPayParams payParams) {
        createOrder(activity, userId, username, sdkUserId, ratio, payParams);
    }

    private void createOrder(final Activity activity, String userId, String username, String sdkUserId, String ratio,
                             final TWPayParams payParams) {
        OrderRepository.provide().createOrder(userId, username, sdkUserId, ratio, payParams,
                new com.eltator.gamesdk.data.source.order.Contract.GetOrderCallBack() {
                    @Override
                    public void onOrderCreated(GetOrderResult result) {
                        // The callback hands back the same payParams and activity it was called
                        // with, so TwConnectSDK can pair the server's order with the request.
                        connectSDK.getOrderSuccess(activity, payParams, result);
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg, String requestId) {
                        // The failure path gets only code, message and request id, not the pay
                        // parameters.
                        connectSDK.getOrderFail(code, msg, requestId);
                    }
                });
    }

    /**
     * Reloads the logged-in account (phone, real name, …) after it changed.
     */
    public void updateLoginInfo(final Activity activity, String sessionId) {
        // On success the new info replaces the session's info bean for this activity; a failure is
        // only logged, and no one is told.
        AccessRepository.provide().loadLoginInfoData(sessionId, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean info) {
                TwBaseInfo.gSessionObj.setInfoBean(activity, info);
            }

            @Override
            public void onLoginFail(int code, String message, String userName, String password, String loginType) {
                LogUtil.e("login info not reloaded: " + code + " " + message);
            }
        });
    }
}
