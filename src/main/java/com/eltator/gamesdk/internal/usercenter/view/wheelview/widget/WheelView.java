/*
 * Draws a vertical picker and turns touch drags into changes of the current item. data holds the
 * items, currentPosition marks the middle one, and scrollOffset holds the part of a drag not yet
 * turned into whole rows; onDraw places the rows from these three. On ACTION_MOVE the offset is
 * folded into whole-row position changes and clamped, and the listener hears onValueChanged when
 * the position moves. On release or cancel the offset snaps to zero and the listener gets
 * onScrollFinished, then onValueSelected. setData, setDefaultPosition and a matching
 * setDefaultValue also reset the offset to zero.
 */
package com.eltator.gamesdk.internal.usercenter.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.ui.TextProvider;
import com.eltator.ui.WheelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: five rows, the middle one is the current item. Dragging scrolls it one
 * row per row height; on release it settles on the row in the middle. An item is shown through
 * its TextProvider, or else as String.valueOf(item).
 */
public class WheelView extends View {
    /**
     * Sets the measured height; onDraw also draws rows beyond these, with half = 5 / 2 + 1 = 3, so
     * up to seven rows from -3 to +3 and rows being dragged in are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 36 dp in pixels, truncated by the cast; at density 2 this is 72 px.
     */
    private final int itemHeight;
    /**
     * Never null, because setData replaces null with an empty list.
     */
    private List<?> data = new ArrayList<>();
    private int currentPosition;
    /**
     * How far the rows are dragged from their rest place, under half a row either way.
     */
    private float scrollOffset;
    /**
     * The Y of the previous touch event, so that each move adds only the change since then.
     */
    private float lastY;
    private WheelChangeListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textPaint.setTextSize(15 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF999999);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF222222);
        linePaint.setColor(0xFFFF8A00);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Replaces the items; the current position is kept, or moved to the last item if the new list
     * is shorter.
     */
    public void setData(List<?> data) {
        // The caller's list is kept by reference, so later changes to it show up on the next draw.
        this.data = data == null ? new ArrayList<>() : data;
        // Example: position 7 with a new list of 5 becomes 4; an empty list gives 0.
        if (currentPosition > this.data.size() - 1) {
            currentPosition = Math.max(0, this.data.size() - 1);
        }
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Moves to the item shown as this text; an unknown text changes nothing.
     */
    public void setDefaultValue(String value) {
        for (int i = 0; i < data.size(); i++) {
            // Compares against the shown text (TextProvider or String.valueOf), and the first
            // match wins.
            if (textOf(i).equals(value)) {
                setDefaultPosition(i);
                return;
            }
        }
    }

    public void setDefaultPosition(int position) {
        // Any position outside the list, including every position when the list is empty, is
        // ignored.
        if (position >= 0 && position < data.size()) {
            currentPosition = position;
            scrollOffset = 0;
            invalidate();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentItem() {
        // An empty list gives null; otherwise setData and setDefaultPosition have kept
        // currentPosition within the list.
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public void setOnWheelChangedListener(WheelChangeListener listener) {
        this.listener = listener;
    }

    private String textOf(int position) {
        Object item = data.get(position);
        return item instanceof TextProvider ? ((TextProvider) item).getText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two rows of width and five of height; resolveSize lets the parent's spec
        // override either. With 72 px rows this is 144 × 360.
        setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = currentPosition + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : textPaint;
            // Row i sits i rows from the centre plus the drag offset; subtracting (descent +
            // ascent) / 2 centres the glyphs on that y rather than putting the baseline there.
            float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(position), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a parent, such as a scroll container, from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onScrollStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int before = currentPosition;
                // Dragging up brings the later items to the middle.
                while (scrollOffset <= -itemHeight / 2f && currentPosition < data.size() - 1) {
                    currentPosition++;
                    scrollOffset += itemHeight;
                }
                // Stops at the first item, just as the loop above stops at the last.
                while (scrollOffset >= itemHeight / 2f && currentPosition > 0) {
                    currentPosition--;
                    scrollOffset -= itemHeight;
                }
                // At either end the rows stop half a row past it.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                // Compares with the position before this event, so one move across several rows
                // gives a single call with the final position.
                if (before != currentPosition && listener != null) {
                    listener.onValueChanged(this, currentPosition);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps without animation; currentPosition is already the row nearest the centre,
                // because any drag past half a row has moved it.
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onScrollFinished(this, currentPosition);
                    // Both calls happen on every release, even when the position did not change.
                    listener.onValueSelected(this, currentPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
