/*
 * Carries a quick-registration response: the BaseDataV2 envelope plus a data object with the
 * generated username and password strings.
 */
package com.eltator.gamesdk.net.model;

/**
 * 随机账号（快速注册）返回：data 为服务器生成的账号和密码
 */
public class FastRegisterBean extends BaseDataV2 {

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

    public static class Data {
        /**
         * uname and pwd have no annotation, so they bind to keys of the same spelling.
         */
        private String uname;
        private String pwd;

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
