package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * VIP 权益列表；data 为权益数组
 */
public class VipRightsBean extends BaseDataV2 {

    /**
     * Null when the key is absent; send [] for none.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One right: its name, an icon URL and a description.
     */
    public static class Data {
        private String name;
        private String icon;
        private String desc;

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }
}
