/*
 * Draws a horizontal progress bar with a round thumb at the progress point. The constructor fixes
 * colors, sizes and padding, and initPaints then builds one paint per part. updateProgress, setMax
 * and setProgress store values and invalidate. onDraw rebuilds the filled part, the remaining
 * track and the thumb centre through updateBounds from the current size, padding, progress and
 * max.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 带圆形滑块的水平进度条
 */
public class TwLoadingProgress extends View {

    public TwLoadingProgress(Context context) {
        this(context, null);
    }

    public TwLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwLoadingProgress(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int mainColor = context.getResources().getColor(TwUtils.addRInfo(context,"color", "eltator_main_button_color"));
        // A resolved color of 0 falls back to a fixed opaque color, and the main and accent colors
        // share the result.
        if (mainColor == 0)
            mainColor = 0xFFFFCB1A;
        this.mainColor = mainColor;
        this.accentColor = mainColor;
        // dpToPx returns a float with 0.5 added. At density 2, baseSize and barHeight are 8.5,
        // radius is about 13.75, and the 6dp padding becomes (int) 12.5 = 12.
        baseSize = dpToPx(4);
        radius = 1.618f * baseSize;
        barHeight = baseSize;
        int basePadding = (int) dpToPx(6);
        setPadding(basePadding, basePadding, basePadding, basePadding);

        // Field initialisers have already set max to 100. invalidate only schedules a draw, which
        // runs after initPaints has created the paints.
        updateProgress(0, max);

        initPaints();

    }


    public float dpToPx(float dp) {
        return (dp * getResources().getDisplayMetrics().density) + 0.5f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false));
    }

    /**
     * EXACTLY takes the given size. Otherwise the result starts at the suggested minimum plus
     * padding; under AT_MOST the width grows to the full space offered, while the height is capped
     * by it.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() + padding
                    : getSuggestedMinimumHeight() + padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    private final int whiteColor = Color.rgb(0xFF, 0xFF, 0xFF);
    private final int trackColor = Color.rgb(0xEE, 0xEC, 0xE7);
    private final int mainColor;
    private final int accentColor;

    private final float radius;
    private final float baseSize;
    private final float barHeight;

    private Paint innerCirclePaint;
    private Paint outerCirclePaint;
    private Paint progressPaint;
    private Paint trackPaint;

    private float thumbX;
    private float thumbY;

    private int max = 100;

    public int getMax() {
        return max;
    }

    private int progress = 0;

    public int getProgress() {
        return progress;
    }

    private final RectF
            trackRect = new RectF(0, 0, 0, 0),
            progressRect = new RectF(0, 0, 0, 0);

    private void updateBounds() {
        progressRect.left = getPaddingLeft();
        progressRect.top = getHeight() / 2F - barHeight / 2F;
        // The content width is split into max steps. With width 224, padding 12 on each side, max
        // 100 and progress 25, the right edge is 12 + 2 * 25 = 62, and the track runs from 62 to
        // 212.
        progressRect.right =
                getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())
                        / (getMax() * 1F) * getProgress();
        progressRect.bottom = getHeight() / 2F + barHeight / 2F;
        trackRect.left = progressRect.right;
        trackRect.right = getWidth() - getPaddingRight();
        trackRect.top = getHeight() / 2F + -barHeight / 2F;
        trackRect.bottom = getHeight() / 2F + barHeight / 2F;
        thumbX = progressRect.right;
        thumbY = progressRect.bottom + (progressRect.top - progressRect.bottom) / 2F;
    }

    /**
     * Bounds are recomputed on every draw, so a size or progress change needs only an invalidate.
     */
    @Override
    public void onDraw(Canvas canvas) {
        updateBounds();
        canvas.drawRect(progressRect, progressPaint);
        canvas.drawRect(trackRect, trackPaint);
        canvas.drawCircle(thumbX, thumbY, radius, outerCirclePaint);
        // The smaller accent circle drawn over the white one leaves a white ring 0.282 of the
        // radius wide.
        canvas.drawCircle(thumbX, thumbY, radius * 0.718F, innerCirclePaint);
    }

    public void updateProgress(int progress, int max) {
        // Progress is checked against the max held before this call. With max 100,
        // updateProgress(150, 200) keeps the old progress but sets max to 200. Progress outside
        // the range and a max of zero or less are ignored.
        if (progress <= getMax() && progress >= 0)
            this.progress = progress;
        if (max > 0)
            this.max = max;
        invalidate();
    }


    /**
     * Under wrap_content this makes the height barHeight plus the vertical padding.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        return (int) this.barHeight;
    }


    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Values outside 0..max are dropped without any redraw.
     */
    public void setProgress(int progress) {
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    private void initPaints(){
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setColor(accentColor);
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(whiteColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(mainColor);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
    }

}
