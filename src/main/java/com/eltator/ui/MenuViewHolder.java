package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one user-centre menu row, kept as the row's tag.
 */
public class MenuViewHolder {
    public ImageView iconView;
    public TextView labelView;
    /**
     * The row's background view; it sits inside a RelativeLayout.
     */
    public View rootView;
}
