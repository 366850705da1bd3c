/*
 * Holds the bound-phone check response: the v2 envelope inherited from BaseDataV2 plus a data
 * object with a single phone string.
 */
package com.eltator.gamesdk.net.model;

/**
 * 账号是否绑定手机；data.phone 为绑定的（脱敏）手机号，未绑定时为空
 */
public class CheckAccountHasPhoneBean extends BaseDataV2 {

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

    public static class Data {
        /**
         * Unannotated, so Gson maps it to the key spelled phone.
         */
        private String phone;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
