/*
 * Turns every click on the view it is attached to into a call to dismiss on the held ViewHolder.
 */
package com.eltator.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    private final ViewHolder holder;

    public DismissClickListener(final ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.dismiss();
    }
}
