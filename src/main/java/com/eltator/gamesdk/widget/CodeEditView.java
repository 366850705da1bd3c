/*
 * The digits live only in the EditText, which sits over the row of boxes in this FrameLayout with
 * transparent text and no cursor, so taps and typing land on it. afterTextChanged copies each
 * character into its box and passes the text to the callback. getText and clearText read and reset
 * that same field, and clearing flows through the watcher like any other edit.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-box code input: one box per character over a hidden text field that takes the typing.
 * The callback hears every change and, once all six are in, the end of input.
 */
public class CodeEditView extends FrameLayout {

    /**
     * Number of boxes, and the most characters the field accepts; the box loops, the LengthFilter
     * and the end-of-input check all use it, so changing it resizes all of them together.
     */
    private static final int LENGTH = 6;

    private final EditText input;
    private final TextView[] boxes = new TextView[LENGTH];
    private OnInputEndCallBack callBack;

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Gap between boxes in pixels, for example 12 px at density 2.0.
        int gap = dp(6);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#FF222222"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.parseColor("#FFF4F4F4"));
            frame.setStroke(dp(1), Color.parseColor("#FF999999"));
            frame.setCornerRadius(dp(4));
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row evenly, so each box gets a sixth of the width
            // left after the gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(44), 1);
            // Only the boxes after the first get a left margin, so the row has five gaps and no
            // leading space.
            params.leftMargin = i == 0 ? 0 : gap;
            row.addView(box, params);
            boxes[i] = box;
        }
        input = new EditText(context);
        input.setBackground(null);
        // Transparent text and a hidden cursor keep the real field out of sight while it still
        // takes focus and input.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // Caps the text at LENGTH characters, so pasting 12345678 into an empty field keeps 123456
        // and the boxes never need more than LENGTH slots.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows character i or is cleared: for "123", boxes 0 to 2 show 1, 2 and
                    // 3 and boxes 3 to 5 go empty, so deleting a character also empties its box.
                    boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
                }
                // Without a callback the boxes still update. With one, onInputChange runs on every
                // edit and onInputEnd runs whenever the length is LENGTH, so deleting a character
                // and typing it again fires onInputEnd again.
                if (callBack != null) {
                    callBack.onInputChange(text);
                    if (text.length() == LENGTH) {
                        callBack.onInputEnd(text);
                    }
                }
            }
        });
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the row so it lies on top, and as tall as the 44dp boxes so it covers them
        // and takes the taps.
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, truncating the result; at density 3.0,
        // dp(44) is 132.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnInputEndCallBack(OnInputEndCallBack callBack) {
        this.callBack = callBack;
    }

    public String getText() {
        return input.getText().toString();
    }

    public void clearText() {
        // The watcher sees this edit too, so the boxes empty and onInputChange receives an empty
        // string.
        input.getText().clear();
    }

    /**
     * Mode 1: the last six characters of an ID card (digits and X). Mode 2: digits only. Either way
     * the field takes focus and the keyboard opens.
     */
    public void setInputMode(Activity activity, int mode) {
        // Mode 1 swaps in a key listener that accepts digits and X or x; any other mode value sets
        // the number keyboard.
        if (mode == 1) {
            input.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        } else {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Focus comes first, so the keyboard opened below is for this field.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface OnInputEndCallBack {
        void onInputEnd(String text);

        void onInputChange(String text);
    }
}
