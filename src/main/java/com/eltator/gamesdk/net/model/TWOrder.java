package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 下单返回的订单信息（GetOrderResult 的 data）
 */
public class TWOrder implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    /**
     * Free text handed back to the game with the pay params.
     */
    private String extension;
    @SerializedName("last_payment_method")
    private String lastPaymentMethod;
    /**
     * 1 forces the SDK's own pay page even for a channel package.
     */
    @SerializedName("ly_switch")
    private int lySwitch;
    /**
     * The vouchers the user may apply to this order; null when the key is absent.
     */
    @SerializedName("voucher")
    private List<VoucherBean> voucher;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLastPaymentMethod(String lastPaymentMethod) {
        this.lastPaymentMethod = lastPaymentMethod;
    }

    public void setLySwitch(int lySwitch) {
        this.lySwitch = lySwitch;
    }

    public void setVoucher(List<VoucherBean> voucher) {
        this.voucher = voucher;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getLastPaymentMethod() {
        return lastPaymentMethod;
    }

    public int getLySwitch() {
        return lySwitch;
    }

    public List<VoucherBean> getVoucher() {
        return voucher;
    }

    /**
     * One voucher. Serializable because the list is handed to the voucher picker in a Bundle.
     * checked marks the voucher currently chosen on the pay page.
     */
    public static class VoucherBean implements Serializable {
        private String code;
        private String title;
        private float money;
        @SerializedName("min_order_money")
        private float minOrderMoney;
        @SerializedName("expired_time")
        private String expiredTime;
        private boolean checked;

        public void setCode(String code) {
            this.code = code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setMinOrderMoney(float minOrderMoney) {
            this.minOrderMoney = minOrderMoney;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public float getMoney() {
            return money;
        }

        public float getMinOrderMoney() {
            return minOrderMoney;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
