package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 账号过滤返回：data.userList 为服务器认可的本地账号，每项为 {"uname":..,"pwd":..}
 */
public class AccountFilterBean extends BaseDataV2 {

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
         * Null when the key is absent. Each entry binds like LoginInfo ("uname", "pwd").
         */
        private List<LoginInfo> userList;

        public void setUserList(List<LoginInfo> userList) {
            this.userList = userList;
        }

        public List<LoginInfo> getUserList() {
            return userList;
        }
    }
}
