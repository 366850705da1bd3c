package com.eltator.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Tap captcha: draws the characters of the verify text scattered over the view, in an order other
 * than the text's, and asks for them to be tapped in the text's order. Each tap on a character not
 * yet tapped is marked with its number; once every character is tapped the listener hears whether
 * the order was right.
 */
public class TapVerificationView extends View {

    private final Random random = new Random();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String verifyText = "";
    /** Centre of each character of verifyText, laid out once the view has a size. */
    private float[] xs;
    private float[] ys;
    private float charSize;
    /** Indexes into verifyText, in the order they were tapped. */
    private final List<Integer> taps = new ArrayList<>();
    private VerifyListener verifyListener;

    public TapVerificationView(Context context) {
        super(context);
        init();
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#FFFF8A00"));
        markTextPaint.setColor(Color.WHITE);
        markTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVerifyText(String text) {
        verifyText = text == null ? "" : text;
        reset();
    }

    /** Clears the taps and scatters the characters again. */
    public void reset() {
        taps.clear();
        xs = null;
        ys = null;
        invalidate();
    }

    public void setVerifyListener(VerifyListener listener) {
        this.verifyListener = listener;
    }

    /**
     * One column per character, columns shuffled, a random height in each, so characters never
     * overlap and the reading order is not the order to tap.
     */
    private boolean layoutChars() {
        int n = verifyText.length();
        if (xs != null || n == 0 || getWidth() == 0 || getHeight() == 0) {
            return xs != null;
        }
        float column = getWidth() / (float) n;
        charSize = Math.min(column, getHeight() / 3f) * 0.7f;
        List<Integer> columns = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            columns.add(i);
        }
        List<Integer> order = new ArrayList<>(columns);
        do {
            Collections.shuffle(columns, random);
        } while (n > 1 && columns.equals(order));
        xs = new float[n];
        ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = column * (columns.get(i) + 0.5f);
            ys[i] = charSize + random.nextFloat() * (getHeight() - 2 * charSize);
        }
        textPaint.setTextSize(charSize);
        markTextPaint.setTextSize(charSize / 2);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        xs = null;
        ys = null;
        taps.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutChars()) {
            return;
        }
        float baseline = charSize / 3;
        for (int i = 0; i < verifyText.length(); i++) {
            canvas.drawText(String.valueOf(verifyText.charAt(i)), xs[i], ys[i] + baseline, textPaint);
        }
        for (int k = 0; k < taps.size(); k++) {
            int i = taps.get(k);
            canvas.drawCircle(xs[i], ys[i], charSize / 3, markPaint);
            canvas.drawText(String.valueOf(k + 1), xs[i], ys[i] + charSize / 6, markTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !layoutChars()) {
            return super.onTouchEvent(event);
        }
        performClick();
        float half = charSize / 2;
        for (int i = 0; i < verifyText.length(); i++) {
            if (!taps.contains(i) && Math.abs(event.getX() - xs[i]) <= half && Math.abs(event.getY() - ys[i]) <= half) {
                taps.add(i);
                invalidate();
                break;
            }
        }
        if (taps.size() == verifyText.length()) {
            boolean inOrder = true;
            for (int k = 0; k < taps.size(); k++) {
                inOrder &= taps.get(k) == k;
            }
            if (verifyListener != null) {
                verifyListener.onVerifyResult(inOrder);
            }
        }
        return true;
    }

    public interface VerifyListener {
        void onVerifyResult(boolean isSuccess);
    }
}
