/*
 * A clickable text span that opens TwCommonWebActivity with its URL in the "url" extra, started
 * from the activity of the given DownloadUpdateDialog.
 */
package com.eltator.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltator.gamesdk.activity.TwCommonWebActivity;

public class WebLinkSpan extends ClickableSpan {

    private final DownloadUpdateDialog dialog;
    private final String url;

    public WebLinkSpan(DownloadUpdateDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The dialog must be attached to an activity when this runs, or getActivity() returns
        // null.
        dialog.getActivity().startActivity(new Intent(dialog.getActivity(), TwCommonWebActivity.class).putExtra("url", url));    }
}
