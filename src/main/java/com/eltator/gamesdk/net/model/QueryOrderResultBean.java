package com.eltator.gamesdk.net.model;

/**
 * 订单查询返回；data.success 为 true 表示已支付
 */
public class QueryOrderResultBean extends BaseDataV2 {

    /**
     * Null when the response has no "data" object; callers then treat the order as unpaid.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean success;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
