/*
 * Exposes the business data operations through one shared entry point and forwards each call
 * unchanged to a BusinessService held in a final field. These operations cover startup
 * configuration, IP lookups, the login switch, install and emulator reports, VIP data,
 * announcements, recharge records, domains, verification codes, activity popups and role reports.
 * Callers get the instance from provide(), which goes through the Singleton helper whose of()
 * builds it. Every method returns void and passes its own callback straight through, so results
 * arrive only through that callback. The repository keeps no state, cache or checks of its own
 * beyond the delegate.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description BusinessRepository 业务数据管理
 */
public class BusinessRepository implements BusinessDataSource {

    /**
     * An anonymous Singleton subclass: of() supplies the construction step, and provide() obtains
     * the instance through create() instead of calling the constructor directly.
     */
    private static final Singleton<BusinessRepository> singleton = new Singleton<BusinessRepository>() {
        @Override
        public BusinessRepository of() {
            // Each repository built here creates its own BusinessService through the field
            // initializer of mDataSource.
            return new BusinessRepository();
        }
    };

    /**
     * 获取BusinessRepository单例
     */
    public static BusinessRepository provide() {
        // Use this instead of new, so all callers share whatever instance the Singleton helper
        // hands back.
        return singleton.create();
    }


    /**
     * The delegate is fixed at construction and never reassigned. Because it is typed as the
     * BusinessDataSource interface, every override below is a one-line pass-through with identical
     * arguments in identical order.
     */
    private final BusinessDataSource mDataSource = new BusinessService();


    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack getInitBeforeDataCallBack) {
        mDataSource.loadInitBeforeData(getInitBeforeDataCallBack);
    }

    @Override
    public void loadIPV6(Contract.GetDataJsonCallBack getIpv6CallBack) {
        mDataSource.loadIPV6(getIpv6CallBack);
    }

    @Override
    public void loadIPV4(Contract.GetDataJsonCallBack getIpv4CallBack) {
        mDataSource.loadIPV4(getIpv4CallBack);
    }

    @Override
    public void loadInitData(Contract.GetInitCallBack getInitCallBack) {
        mDataSource.loadInitData(getInitCallBack);
    }

    @Override
    public void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack getLoginSwitchCallBack) {
        // channelId and siteId are forwarded as given, with no null or empty check at this layer.
        mDataSource.loadLoginSwitch(channelId, siteId, getLoginSwitchCallBack);
    }

    @Override
    public void reportInstall(Contract.GetInstallCallBack getInstallCallBack) {
        mDataSource.reportInstall(getInstallCallBack);
    }

    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack getSimulatorCallBack) {
        mDataSource.reportSimulator(getSimulatorCallBack);
    }

    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack getUpdateDataCallBack) {
        mDataSource.loadUpdateData(getUpdateDataCallBack);
    }

    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack getVipRightsCallBack) {
        mDataSource.loadVipRights(getVipRightsCallBack);
    }

    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack getVipInfoCallBack) {
        mDataSource.loadVipInfo(getVipInfoCallBack);
    }

    @Override
    public void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback) {
        mDataSource.loadPersonalCenterConfig(callback);
    }

    @Override
    public void loadAnnouncementDialog(int showType, Map<String, String> params, Contract.GetAnnouncementDialogCallback callback) {
        // The params map is passed on as the same object, not copied, so the caller and the
        // service see one map.
        mDataSource.loadAnnouncementDialog(showType, params, callback);
    }

    @Override
    public void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback) {
        // page and pageSize are not range-checked here; zero or negative values reach the service
        // unchanged.
        mDataSource.loadAnnouncement(page, pageSize, callback);
    }

    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack getRechargeRecordCallBack) {
        // The start and end times stay plain strings, and no parsing or ordering check happens
        // before delegation.
        mDataSource.loadRechargeRecord(username, uid, appId, startTime, endTime, getRechargeRecordCallBack);
    }

    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack getDomainDataCallBack) {
        mDataSource.loadDomainData(getDomainDataCallBack);
    }

    @Override
    public void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack getBindPhoneCallBack) {
        mDataSource.checkRequestBindPhone(money, orderId, getBindPhoneCallBack);
    }

    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> mParams, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        // The verification HashMap is forwarded by reference, as in sendVerifyCode.
        mDataSource.checkVerifyCode(code, type, mParams, getDataCommonCallBack);
    }

    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> mParams, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        mDataSource.sendVerifyCode(username, type, mParams, getDataCommonCallBack);
    }

    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call) {
        // The symbol string goes through untouched; its result comes back as a BoxSymbolBean on
        // the given callback.
        mDataSource.uploadCloudBoxSymbol(symbol, call);
    }

    @Override
    public void loadActivityPop(Contract.GetActivityPopCallBack getActivityPopCallBack) {
        mDataSource.loadActivityPop(getActivityPopCallBack);
    }

    @Override
    public void reportActivityPop(int popId, boolean isNoRemind, Contract.GetDataCommonCallBack dataCommonCallBack) {
        // Both the popup id and the no-remind flag are forwarded exactly, so the service alone
        // decides what a report means.
        mDataSource.reportActivityPop(popId, isNoRemind, dataCommonCallBack);
    }

    @Override
    public void roleReport(String userid, String username, TWUserExtraData extraData, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        // The TWUserExtraData object is forwarded by reference together with the user id and name.
        mDataSource.roleReport(userid, username, extraData, getDataCommonCallBack);
    }
}
