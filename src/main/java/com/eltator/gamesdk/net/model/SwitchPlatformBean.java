/*
 * Envelope-plus-data bean carrying a single platform flag.
 */
package com.eltator.gamesdk.net.model;

/**
 * 登录/支付平台开关；data.platform 为 1 表示使用 SDK 自己的平台
 */
public class SwitchPlatformBean extends BaseDataV2 {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, so a missing key reads 0, which does not select the SDK's own platform.
         */
        private int platform;

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getPlatform() {
            return platform;
        }
    }
}
