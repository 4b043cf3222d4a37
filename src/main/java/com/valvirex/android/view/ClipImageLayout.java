/*
 * Stacks a zoomable image view under a crop border view, both filling this layout, and keeps their
 * horizontal padding and width-to-height ratio in step; clipping is delegated to the image view.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 显示的布局
 *
 */
public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;

	private int mHorizontalPadding = 10;
	private float whRatio = 1;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

		// Views added later draw on top, so the border overlays the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);

	}

	/**
	 * Converts the stored padding from dp to pixels and writes the result back into the field
	 * before passing it and the ratio to both children; with a padding of 10 at density 3.0, each
	 * child gets 30.
	 */
	private void calcPadding()
	{
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
				getResources().getDisplayMetrics());

		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mZoomImageView.setWhRatio(whRatio);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setWhRatio(whRatio);
	}


	private void setHorizontalPadding(int mHorizontalPadding)
	{
		this.mHorizontalPadding = mHorizontalPadding;
		calcPadding();
	}

	private void setWhRatio(float whRatio)
	{
		this.whRatio = whRatio;
		calcPadding();
	}

	public Bitmap clip()
	{
		return mZoomImageView.clip();
	}

	public void setParamters(int paddingPx, float whRatio) {
	    this.mHorizontalPadding = paddingPx;
	    this.whRatio = whRatio;
	    calcPadding();
    }

	private Bitmap zoomImageBitmap;
    public void setZoomImageBitmap(Bitmap bitmap) {
        this.zoomImageBitmap = bitmap;
        mZoomImageView.setImageBitmap(zoomImageBitmap);
    }
}
