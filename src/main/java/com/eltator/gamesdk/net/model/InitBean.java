/*
 * Holds the parsed initialisation response as plain Gson-mapped objects. The base fields come from
 * BaseDataV2, and the payload under data splits into seven nested configuration blocks; UIConfig
 * also carries its own OnceLoginData block and a LoginType table of string constants. No class
 * here computes anything; each is only fields with getters and setters. Gson writes the fields by
 * reflection rather than calling the setters, so a missing block stays null and a missing int
 * stays 0. Callers must check each level before reading deeper.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化配置
 */
public class InitBean extends BaseDataV2 {
    /**
     * Null when the response has no data key, so getData() must be checked before any nested
     * getters are chained onto it.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every field is an object reference that may be null on its own; one block being present says
     * nothing about the others.
     */
    public static class Data {
        private AuthConfig authConfig;
        private Customer customer;
        private InGameConfig inGameConfig;
        private PayConfig payConfig;

        /**
         * Unlike its neighbours, this block is read from the snake_case key secure_config. The
         * Java name can change freely, but the annotation value must match the response.
         */
        @SerializedName("secure_config")
        private SecureConfig secureConfig;
        private UIConfig uiConfig;
        private VoucherConfig voucherConfig;

        /**
         * Gson fills these fields without calling any setter, so a setter only matters for code
         * that builds or edits the bean by hand. Logic added to a setter would not run on parsed
         * data.
         */
        public void setAuthConfig(AuthConfig authConfig) {
            this.authConfig = authConfig;
        }

