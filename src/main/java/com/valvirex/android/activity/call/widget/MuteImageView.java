/*
 * A toggle image view that shows one of two drawables depending on a muted flag. The drawables and
 * the starting state come either from constructor arguments or from XML attributes, and setMuted
 * swaps the displayed image.
 */
package com.valvirex.android.activity.call.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvirex.android.R;

public class MuteImageView extends ImageView{

	private volatile boolean muted = false;
	private Drawable mutedDrawable = null;
	private Drawable unmutedDrawable = null;

	public MuteImageView(Context context) {
		super(context);

	}

	/**
	 * This constructor stores both drawables but does not call setMuted, so no image is shown
	 * until setMuted is first called.
	 */
	public MuteImageView(Context context, Drawable mutedDrawable,Drawable unmutedDrawable) {
		super(context);
		this.mutedDrawable=mutedDrawable;
		this.unmutedDrawable=unmutedDrawable;
	}
	
	public MuteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public MuteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle) ;
		initAttributes(context, attrs);
	}

	/**
	 * Index 0 is read as the initial muted flag (default false), and indices 1 and 2 as the muted
	 * and unmuted drawables. The drawables are assigned before setMuted runs, so the first image
	 * shown is already the right one.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MuteImageView);
		mutedDrawable = attributeArray.getDrawable(1);
		unmutedDrawable=attributeArray.getDrawable(2);
		setMuted(attributeArray.getBoolean(0, false));
		attributeArray.recycle();
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
		setImageDrawable((this.muted ? mutedDrawable : unmutedDrawable));
	}
}
