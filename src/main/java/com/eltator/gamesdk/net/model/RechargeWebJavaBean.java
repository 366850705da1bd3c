package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 网页支付信息；data.pay_url 为支付页地址
 */
public class RechargeWebJavaBean extends BaseDataV2 {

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
         * The page the pay screen loads (the "pay_url" extra of the pay web page).
         */
        @SerializedName("pay_url")
        private String payUrl;

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
