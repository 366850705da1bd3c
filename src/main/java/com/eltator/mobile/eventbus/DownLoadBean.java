package com.eltator.mobile.eventbus;

/**
 * Progress of the update download, posted through EventBus while it runs. status is the
 * DownloadManager status (8 = successful), updateProgress is 0..100.
 */
public class DownLoadBean {
    private int status;
    private long downloadBytes;
    private long totalBytes;
    private int updateProgress;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }
}
