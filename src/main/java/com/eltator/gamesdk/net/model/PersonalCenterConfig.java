package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人中心配置：悬浮球图标与用户中心的服务器菜单项
 */
public class PersonalCenterConfig extends BaseDataV2 {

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
         * Float-ball config; null when absent, and then the bundled icon is used.
         */
        private HdConfig hdConfig;
        /**
         * The server's menu entries. The menu adapter inserts its local entries into this list, so
         * send [] rather than leave the key out.
         */
        private List<UiConfig> uiConfig;

        public void setHdConfig(HdConfig hdConfig) {
            this.hdConfig = hdConfig;
        }

        public void setUiConfig(List<UiConfig> uiConfig) {
            this.uiConfig = uiConfig;
        }

        public HdConfig getHdConfig() {
            return hdConfig;
        }

        public List<UiConfig> getUiConfig() {
            return uiConfig;
        }

        public static class HdConfig {
            /**
             * Float-ball icon URL (a GIF); empty means the bundled icon.
             */
            private String icon;

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * One menu entry. Not final: the user centre subclasses it for its local entries.
         */
        public static class UiConfig {
            private String label;
            /**
             * Icon URL; a URL containing "gif" is loaded as an animation.
             */
            private String icon;
            /**
             * The page the entry opens.
             */
            private String url;
            /**
             * 1 marks a third-party page: thirdTips is shown before it opens.
             */
            @SerializedName("is_third")
            private int isThird;
            @SerializedName("third_tips")
            private String thirdTips;

            public void setLabel(String label) {
                this.label = label;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setIsThird(int isThird) {
                this.isThird = isThird;
            }

            public void setThirdTips(String thirdTips) {
                this.thirdTips = thirdTips;
            }

            public String getLabel() {
                return label;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public int getIsThird() {
                return isThird;
            }

            public String getThirdTips() {
                return thirdTips;
            }
        }
    }
}
