/*
 * Holds a parsed token response as Gson-mapped objects: the base fields come from BaseDataV2, and
 * the payload under data holds the user object and an optional wm_migrate block. Gson fills the
 * fields by reflection rather than through the setters, so the setters only matter for code that
 * builds instances by hand.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录返回 token
 */
public class GetTokenResult extends BaseDataV2 implements Serializable {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private TwUser userInfo;


        /**
         * Read from the wm_migrate key. When the response omits that key, the field stays null, so
         * getWmMigrate() must be null-checked before its values are read.
         */
        @SerializedName("wm_migrate")
        private WmMigrate wmMigrate;

        public void setUserInfo(TwUser userInfo) {
            this.userInfo = userInfo;
        }

        public void setWmMigrate(WmMigrate wmMigrate) {
            this.wmMigrate = wmMigrate;
        }

        public TwUser getUserInfo() {
            return userInfo;
        }

        public WmMigrate getWmMigrate() {
            return wmMigrate;
        }

        public static class WmMigrate {

            @SerializedName("content")
            private String content;
            @SerializedName("mtype")
            private int mtype;
            @SerializedName("need_jump")
            private int needJump;
            @SerializedName("openid")
            private String openid;
            @SerializedName("url")
            private String url;

            public void setMtype(int mtype) {
                this.mtype = mtype;
            }

            public void setNeedJump(int needJump) {
                this.needJump = needJump;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public int getMtype() {
                return mtype;
            }

            public int getNeedJump() {
                return needJump;
            }

            public String getOpenid() {
                return openid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
