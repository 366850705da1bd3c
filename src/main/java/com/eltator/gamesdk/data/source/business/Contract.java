/*
 * Declares the result callbacks for the business data layer. Each of the eighteen interfaces
 * extends DataSourceCallback and adds exactly one method that delivers a parsed model, or raw text
 * in one case. BusinessDataSource refers to these types as Contract.X from the same package, so
 * they resolve here rather than to the access-layer Contract of the same simple name. Code that
 * imports both must qualify one of them.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.ActivityPopBean;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;

/**
 * @Description BusinessContract 业务契约类
 */
public final class Contract {


    /**
     * 初始化前
     */

    public interface GetInitBeforeDataCallBack extends DataSourceCallback {
        /**
         * Delivers the configuration fetched before initialization, which is a separate model from
         * the InitBean delivered after it.
         */
        void onInitBeforeDataLoad(InitBeforeBean initBean);
    }

    /**
     * 初始化
     */

    public interface GetInitCallBack extends DataSourceCallback {
        /**
         * Receives the InitBean from loadInitData.
         */
        void onInitSuccess(InitBean initBean);
    }


    /**
     * 安装成功回调
     */
    public interface GetInstallCallBack extends DataSourceCallback {
        /**
         * Install and emulator reports both end in a generic BaseDataV2 but use separate
         * interfaces, so each report keeps its own typed listener.
         */
        void onInstallSuccess(BaseDataV2 baseData);
    }


    /**
     * 上报模拟器 回调
     */
    public interface GetSimulatorCallBack extends DataSourceCallback {
        void onReportSuccess(BaseDataV2 baseData);
    }


    /**
     * 检测更新 回调
     */
    public interface GetUpdateDataCallBack extends DataSourceCallback {
        /**
         * Delivers the VersionUpdateBean produced by loadUpdateData.
         */
        void onUpdateDataSuccess(VersionUpdateBean versionUpdateBean);
    }

    /**
     * VIP特权 回调
     */
    public interface GetVipRightsCallBack extends DataSourceCallback {
        void onVipRights(VipRightsBean vipRightsBean);
    }

    /**
     * VIP信息 回调
     */
    public interface GetVipInfoCallBack extends DataSourceCallback {
        void onVipInfoSuccess(VipInfoBean vipInfoBean);
    }

    /**
     * 充值记录 回调
     */
    public interface GetRechargeRecordCallBack extends DataSourceCallback {
        /**
         * Holds the records matching the username, uid, appId and time range passed to
         * loadRechargeRecord.
         */
        void onRechargeRecordLoad(PayRecordBean payRecordBean);
    }

    /**
     * 域名接口
     */
    public interface GetDomainDataCallBack extends DataSourceCallback {
        void onLoadDomainDataSuccess(BackupDomainUrlBean urlBean);
    }

    /**
     * 查询是否需要绑定手机号回调
     */
    public interface GetBindPhoneCallBack extends DataSourceCallback {
        /**
         * Answers checkRequestBindPhone, which is asked with a money amount and an order id.
         */
        void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean);
    }

    /**
     * 公告信息 回调
     */
    public interface GetAnnouncementDialogCallback extends DataSourceCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean announcementBean);
    }

    /**
     * 公告列表 回调
     */
    public interface GetAnnouncementListCallback extends DataSourceCallback {
        /**
         * Gives the page of announcements for the page and pageSize passed to loadAnnouncement,
         * unlike the single AnnouncementBean for the dialog.
         */
        void onAnnouncementListLoad(AnnouncementListBean announcementListBean);
    }

    /**
     * 个人中心配置回调
     */
    public interface GetPersonalCenterConfigCallback extends DataSourceCallback {
        void onPersonalCenterConfigSuccess(PersonalCenterConfig config);
    }

    /**
     * 登录开关回调
     */
    public interface GetLoginSwitchCallBack extends DataSourceCallback {
        /**
         * Carries the switch state for the channelId and siteId given to loadLoginSwitch.
         */
        void onLoginSwitch(SwitchPlatformBean switchPlatformBean);
    }


    /**
     * 返回json结果 回调
     */
    public interface GetDataJsonCallBack extends DataSourceCallback {
        /**
         * Hands back the response as an unparsed String; both loadIPV6 and loadIPV4 share this
         * callback type.
         */
        void onSuccess(String baseData);
    }


    /**
     * 返回通用数据 回调
     */
    public interface GetDataCommonCallBack extends DataSourceCallback {
        /**
         * Shared by checkVerifyCode, sendVerifyCode, reportActivityPop and roleReport, so one
         * listener type serves all four.
         */
        void onSuccess(BaseDataV2 baseData);
    }


    /**
     * 上传符号 回调
     */
    public interface CloudBoxSymbolBack extends DataSourceCallback {
        /**
         * The name onSuccess is reused with a different parameter type, so a class implementing
         * several of these interfaces gets legal overloads and not a clash.
         */
        void onSuccess(BoxSymbolBean boxSymbolBean);
    }


    /**
     * 活动弹窗数据回调
     */
    public interface GetActivityPopCallBack extends DataSourceCallback {
        /**
         * Delivers the popup data from loadActivityPop; reporting a shown popup uses
         * GetDataCommonCallBack instead.
         */
        void onActivityPopSuccess(ActivityPopBean activityPopBean);
    }

}
