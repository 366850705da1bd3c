/*
 * Stacks a zoomable image view under a border view, both filling this RelativeLayout, and passes
 * image setting and clipping through to the image view. Horizontal padding is given in dp,
 * converted to pixels, and pushed to both children so the image and its border share the same
 * inset.
 */
package com.brimemex.projectt.qcloud.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ImageLayout extends RelativeLayout
{

	private final ZoomImageView mZoomImageView;

	private final ImageBorderView mBorderView;

	private int mHorizontalPadding = 0;

	public ImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mZoomImageView = new ZoomImageView(context);
		mBorderView = new ImageBorderView(context);
		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(mZoomImageView, lp);// ImageView的LayoutParams
		// Added second, so the border view is drawn above the image view; both children share the
		// same match-parent params.
		addView(mBorderView, lp);
		// The field is still 0 here, so this converts 0 dp and both children start with 0 px
		// padding until setHorizontalPadding is called.
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());

		// padding
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mBorderView.setHorizontalPadding(mHorizontalPadding);
	}

	public Bitmap clip()
	{
		// The clipped bitmap comes entirely from the image view; this layout adds nothing to it.
		return mZoomImageView.clip();
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		// The parameter shadows the field, so "this." selects the field. For example, 20 dp at
		// density 2.0 gives 40 px, and the int cast drops any fraction.
		this.mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
		mBorderView.setHorizontalPadding(this.mHorizontalPadding);
	}

	public void setImageBitmap(Bitmap bitmap)
	{
		mZoomImageView.setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable)
	{
		mZoomImageView.setImageDrawable(drawable);
	}
}
