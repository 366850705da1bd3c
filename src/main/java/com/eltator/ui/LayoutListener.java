/*
 * One-shot layout listener. Once layout has run, it stores the ball view's real height on the
 * ball, then unregisters itself so later layouts do not overwrite that height.
 */
package com.eltator.ui;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FloatBall floatBall;

    public LayoutListener(final FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void onGlobalLayout() {
            FloatBall.setBallHeight(floatBall, FloatBall.getBallView(floatBall).getHeight());
            FloatBall.getBallView(floatBall).getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }
}
