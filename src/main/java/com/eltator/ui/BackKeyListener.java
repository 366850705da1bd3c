/*
 * Handles the back key for HomeMenuDialog. A back press first steps the dialog's WebView back
 * through its history, and only when the WebView cannot go back does it pop the fragment back
 * stack.
 */
package com.eltator.ui;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final HomeMenuDialog dialog;

    public BackKeyListener(final HomeMenuDialog fragment) {
        dialog = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed; repeats, up events and other keys
        // return false so other handlers get them.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((HomeMenuDialog.getWebView(dialog) != null) && (HomeMenuDialog.getWebView(dialog).canGoBack())) {
                //个人中心web回退
                HomeMenuDialog.getWebView(dialog).goBack();
            } else {
                dialog.getFragmentManager().popBackStack();
            }
            return true;
        }
        return false;
    }
}
