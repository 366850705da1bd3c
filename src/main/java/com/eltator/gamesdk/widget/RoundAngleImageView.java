/*
 * Paints the view's drawable with rounded corners, scaled to cover the whole view. onDraw turns
 * the drawable into a bitmap with drawableToBitmap and wraps it in a BitmapShader. It scales the
 * shader with a Matrix and fills a rounded rectangle through it, with the radius from dpToPx,
 * which reads the context kept by the constructors.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */

public class RoundAngleImageView extends ImageView {

    private Context context;
    private int cornerRadius = 10;

    private BitmapShader shader;

    private final Matrix matrix;
    private final Paint paint;


    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, and a side it reports as zero or less takes the view's size
     * instead.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * super.onDraw is not called, so this rounded fill replaces ImageView's own drawing and its
     * scale type.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (null == drawable) {
            return;
        }

        // Reset to 5dp on every draw, so the initial value of 10 is never used for drawing.
        cornerRadius = dpToPx(5);

        Bitmap bitmap = drawableToBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        // Example: a 200x100 view and a 100x100 bitmap give scale max(2, 1) = 2, so the 200x200
        // image is drawn from the top-left and its lower half falls outside the rectangle.
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);

        RectF rectF= new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    public RoundAngleImageView(Context context) {
        this(context, null);
        this.context = context;

    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives (int)
     * 8.0 = 8.
     */
    public int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
