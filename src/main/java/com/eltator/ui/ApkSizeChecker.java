/*
 * Asks the server for the byte size of the file at the dialog's "downloadPath" argument and stores
 * it on the dialog through PopInfoDialog's static setFileSize. Whether the request succeeds or
 * fails, it then posts message 1 to the dialog's handler so the UI side can react. The network
 * calls throw on Android's main thread, so run() has to be executed on a worker thread.
 */
package com.eltator.ui;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class ApkSizeChecker implements Runnable {
    private final PopInfoDialog dialog;

    public ApkSizeChecker(PopInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.dialog.getArguments().getString("downloadPath"));
            connection = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding keeps the server from compressing the body, so
            // Content-Length gives the real file size rather than a compressed length.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 leaves the stored size unchanged.
            if (connection.getResponseCode() == 200) {
                // From API 24 the long variant reports sizes above 2 GB. The int variant is used
                // on older versions, and both report -1 when the server sends no length.
                if (Build.VERSION.SDK_INT >= 24) {
                    PopInfoDialog.setFileSize(this.dialog, connection.getContentLengthLong());
                } else {
                    PopInfoDialog.setFileSize(this.dialog, connection.getContentLength());
                }
            }

            connection.disconnect();
            Log.e("eltator", "更新文件大小 = mFileSize:" + PopInfoDialog.getFileSize(this.dialog));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eltator", "checkDownloadAPKSize:" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Sent from finally, so the handler hears back after both a success and an exception.
            Message.obtain(PopInfoDialog.getHandler(this.dialog), 1).sendToTarget();
        }

    }
}
