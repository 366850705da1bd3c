/*
 * Wraps the order in the v2 envelope; data is null when the key is absent.
 */
package com.eltator.gamesdk.net.model;

/**
 * 下单返回
 */
public class GetOrderResult extends BaseDataV2 {

    private TWOrder data;

    public void setData(TWOrder data) {
        this.data = data;
    }

    public TWOrder getData() {
        return data;
    }
}
