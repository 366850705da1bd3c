/*
 * Gson maps the VIP info response onto this bean: the shared fields of BaseDataV2 plus a nested
 * Data object holding the current and next level names, growth points, a points text and the
 * progress value.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * VIP 信息（账号页显示，并作为参数 "VipInfoBean" 传给 VIP 页面，所以可序列化）
 */
public class VipInfoBean extends BaseDataV2 implements Serializable {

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

    /**
     * Serializable as well, because Java serialization of the outer bean also writes this nested
     * object and would fail with NotSerializableException if it were not.
     */
    public static class Data implements Serializable {
        /**
         * Annotated fields take their snake_case JSON keys; a key missing from the response leaves
         * the field at its default, null for strings and 0 for numbers.
         */
        @SerializedName("vip_name")
        private String vipName;
        @SerializedName("vip_next_level")
        private String vipNextLevel;
        /**
         * Growth points still needed for the next level.
         */
        @SerializedName("vip_up_need")
        private int vipUpNeed;
        /**
         * No annotation here or on bar, so Gson reads the JSON keys "points" and "bar" by field
         * name.
         */
        private int points;
        @SerializedName("points_desc")
        private String pointsDesc;
        /**
         * Progress to the next level as a fraction from 0 to 1.
         */
        private float bar;

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public void setVipNextLevel(String vipNextLevel) {
            this.vipNextLevel = vipNextLevel;
        }

        public void setVipUpNeed(int vipUpNeed) {
            this.vipUpNeed = vipUpNeed;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPointsDesc(String pointsDesc) {
            this.pointsDesc = pointsDesc;
        }

        public void setBar(float bar) {
            this.bar = bar;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipNextLevel() {
            return vipNextLevel;
        }

        public int getVipUpNeed() {
            return vipUpNeed;
        }

        public int getPoints() {
            return points;
        }

        public String getPointsDesc() {
            return pointsDesc;
        }

        public float getBar() {
            return bar;
        }
    }
}
