package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Drives a dialog's title bar: back icon, title, close icon and the right (service) icon, found by
 * id inside the given view. Every setter returns this so calls can be chained.
 */
public class TitleBarHelper {
    private final View backView;
    private final View closeView;
    private final View rightView;
    private final TextView titleView;

    public TitleBarHelper(View titleBar) {
        backView = titleBar.findViewById(TwUtils.addRInfo(titleBar.getContext(), "id", "eltator_include_tittle_bar_img_back"));
        closeView = titleBar.findViewById(TwUtils.addRInfo(titleBar.getContext(), "id", "eltator_include_tittle_bar_img_close"));
        rightView = titleBar.findViewById(TwUtils.addRInfo(titleBar.getContext(), "id", "eltator_include_tittle_bar_img_meun"));
        titleView = (TextView) titleBar.findViewById(TwUtils.addRInfo(titleBar.getContext(), "id", "eltator_include_tittle_bar_tv_title"));
    }

    public TitleBarHelper setBackVisible(boolean visible) {
        setVisible(backView, visible);
        return this;
    }

    public TitleBarHelper setCloseVisible(boolean visible) {
        setVisible(closeView, visible);
        return this;
    }

    public TitleBarHelper setRightVisible(boolean visible) {
        setVisible(rightView, visible);
        return this;
    }

    public TitleBarHelper setTitleVisible(boolean visible) {
        setVisible(titleView, visible);
        return this;
    }

    public TitleBarHelper setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * The listener goes on both the back and the close icon: a page that hides back and shows close
     * (the password tips page) still leaves through it.
     */
    public TitleBarHelper setBackListener(View.OnClickListener listener) {
        if (backView != null) {
            backView.setOnClickListener(listener);
        }
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
        return this;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
