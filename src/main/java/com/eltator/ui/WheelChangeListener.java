package com.eltator.ui;

import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;

/**
 * Callbacks for a WheelView's scroll cycle: when scrolling starts, each value change, and the
 * value where scrolling stops.
 */
public interface WheelChangeListener {

    /**
     * Callback for tracking scroll state changes.
     *
     * @param view the wheel view whose state has changed.
     */
    void onScrollStarted(WheelView view);

    /**
     * Callback for tracking value changes.
     *
     * @param view    The wheel view that is scrolling.    view WheelView滚动的视图。
     * @param newVal  The new value.    newVal新价值。
     */
    void onValueChanged(WheelView view, int newVal);

    /**
     * Scroll to value selected.
     *
     * @param view     The wheel view, value is selected.     view WheelView values选中。
     * @param selValue The new selected value.     selValue新的选中值。
     */
    void onScrollFinished(WheelView view, int selValue);

    void onValueSelected(WheelView view, int selValue);

}
