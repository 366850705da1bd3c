/*
 * Serializable holder of login input whose identity rests on u alone: equals and hashCode compare
 * only u, and toString masks p. Gson maps u and p to the uname and pwd keys.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LoginInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("uname")
    private String u = "";// 账号
    @SerializedName("pwd")
    private String p = "";// 密码
    private String loginType;//账号登录类型 user 账号，wx 微信，dy 抖音
    private int is_yyb;//是否应用宝客户端登录
    private boolean s;

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Two instances with u "a" and different p values are equal. Two with null u are also equal
     * through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoginInfo loginInfo = (LoginInfo) o;
        return Objects.equals(u, loginInfo.u);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(u);
    }

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    @Override
    public String toString() {
        // p prints as *** when set and as null when null, so its value never appears in the
        // string.
        return "LoginInfo [u=" + u + ", p=" + (p == null ? null : "***") + "]";
    }

}
