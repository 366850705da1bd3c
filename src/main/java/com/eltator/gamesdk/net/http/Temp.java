/*
 * Keeps at most one loading dialog in a static field. Showing a new dialog first dismisses the
 * current one, and RequestCall clears it when its outcome is delivered.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Holds the one loading dialog that a request asked for while it runs.
 */
public class Temp {
    private static ProgressDialog loadingDialog;

    static void showDialogForLoading(Activity activity, String msg) {
        cancelDialogForLoading();
        // A finishing Activity gets no dialog, and the field stays null.
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg == null ? "" : msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
