/*
 * Maps the payment-history response: the BaseDataV2 envelope, then a data object with the period
 * total and a list of payment records, each holding product name, amount and time as text.
 * SerializedName ties the camel-case fields to the snake-case keys, so fields may be renamed
 * without touching the keys.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 充值记录
 */
public class PayRecordBean extends BaseDataV2 {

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
         * The total for the period as the server states it, shown as sent.
         */
        @SerializedName("pay_total")
        private String payTotal;
        /**
         * Null when the key is absent and empty for an empty array; check both before listing
         * records.
         */
        @SerializedName("record_list")
        private List<Record> recordList;

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public void setRecordList(List<Record> recordList) {
            this.recordList = recordList;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public List<Record> getRecordList() {
            return recordList;
        }

        /**
         * One payment; all values are display text.
         */
        public static class Record {
            @SerializedName("product_name")
            private String productName;
            /**
             * Kept as a string, so amounts are never parsed or summed here, and payTotal is not
             * derived from these records.
             */
            private String money;
            /**
             * Raw text with no date parsing.
             */
            @SerializedName("pay_time")
            private String payTime;

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getProductName() {
                return productName;
            }

            public String getMoney() {
                return money;
            }

            public String getPayTime() {
                return payTime;
            }
        }
    }
}
