package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * Every business request returns void and answers only through a callback type from the Contract
 * in this package, not the same-named Contract in the access package. checkVerifyCode and
 * sendVerifyCode take a HashMap for extra parameters, while loadAnnouncementDialog accepts any
 * Map, so callers of the first two cannot pass other Map types. Money, order ids, user ids and
 * time ranges all travel as strings and are not parsed by this interface. GetDataCommonCallBack is
 * shared by checkVerifyCode, sendVerifyCode, reportActivityPop and roleReport, so a change to it
 * touches all four.
 */
public interface BusinessDataSource {


    /**
     * 初始化之前 获取配置数据
     *
     * @param getInitBeforeDataCallBack
     */
    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack getInitBeforeDataCallBack);

    /**
     * 获取ipv6
     *
     * @param getIpv6CallBack
     */
    void loadIPV6(Contract.GetDataJsonCallBack getIpv6CallBack);

    /**
     * 获取ipv4
     *
     * @param getIpv4CallBack
     */
    void loadIPV4(Contract.GetDataJsonCallBack getIpv4CallBack);

    /**
     * 获取初始化数据
     *
     * @param getInitCallBack
     */
    void loadInitData(Contract.GetInitCallBack getInitCallBack);

    /**
     * 登录开关
     *
     * @param channelId
     * @param siteId
     * @param getLoginSwitchCallBack
     */
    void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack getLoginSwitchCallBack);

    /**
     * 上报安装
     *
     * @param getInstallCallBack
     */
    void reportInstall(Contract.GetInstallCallBack getInstallCallBack);

    /**
     * 上报模拟器
     *
     * @param getSimulatorCallBack
     */
    void reportSimulator(Contract.GetSimulatorCallBack getSimulatorCallBack);

    /**
     * 更新数据
     *
     * @param getUpdateDataCallBack
     */
    void loadUpdateData(Contract.GetUpdateDataCallBack getUpdateDataCallBack);

    /**
     * 获取VIP特权信息
     *
     * @param getVipRightsCallBack
     */
    void loadVipRights(Contract.GetVipRightsCallBack getVipRightsCallBack);

    /**
     * 获取VIP信息
     *
     * @param getVipInfoCallBack
     */
    void loadVipInfo(Contract.GetVipInfoCallBack getVipInfoCallBack);

    /**
     * 个人中心配置
     * @param callback
     */
    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback);

    /**
     * 获取公告弹窗数据
     * @param showType
     * @param params
     * @param callback
     */
    void loadAnnouncementDialog(int showType, Map<String, String> params, Contract.GetAnnouncementDialogCallback callback);

    /**
     * 加载公告数据
     * @param page
     * @param pageSize
     * @param callback
     */
    void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback);

    /**
     * 获取充值记录
     *
     * @param username
     * @param uid
     * @param appId
     * @param startTime
     * @param endTime
     * @param getRechargeRecordCallBack
     */

    void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack getRechargeRecordCallBack);


    /**
     * 加载域名
     */
    void loadDomainData(Contract.GetDomainDataCallBack getDomainDataCallBack);

    /**
     * 检测是否需要绑定手机号
     *
     * @param money
     * @param orderId
     * @param getBindPhoneCallBack
     */
    void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack getBindPhoneCallBack);

    /**
     * 校验验证码
     *
     * @param code
     * @param type
     * @param getDataCommonCallBack
     */
    void checkVerifyCode(String code, String type, HashMap<String, String> mParams, Contract.GetDataCommonCallBack getDataCommonCallBack);

    /**
     * 发送验证码
     *
     * @param username
     * @param type
     * @param getDataCommonCallBack
     */
    void sendVerifyCode(String username, String type, HashMap<String, String> mParams, Contract.GetDataCommonCallBack getDataCommonCallBack);

    /**
     * 上传符号
     *
     * @param symbol
     * @param call
     */
    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call);

    /**
     * 活动弹窗
     *
     * @param getActivityPopCallBack
     */
    void loadActivityPop(Contract.GetActivityPopCallBack getActivityPopCallBack);

    /**
     * 上报弹窗
     *
     * @param dataCommonCallBack
     */
    void reportActivityPop(int popId, boolean isNoRemind, Contract.GetDataCommonCallBack dataCommonCallBack);

    /**
     * 角色上报
     *
     * @param userid
     * @param username
     * @param extraData
     * @param getDataCommonCallBack
     */
    void roleReport(String userid, String username, TWUserExtraData extraData, Contract.GetDataCommonCallBack getDataCommonCallBack);
}
