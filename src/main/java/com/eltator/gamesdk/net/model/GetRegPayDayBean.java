/*
 * Model for a response with a single data object holding a money string and an ext_order list of
 * order id and money pairs. Amounts stay strings, as in the sample "5", and are never parsed into
 * numbers here. The header sample shows order_id may be an empty string.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class GetRegPayDayBean extends BaseData {

        /**
         * data : {"money":"5"}
         * ext_order : [{"order_id":"","money":"5"}]
         */

        private DataBean data;
        /**
         * A list that may be null when the key is absent. Each ExtOrder is kept as sent.
         */
        private List<ExtOrder> ext_order;


        public void setData(DataBean data) {
            this.data = data;
        }

        public void setExt_order(List<ExtOrder> ext_order) {
            this.ext_order = ext_order;
        }

        public DataBean getData() {
            return data;
        }

        public List<ExtOrder> getExt_order() {
            return ext_order;
        }

        /**
         * Wraps the single money value from the data object.
         */
        public static class DataBean {
            /**
             * money : 5
             */

            private String money;

            /**
             * Accepts any string, including null or a non-numeric value.
             */
            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
            }
        }

        /**
         * One extra order entry. An empty order_id is allowed, as the sample shows.
         */
        public static class ExtOrder {
            /**
             * order_id :
             * money : 5
             */

            private String order_id;
            private String money;

            /**
             * Stored as given. An empty order_id is not turned into null.
             */
            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
            }

            public String getOrder_id() {
                return order_id;
            }
    }

}
