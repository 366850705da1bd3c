package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录返回（账号、手机、一键、第三方登录及登录信息刷新）
 * <p>
 * error_code 0 is a login; 30050020 means the account must be verified first, and data.dialog
 * then says how. The whole bean is also kept as JSON in the "global_session" preference, so every
 * field round-trips through the same keys.
 */
public class LoginInfoBean extends BaseDataV2 implements Serializable {

    /**
     * Null when the response has no "data" object.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Ints read 0, strings null and booleans false when their keys are absent.
     */
    public static class Data implements Serializable {
        private int uid;
        private String uname;
        private String pwd;
        /**
         * 1 when this login created the account.
         */
        private int reg;
        private int age;
        /**
         * 1 when the account has a bound phone.
         */
        @SerializedName("bind_phone")
        private int bindPhone;
        private String phone;
        /**
         * True once the account passed the real-name check.
         */
        private boolean fcm;
        /**
         * True once the account has been upgraded; the account page then hides the upgrade entry.
         */
        private boolean upgrade;
        @SerializedName("cancel_reset_login")
        private int cancelResetLogin;
        @SerializedName("cancel_reset_msg")
        private String cancelResetMsg;
        /**
         * Sent with error_code 30050020: what the verification dialog shows. Null otherwise.
         */
        private Dialog dialog;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setFcm(boolean fcm) {
            this.fcm = fcm;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }

        public void setCancelResetLogin(int cancelResetLogin) {
            this.cancelResetLogin = cancelResetLogin;
        }

        public void setCancelResetMsg(String cancelResetMsg) {
            this.cancelResetMsg = cancelResetMsg;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }

        public int getReg() {
            return reg;
        }

        public int getAge() {
            return age;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isFcm() {
            return fcm;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public Dialog getDialog() {
            return dialog;
        }

        /**
         * The login-verification prompt: the message, which checks to offer (ID card, phone code)
         * and the masked phone the code goes to.
         */
        public static class Dialog implements Serializable {
            private String message;
            @SerializedName("bind_id_card")
            private boolean bindIdCard;
            @SerializedName("bind_phone")
            private boolean bindPhone;
            private String phone;

            public void setMessage(String message) {
                this.message = message;
            }

            public void setBindIdCard(boolean bindIdCard) {
                this.bindIdCard = bindIdCard;
            }

            public void setBindPhone(boolean bindPhone) {
                this.bindPhone = bindPhone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getMessage() {
                return message;
            }

            public boolean isBindIdCard() {
                return bindIdCard;
            }

            public boolean isBindPhone() {
                return bindPhone;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
