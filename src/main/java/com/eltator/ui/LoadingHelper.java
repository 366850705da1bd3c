/*
 * Every show variant ends in showLoading(Context, String, boolean) and every hide variant in
 * dismissLoading. Both work through the static loadingDialog field, so a hide from any caller
 * closes whatever was shown last.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's one loading dialog. Its callers name showing and hiding in several forms; each shows
 * or hides the same dialog, and showing again replaces the one on screen.
 */
public class LoadingHelper {
    /**
     * The dialog shown last, or null after a hide or a refused show.
     */
    private static Dialog loadingDialog;

    public static Dialog showLoadingDialog(Activity activity, String message, boolean cancelable) {
        return showLoading(activity, message, cancelable);
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        // The old dialog goes first, even when the new one is refused below.
        dismissLoading();
        // A null context or a finishing activity yields null with nothing on screen.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message == null ? "" : message);
        dialog.setCancelable(cancelable);
        // Touching outside never closes it; only back can, and only when cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    public static Dialog showLoading(Context context) {
        return showLoading(context, "加载中...", false);
    }

    public static Dialog show(Activity activity) {
        return showLoading(activity);
    }

    public static Dialog show(Activity activity, String message, boolean cancelable) {
        return showLoading(activity, message, cancelable);
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            // The reference is cleared even if the dialog was already closed, for example
            // cancelled with back.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static void dismiss() {
        dismissLoading();
    }

    public static void hide() {
        dismissLoading();
    }

    public static void hideLoading() {
        dismissLoading();
    }
}
