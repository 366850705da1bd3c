package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新；data 为空表示无需更新。字段对应更新弹窗 VersionUpdateDialog 的参数
 * (UpdateTip, versionName, downloadPath, UpdateType, downloadType)。
 */
public class VersionUpdateBean extends BaseDataV2 {

    /**
     * Null when there is no update.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * All values are text, as the dialog takes them.
     */
    public static class Data {
        /**
         * The update notes shown in the dialog.
         */
        @SerializedName("update_tip")
        private String updateTip;
        @SerializedName("version_name")
        private String versionName;
        /**
         * Where the package is downloaded from, or the page opened for a browser update.
         */
        @SerializedName("download_path")
        private String downloadPath;
        /**
         * "3" is a forced update.
         */
        @SerializedName("update_type")
        private String updateType;
        /**
         * "1" opens downloadPath in the browser; anything else downloads in the app.
         */
        @SerializedName("download_type")
        private String downloadType;

        public void setUpdateTip(String updateTip) {
            this.updateTip = updateTip;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public void setDownloadType(String downloadType) {
            this.downloadType = downloadType;
        }

        public String getUpdateTip() {
            return updateTip;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getDownloadType() {
            return downloadType;
        }
    }
}
