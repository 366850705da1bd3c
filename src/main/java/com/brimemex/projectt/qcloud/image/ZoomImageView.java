package com.brimemex.projectt.qcloud.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image of the clip screen. It is laid out to cover the square crop box (see ImageBorderView
 * for the same box), can be pinch-zoomed between that first scale and MAX_ZOOM times it, and
 * dragged; it is always kept covering the box. clip() returns what lies inside the box.
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener
{

	/** How far past the covering scale a pinch may zoom in. */
	private static final float MAX_ZOOM = 4.0f;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleGestureDetector;

	private int mHorizontalPadding = 0;
	private float mMinScale = 1.0f;
	private float mMaxScale = MAX_ZOOM;

	/** Focal point of the last drag step, and how many fingers it was taken from. */
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public ZoomImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	/**
	 * Distance in pixels between each side of the view and the crop box.
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		mHorizontalPadding = horizontalPadding;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * The crop box: a square as wide as the view less the padding on both sides (no taller than
	 * the view), centred in the view.
	 */
	static RectF cropBox(int width, int height, int horizontalPadding)
	{
		float side = Math.min(width - 2 * horizontalPadding, height);
		float left = (width - side) / 2;
		float top = (height - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	private RectF cropBox()
	{
		return cropBox(getWidth(), getHeight(), mHorizontalPadding);
	}

	/**
	 * Scales the image so that it just covers the crop box and centres it in the view. Runs once
	 * both the image and the view size are known, and again when either changes.
	 */
	private void fitImage()
	{
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0)
		{
			return;
		}
		RectF box = cropBox();
		mMinScale = Math.max(box.width() / dw, box.height() / dh);
		mMaxScale = mMinScale * MAX_ZOOM;
		mMatrix.reset();
		mMatrix.postScale(mMinScale, mMinScale);
		mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float getScale()
	{
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Where the image lies in the view under the current matrix. */
	private RectF getImageRect()
	{
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Moves the image back so that no edge of it lies inside the crop box.
	 */
	private void keepBoxCovered()
	{
		RectF rect = getImageRect();
		RectF box = cropBox();
		float dx = 0;
		float dy = 0;
		if (rect.left > box.left)
		{
			dx = box.left - rect.left;
		} else if (rect.right < box.right)
		{
			dx = box.right - rect.right;
		}
		if (rect.top > box.top)
		{
			dy = box.top - rect.top;
		} else if (rect.bottom < box.bottom)
		{
			dy = box.bottom - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if (getDrawable() == null)
		{
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// Clamp so that the result stays between the covering scale and its MAX_ZOOM multiple.
		if (scale * factor < mMinScale)
		{
			factor = mMinScale / scale;
		} else if (scale * factor > mMaxScale)
		{
			factor = mMaxScale / scale;
		}
		mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepBoxCovered();
		setImageMatrix(mMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	/**
	 * Pinches go to the scale detector; the focal point of all fingers drags the image. When a
	 * finger is added or lifted the focal point jumps, so that step only takes the new point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mScaleGestureDetector.onTouchEvent(event);
		if (getDrawable() == null)
		{
			return true;
		}

		int pointerCount = event.getPointerCount();
		int action = event.getActionMasked();
		boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
		float x = 0;
		float y = 0;
		int counted = 0;
		for (int i = 0; i < pointerCount; i++)
		{
			if (pointerUp && i == event.getActionIndex())
			{
				continue;
			}
			x += event.getX(i);
			y += event.getY(i);
			counted++;
		}
		if (counted > 0)
		{
			x /= counted;
			y /= counted;
		}

		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
				if (counted == mLastPointerCount)
				{
					mMatrix.postTranslate(x - mLastX, y - mLastY);
					keepBoxCovered();
					setImageMatrix(mMatrix);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				counted = 0;
				break;
			default:
				break;
		}
		mLastX = x;
		mLastY = y;
		mLastPointerCount = counted;
		return true;
	}

	/**
	 * Renders the part of the image inside the crop box, at the size the box has on screen.
	 */
	public Bitmap clip()
	{
		RectF box = cropBox();
		int side = Math.round(box.width());
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-box.left, -box.top);
		canvas.concat(mMatrix);
		getDrawable().draw(canvas);
		return bitmap;
	}
}
