package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 防沉迷提示内容（心跳指令与下单限制带回）
 * <p>
 * A non-empty name_fcm means the user still has to pass the real-name check, so the real-name
 * dialog is shown; otherwise the anti-addiction tip is shown.
 */
public class AntiOauthContent implements Serializable {

    @SerializedName("name_fcm")
    private String nameFcm;

    public void setNameFcm(String nameFcm) {
        this.nameFcm = nameFcm;
    }

    public String getNameFcm() {
        return nameFcm;
    }
}
