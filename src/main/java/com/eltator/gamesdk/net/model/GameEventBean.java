/*
 * Models the float-ball event response: the BaseDataV2 envelope, an optional data object, and
 * inside it an optional event_info holding one address string. Readers walk data, then eventInfo,
 * then address, checking each step for null.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 悬浮球游戏活动；data.event_info.address 为活动地址，有地址时触摸悬浮球不恢复收起的图标
 */
public class GameEventBean extends BaseDataV2 {

    /**
     * Gson leaves this null when the response has no data key.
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
         * Null when there is no running event.
         */
        @SerializedName("event_info")
        private EventInfo eventInfo;

        public void setEventInfo(EventInfo eventInfo) {
            this.eventInfo = eventInfo;
        }

        public EventInfo getEventInfo() {
            return eventInfo;
        }

        public static class EventInfo {
            private String address;

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