        public void setUiConfig(UIConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        public void setVoucherConfig(VoucherConfig voucherConfig) {
            this.voucherConfig = voucherConfig;
        }

        public void setSecureConfig(SecureConfig secureConfig) {
            this.secureConfig = secureConfig;
        }

        public void setInGameConfig(InGameConfig inGameConfig) {
            this.inGameConfig = inGameConfig;
        }

        public void setPayConfig(PayConfig payConfig) {
            this.payConfig = payConfig;
        }

        public AuthConfig getAuthConfig() {
            return authConfig;
        }

        public Customer getCustomer() {
            return customer;
        }

        public InGameConfig getInGameConfig() {
            return inGameConfig;
        }

        public PayConfig getPayConfig() {
            return payConfig;
        }

        public SecureConfig getSecureConfig() {
            return secureConfig;
        }

        public UIConfig getUiConfig() {
            return uiConfig;
        }

        public VoucherConfig getVoucherConfig() {
            return voucherConfig;
        }

        /**
         * Five ints read from keys spelled like the fields. None is checked or range-limited here.
         * Any key absent from the response leaves its value at 0, which callers cannot tell apart
         * from a sent 0.
         */
        public static class AuthConfig {
            private int login;
            private int mainSwitch;
            private int pay;
            private int reg;
            private int skip;

            public void setLogin(int login) {
                this.login = login;
            }

            public void setMainSwitch(int mainSwitch) {
                this.mainSwitch = mainSwitch;
            }

            public void setPay(int pay) {
                this.pay = pay;
            }

            public void setReg(int reg) {
                this.reg = reg;
            }

            public void setSkip(int skip) {
                this.skip = skip;
            }

            public int getLogin() {
                return login;
            }

            public int getMainSwitch() {
                return mainSwitch;
            }

            public int getPay() {
                return pay;
            }

            public int getReg() {
                return reg;
            }

            public int getSkip() {
                return skip;
            }
        }

        /**
         * Mixes annotated snake_case keys with unannotated camelCase fields. The response key for
         * each field is either the annotation value or, where there is none, the exact Java field
         * name.
         */
        public static class UIConfig {
            private int check;
            private int checkUp;
            /**
             * Kept as a plain String rather than an enum, so any value the server sends is
             * accepted as is. The LoginType constants below give the strings it can be compared
             * with using equals. A missing key leaves it null.
             */
            @SerializedName("default_login_type")
            private String defaultLoginType;
            private int extTime;
            private int extTimeCheck;
            @SerializedName("mix_sdk_url")
            private String mixSdkUrl;
            /**
             * A nested object, not a scalar. It is null when the response omits it, so
             * getOnceLoginData() needs a null check before its fields are read.
             */
            private OnceLoginData onceLoginData;

            @SerializedName("only_account_pwd_login")
            private int onlyAccountPwdLogin;
            private int passportCheck;
            private String passportCheckStr;
            @SerializedName("prepaid_url")
            private String prepaidUrl;
            @SerializedName("recharge_record_display_switch")
            private int rechargeRecordDisplaySwitch;
            private int regHidden;
            private int scanSwitch;
            @SerializedName("show_buoy")
            private int showBuoy;
            @SerializedName("switchDyLogin")
            private int switchDyLogin;

            @SerializedName("switchTaptap")
            private int switchTaptap;
            @SerializedName("switchWxLogin")
            private int switchWxLogin;
            @SerializedName("use_mix_sdk")
            private int useMixSdk;
            @SerializedName("user_privacy_url")
            private String userPrivacyUrl;

            /**
             * The three wm_tl_migrate keys arrive as one int plus two strings. When absent, the
             * int defaults to 0 and the strings to null, and nothing in this class ties the three
             * together.
             */
            @SerializedName("wm_tl_migrate")
            private int wmTlMigrate;
            @SerializedName("wm_tl_migrate_text")
            private String wmTlMigrateText;
            @SerializedName("wm_tl_migrate_url")
            private String wmTlMigrateUrl;

            public void setSwitchWxLogin(int switchWxLogin) {
                this.switchWxLogin = switchWxLogin;
            }

            public void setSwitchDyLogin(int switchDyLogin) {
                this.switchDyLogin = switchDyLogin;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public void setExtTime(int extTime) {
                this.extTime = extTime;
            }

            public void setExtTimeCheck(int extTimeCheck) {
                this.extTimeCheck = extTimeCheck;
            }

            public void setMixSdkUrl(String mixSdkUrl) {
                this.mixSdkUrl = mixSdkUrl;
            }

            public void setOnceLoginData(OnceLoginData onceLoginData) {
                this.onceLoginData = onceLoginData;
            }

            public void setPassportCheck(int passportCheck) {
                this.passportCheck = passportCheck;
            }

            public void setPassportCheckStr(String passportCheckStr) {
                this.passportCheckStr = passportCheckStr;
            }

            public void setPrepaidUrl(String prepaidUrl) {
                this.prepaidUrl = prepaidUrl;
            }

            public void setRegHidden(int regHidden) {
                this.regHidden = regHidden;
            }

            public void setShowBuoy(int showBuoy) {
                this.showBuoy = showBuoy;
            }

            public void setUseMixSdk(int useMixSdk) {
                this.useMixSdk = useMixSdk;
            }

            public void setUserPrivacyUrl(String userPrivacyUrl) {
                this.userPrivacyUrl = userPrivacyUrl;
            }

            public void setScanSwitch(int scanSwitch) {
                this.scanSwitch = scanSwitch;
            }

            public void setSwitchTaptap(int switchTaptap) {
                this.switchTaptap = switchTaptap;
            }

            public void setOnlyAccountPwdLogin(int onlyAccountPwdLogin) {
                this.onlyAccountPwdLogin = onlyAccountPwdLogin;
            }

            public void setRechargeRecordDisplaySwitch(int rechargeRecordDisplaySwitch) {
                this.rechargeRecordDisplaySwitch = rechargeRecordDisplaySwitch;
            }

            public void setDefaultLoginType(String defaultLoginType) {
                this.defaultLoginType = defaultLoginType;
            }

            public void setWmTlMigrate(int wmTlMigrate) {
                this.wmTlMigrate = wmTlMigrate;
            }

            public void setWmTlMigrateUrl(String wmTlMigrateUrl) {
                this.wmTlMigrateUrl = wmTlMigrateUrl;
            }

            public void setWmTlMigrateText(String wmTlMigrateText) {
                this.wmTlMigrateText = wmTlMigrateText;
            }

            /**
             * Each getter returns the stored value unchanged with no fallback, so a field the
             * server omitted comes back as 0 or null.
             */
            public int getCheck() {
                return check;
            }

            public int getCheckUp() {
                return checkUp;
            }

            public String getDefaultLoginType() {
                return defaultLoginType;
            }

            public int getExtTime() {
                return extTime;
            }

            public int getExtTimeCheck() {
                return extTimeCheck;
            }

            public String getMixSdkUrl() {
                return mixSdkUrl;
            }

            public OnceLoginData getOnceLoginData() {
                return onceLoginData;
            }

            public int getOnlyAccountPwdLogin() {
                return onlyAccountPwdLogin;
            }

            public int getPassportCheck() {
                return passportCheck;
            }

            public String getPassportCheckStr() {
                return passportCheckStr;
            }

            public String getPrepaidUrl() {
                return prepaidUrl;
            }

            public int getRechargeRecordDisplaySwitch() {
                return rechargeRecordDisplaySwitch;
            }

            public int getRegHidden() {
                return regHidden;
            }

            public int getScanSwitch() {
                return scanSwitch;
            }

            public int getShowBuoy() {
                return showBuoy;
            }

            public int getSwitchDyLogin() {
                return switchDyLogin;
            }

            public int getSwitchTaptap() {
                return switchTaptap;
            }

            public int getSwitchWxLogin() {
                return switchWxLogin;
            }

            public int getUseMixSdk() {
                return useMixSdk;
            }

            public String getUserPrivacyUrl() {
                return userPrivacyUrl;
            }

            public int getWmTlMigrate() {
                return wmTlMigrate;
            }

            public String getWmTlMigrateText() {
                return wmTlMigrateText;
            }

            public String getWmTlMigrateUrl() {
                return wmTlMigrateUrl;
            }

            /**
             * Two strings and an int status, read from keys spelled exactly like the field names.
             * Absent strings stay null and an absent status stays 0.
             */
            public static class OnceLoginData {
                private String onceLoginAppid;
                private String onceLoginAppkey;
                private int onceLoginStatus;

                public void setOnceLoginAppid(String onceLoginAppid) {
                    this.onceLoginAppid = onceLoginAppid;
                }

                public void setOnceLoginAppkey(String onceLoginAppkey) {
                    this.onceLoginAppkey = onceLoginAppkey;
                }

                public void setOnceLoginStatus(int onceLoginStatus) {
                    this.onceLoginStatus = onceLoginStatus;
                }

                public String getOnceLoginAppid() {
                    return onceLoginAppid;
                }

                public String getOnceLoginAppkey() {
                    return onceLoginAppkey;
                }

                public int getOnceLoginStatus() {
                    return onceLoginStatus;
                }
            }

            /**
             * Not bound to JSON; it only holds string constants for comparison with
             * defaultLoginType. Compare with equals, because the parsed value is a different
             * String instance. For example, a defaultLoginType of "wx" matches WeChat, while "WX"
             * matches nothing because String.equals is case-sensitive. The strings user, wx and dy
             * also appear as login types in the comment on LoginInfo.loginType.
             */
            public static class LoginType {
                public static final String WeChat = "wx";
                public static final String Douyin = "dy";
                public static final String Phone = "phone";
                public static final String Account = "user";
            }
        }

        /**
         * follow_tips and gzh_url are named in snake_case so they match their keys directly.
         * download_url, game_url and onkf_unread go through annotations. The getters keep the
         * underscore names, and renaming an unannotated field changes the key it is read from.
         */
        public static class Customer {
            @SerializedName("download_url")
            private String downloadUrl;
            private String follow_tips;

            @SerializedName("game_url")
            private String gameUrl;
            /**
             * gzh, kft, onkf, pyq and pyqn are read from keys spelled exactly as these field
             * names.
             */
            private String gzh;
            private String gzh_url;
            private String kft;
            private String onkf;

            /**
             * An int, so a missing key reads as 0, the same as a sent 0.
             */
            @SerializedName("onkf_unread")
            private int onkfUnread;
            private String pyq;
            private String pyqn;

            public void setGameUrl(String gameUrl) {
                this.gameUrl = gameUrl;
            }

            public void setOnkf(String onkf) {
                this.onkf = onkf;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setOnkfUnread(int onkfUnread) {
                this.onkfUnread = onkfUnread;
            }

            public void setGzh(String gzh) {
                this.gzh = gzh;
            }

            public void setGzh_url(String gzh_url) {
                this.gzh_url = gzh_url;
            }

            public void setFollow_tips(String follow_tips) {
                this.follow_tips = follow_tips;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public void setPyqn(String pyqn) {
                this.pyqn = pyqn;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getFollow_tips() {
                return follow_tips;
            }

            public String getGameUrl() {
                return gameUrl;
            }

            public String getGzh() {
                return gzh;
            }

            public String getGzh_url() {
                return gzh_url;
            }

            public String getKft() {
                return kft;
            }

            public String getOnkf() {
                return onkf;
            }

            public int getOnkfUnread() {
                return onkfUnread;
            }

            public String getPyq() {
                return pyq;
            }

            public String getPyqn() {
                return pyqn;
            }
        }

        /**
         * A single int read from the use_voucher key by its field name. It is 0 both when the
         * server sends 0 and when the key is absent.
         */
        public static class VoucherConfig {
            private int use_voucher;

            public void setUse_voucher(int use_voucher) {
                this.use_voucher = use_voucher;
            }

            public int getUse_voucher() {
                return use_voucher;
            }
        }

        public static class SecureConfig {

            /**
             * Both are plain ints with no bound checked here, so negative or zero values pass
             * through unchanged.
             */
            @SerializedName("edun_check_time")
            private int edunCheckTime;
            @SerializedName("edun_max_error_times")
            private int edunMaxErrorTimes;
            @SerializedName("platformlog_domain")
            private String platformLogDomain;

            public void setEdunCheckTime(int edunCheckTime) {
                this.edunCheckTime = edunCheckTime;
            }

            public void setPlatformLogDomain(String platformLogDomain) {
                this.platformLogDomain = platformLogDomain;
            }

            public void setEdunMaxErrorTimes(int edunMaxErrorTimes) {
                this.edunMaxErrorTimes = edunMaxErrorTimes;
            }

            public int getEdunCheckTime() {
                return edunCheckTime;
            }

            public int getEdunMaxErrorTimes() {
                return edunMaxErrorTimes;
            }

            public String getPlatformLogDomain() {
                return platformLogDomain;
            }
        }

        /**
         * Holds only a url string read from the url key; it is null when the key is absent.
         */
        public static class InGameConfig {
            private String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class PayConfig {
            @SerializedName("close_tq")
            private int closeTq;
            @SerializedName("ly_tq_app_id")
            private String lyTqAppId;
            @SerializedName("ly_tq_client_secret")
            private String lyTqClientSecret;
            /**
             * Unlike the app id fields beside it, this id is an int. A non-integer value here
             * makes Gson throw while parsing, which fails the whole response rather than just this
             * field.
             */
            @SerializedName("ly_tq_pay_id")
            private int lyTqPayId;
            @SerializedName("ly_tq_switch")
            private int lyTqSwitch;
            @SerializedName("tq_app_id")
            private String tqAppId;
            @SerializedName("tq_client_secret")
            private String tqClientSecret;

            public void setCloseTq(int closeTq) {
                this.closeTq = closeTq;
            }

            public void setTqAppId(String tqAppId) {
                this.tqAppId = tqAppId;
            }

            public void setTqClientSecret(String tqClientSecret) {
                this.tqClientSecret = tqClientSecret;
            }

            public void setLyTqAppId(String lyTqAppId) {
                this.lyTqAppId = lyTqAppId;
            }

            public void setLyTqClientSecret(String lyTqClientSecret) {
                this.lyTqClientSecret = lyTqClientSecret;
            }

            public void setLyTqSwitch(int lyTqSwitch) {
                this.lyTqSwitch = lyTqSwitch;
            }

            public void setLyTqPayId(int lyTqPayId) {
                this.lyTqPayId = lyTqPayId;
            }

            /**
             * These return the stored values as parsed; none substitutes a fallback for a missing
             * switch or id.
             */
            public int getCloseTq() {
                return closeTq;
            }

            public String getLyTqAppId() {
                return lyTqAppId;
            }

            public String getLyTqClientSecret() {
                return lyTqClientSecret;
            }

            public int getLyTqPayId() {
                return lyTqPayId;
            }

            public int getLyTqSwitch() {
                return lyTqSwitch;
            }

            public String getTqAppId() {
                return tqAppId;
            }

            public String getTqClientSecret() {
                return tqClientSecret;
            }
        }
    }
}
