/*
 * Click listener that closes the given TwCommomDialog on any click and takes no further action.
 */
package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

/**
 * 点击后关闭对话框的监听器
 */
public class DismissClickListener implements View.OnClickListener {
    public final KeywordAdapter adapter;
    public final TwCommomDialog dialog;

    public DismissClickListener(KeywordAdapter adapter, TwCommomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
