/*
 * Plain holder for a payment page address and a QR code image address, set and read through simple
 * accessors.
 */
package com.eltator.gamesdk.model.vo;

public class WapPayment {
    private  String payUlr;
    private  String qrCodeImgUrl;

    public void setPayUlr(String payUlr) {
        this.payUlr = payUlr;
    }

    public void setQrCodeImgUrl(String qrCodeImgUrl) {
        this.qrCodeImgUrl = qrCodeImgUrl;
    }

    public String getPayUlr() {
        return payUlr;
    }

    public String getQrCodeImgUrl() {
        return qrCodeImgUrl;
    }
}
