package com.eltator.gamesdk.sql.dao;

/**
 * One row of the local order table.
 */
public class Order {

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 支付参数 (TWPayParams as JSON)
     */
    private String payParams;

    /**
     * 1 = the media pay report failed, 0 = the pay result still needs to be queried
     */
    private int isReportFail;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public int getIsReportFail() {
        return isReportFail;
    }

    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }
}
