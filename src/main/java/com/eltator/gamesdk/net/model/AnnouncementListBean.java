package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公告列表；data 为公告数组
 */
public class AnnouncementListBean extends BaseDataV2 {

    /**
     * Null when the key is absent; the announcement page expects a list, so send [] for none.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One announcement. An empty url shows content as HTML instead of loading a page.
     */
    public static class Data {
        private String title;
        private String url;
        private String content;
        /**
         * Shown as sent, so it is text rather than a timestamp.
         */
        @SerializedName("push_time")
        private String pushTime;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getPushTime() {
            return pushTime;
        }
    }
}
