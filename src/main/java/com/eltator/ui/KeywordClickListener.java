/*
 * Click listener for a keyword row: it closes the dialog first and then passes the row position to
 * the adapter's onKeywordClick, so the follow-up action runs after the dialog is gone.
 */
package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

/**
 * 文章点击监听器
 */
public class KeywordClickListener implements View.OnClickListener {
    public final KeywordAdapter adapter;
    public final TwCommomDialog dialog;
    public final int position;

    public KeywordClickListener(KeywordAdapter adapter, TwCommomDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.onKeywordClick(position);
    }
}
