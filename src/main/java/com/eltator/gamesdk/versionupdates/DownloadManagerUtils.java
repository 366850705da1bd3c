package com.eltator.gamesdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.mobile.eventbus.DownLoadBean;

import java.io.File;

/**
 * The update package download: hands the URL to the system DownloadManager, reads its progress
 * back as a DownLoadBean, and asks the system installer to install the package once it is there.
 */
public class DownloadManagerUtils {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private static volatile DownloadManagerUtils instance;

    private Context context;
    private DownloadManager downloadManager;
    private long downloadId = -1;
    private BroadcastReceiver completeReceiver;

    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (instance == null) {
                    instance = new DownloadManagerUtils();
                }
            }
        }
        return instance;
    }

    public interface DownloadListener {
        /** The download is queued; its progress can now be read. */
        void onStart();

        /** The system reports the download done (successful or not). */
        void onFinish();
    }

    /**
     * Queues the download of url into the app's external Download folder. When the system
     * reports it complete, the listener hears it and a successful package is offered for install.
     * updateType is the update's type ("3" forced); the download itself is the same for all.
     */
    public void startDown(Context context, String url, String updateType, final DownloadListener listener) {
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
            fileName = "update.apk";
        }
        File old = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME);
        request.setTitle(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadId = downloadManager.enqueue(request);
        LogUtil.e("update download " + downloadId + " (type " + updateType + "): " + url);

        unregisterReceiver();
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                if (listener != null) {
                    listener.onFinish();
                }
                installApk();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(completeReceiver, filter);
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    public void unregisterReceiver() {
        if (completeReceiver != null) {
            try {
                context.unregisterReceiver(completeReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            completeReceiver = null;
        }
    }

    /**
     * The current state of the download, or null when none was started or the system no longer
     * knows it. updateProgress is 0..100 of the total size (0 while the size is unknown).
     */
    public DownLoadBean getDownloadPercentPoJo() {
        if (downloadManager == null || downloadId == -1) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownLoadBean bean = new DownLoadBean();
            bean.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)));
            bean.setDownloadBytes(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
            bean.setTotalBytes(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
            bean.setUpdateProgress(bean.getTotalBytes() > 0
                    ? (int) (bean.getDownloadBytes() * 100 / bean.getTotalBytes()) : 0);
            return bean;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the system installer on the downloaded package; does nothing until the download has
     * succeeded.
     */
    public void installApk() {
        if (downloadManager == null || downloadId == -1) {
            return;
        }
        Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
        if (apk == null) {
            LogUtil.e("update download " + downloadId + " is not complete");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
