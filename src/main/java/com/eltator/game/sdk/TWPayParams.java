/*
 * Plain Serializable bean for one payment request: each field has a getter and setter that store
 * and return the value without checks or conversion. Int fields start at 0 and String fields at
 * null, except voucherCode, which starts as "". The same object travels from the game through
 * order creation, where ConnectSDKViewModel returns it with the server's order result.
 */
package com.eltator.game.sdk;

import java.io.Serializable;

/**
 * Payment request of the game. Also stored as JSON in the order table (see
 * TWSDK.addMediaReportOrderInfoToDBForFail), where PayOrderRetryWorker reads "paymentChannel".
 */
public class TWPayParams implements Serializable {

    /**
     * Fixed so serialized instances still read back after compatible field changes; changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * Int fields such as coinNum, price and roleLevel cannot be unset: a request that never sets
     * them carries 0.
     */
    private int coinNum;
    private String extension;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Separate from any id the server returns; the setter only stores what it is given.
     */
    private String orderID;
    private String vip;
    private String lastPayMethod;
    private String paymentChannel;
    /**
     * The only field with a non-null start value, so an unset voucher reads as "" while every
     * other unset String reads as null.
     */
    private String voucherCode = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLastPayMethod() {
        return lastPayMethod;
    }

    public void setLastPayMethod(String lastPayMethod) {
        this.lastPayMethod = lastPayMethod;
    }

    /**
     * Payment channel chosen in the pay dialog; read back from the stored JSON when a failed order
     * is re-queried.
     */
    public String getPaymentChannel() {
        return paymentChannel;
    }

    /**
     * Stored as given; nothing here checks it against the other fields.
     */
    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    /**
     * Code of the voucher chosen in the pay dialog, sent with the pay request; empty for none.
     */
    public String getVoucherCode() {
        return voucherCode;
    }

    /**
     * Accepts null, which replaces the "" start value.
     */
    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
