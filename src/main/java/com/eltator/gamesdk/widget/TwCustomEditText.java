/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties the text when that icon is tapped. init picks the icon, hides it and
 * registers the view as its own focus and text listener. onFocusChange and onTextChanged then
 * toggle the icon through setClearIconVisible, and onTouchEvent tests each finger lift against the
 * icon's area.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 带清除图标的输入框，有焦点且有内容时显示清除图标。
 */

public class TwCustomEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private boolean focused;
    private Context context;

    /**
     * 显示或隐藏清除图标
     *
     * @param visible 布尔值
     */
    private void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? this.clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * 编辑框文字改变事件
     *
     * @param text   内容
     * @param start  开始
     * @param before 前一个
     * @param after  后一个
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        // Without focus the icon keeps the hidden state that init or onFocusChange gave it.
        if (focused) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so the test runs when the finger lifts. A hit needs x
        // strictly inside the right drawable's zone, between the total right padding and the plain
        // right padding, and y strictly inside a band of the icon's height centred vertically.
        if (this.clearIcon != null && event.getAction() == 1) {
            boolean inIconX;
            int eventX = (int) event.getX();
            if (eventX <= getWidth() - getTotalPaddingRight() || eventX >= getWidth() - getPaddingRight()) {
                inIconX = false;
            } else {
                inIconX = true;
            }
            int eventY = (int) event.getY();
            int height = this.clearIcon.getBounds().height();
            int y = (getHeight() - height) / 2;
            boolean inIconY;
            if (eventY > y && eventY < y + height) {
                inIconY = true;
            } else {
                inIconY = false;
            }
            if (inIconY && inIconX) {
                setText("");
            }
        }
        // The event still goes to EditText, whether or not the text was cleared.
        return super.onTouchEvent(event);
    }

    private void init() {
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_del"));
        }
        // setCompoundDrawables draws each drawable within its own bounds, so they are set to the
        // intrinsic size before the first use.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean visible = false;
        this.focused = hasFocus;
        if (hasFocus) {
            if (getText().length() > 0) {
                visible = true;
            }
            setClearIconVisible(visible);
            return;
        }
        setClearIconVisible(false);
    }

    public TwCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TwCustomEditText(Context context) {
        this(context, null);
    }

    public TwCustomEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText style when the view is inflated from
        // XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }
}
