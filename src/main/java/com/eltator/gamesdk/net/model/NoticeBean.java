/*
 * Holds the message-centre list: the BaseData envelope plus a list of notices, each a plain holder
 * for id, title, date text, read flag and link, with values kept exactly as sent.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 消息中心列表（旧接口）；经 EventBus 发给消息页面
 * <p>
 * Field names are the response keys, snake and upper case included.
 */
public class NoticeBean extends BaseData {

    /**
     * Null when the key is absent; an empty array yields an empty list.
     */
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String notice_id;
        private String title;
        /**
         * The date as display text.
         */
        private String tdate;
        /**
         * 1 read, 0 unread.
         */
        private int read;
        /**
         * The upper-case URL field matches the response key, so renaming it breaks the mapping
         * unless a SerializedName is added.
         */
        private String URL;

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        /**
         * An absent read key leaves 0, which reads as unread.
         */
        public int getRead() {
            return read;
        }

        public String getURL() {
            return URL;
        }
    }
}
