package com.brimemex.projectt.qcloud.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Drawn over the ZoomImageView: dims everything outside the square crop box and outlines the box.
 * The box is the same one ZoomImageView.clip() cuts out.
 */
public class ImageBorderView extends View
{

	/** Half-transparent black over the parts that are cut away. */
	private static final int MASK_COLOR = Color.parseColor("#AA000000");
	private static final int BORDER_COLOR = Color.WHITE;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mBorderWidth;

	private int mHorizontalPadding = 0;

	public ImageBorderView(Context context)
	{
		super(context);
		mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
	}

	/**
	 * Distance in pixels between each side of the view and the crop box.
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		mHorizontalPadding = horizontalPadding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		RectF box = ZoomImageView.cropBox(width, height, mHorizontalPadding);

		// The mask: above, below, left and right of the box.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, box.top, mPaint);
		canvas.drawRect(0, box.bottom, width, height, mPaint);
		canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
		canvas.drawRect(box.right, box.top, width, box.bottom, mPaint);

		// The border, drawn inside the box so that it is not cut off at the view's edges.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(BORDER_COLOR);
		mPaint.setStrokeWidth(mBorderWidth);
		float half = mBorderWidth / 2;
		canvas.drawRect(box.left + half, box.top + half, box.right - half, box.bottom - half, mPaint);
	}
}
