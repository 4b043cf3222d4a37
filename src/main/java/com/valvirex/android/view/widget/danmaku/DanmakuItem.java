/*
 * Draws one line of styled text on a Canvas as a moving overlay item with a black outline. The
 * constructor stores the position, color, size and speed factor, then measure() builds two
 * StaticLayouts from the same text, one stroked and one filled. Each doDraw call paints both at
 * the current position, then shifts the item left by the shared base speed times its own factor.
 * When the base speed is zero, doDraw centers the item instead.
 */
package com.valvirex.android.view.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DanmakuItem implements IDanmakuItem {
	private Context mContext;

	private int mTextSize;
	private int mTextColor = Color.WHITE;
	
	private SpannableString mContent;
	private int mContentWidth;
	private int mContentHeight;

	private float mCurrX, mCurrY;
	
	/**
	 * Shared by every item and set up once in the static block. Each measure() call copies it and
	 * sets the copy's text size to that item's size.
	 */
	private static TextPaint strokePaint = new TextPaint();
	
	private StaticLayout staticLayout;
	private StaticLayout borderStaticLayout;
	
	/**
	 * Static, so every item shares one base speed: setBaseSpeed on any item changes all items, and
	 * zero switches them all to centered drawing.
	 */
	private static int sBaseSpeed = 3;
	private float mFactor;
	
	static {
		strokePaint.setARGB(255, 0, 0, 0);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setAntiAlias(true);
	}

	public DanmakuItem(Context context, CharSequence text, int x) {
		this(context, new SpannableString(text), x, 0, 0, 0, 1f);
	}
	
	public DanmakuItem(Context context, CharSequence text, int x, int y) {
		this(context, new SpannableString(text), x, y, 0, 0, 1f);
	}
	
	/**
	 * A positive color is read as a color resource id and a positive size as dp; zero leaves white
	 * text or 12 dp. The closing measure() builds the layouts even when both setters skip it.
	 */
	public DanmakuItem(Context context, SpannableString content, int x, int y, int color,
					   int textSize, float factor) {
		mContext = context;
		mContent = content;
		
		mCurrX = x;
		mCurrY = y;
		
		setTextColor(color);
		setTextSize(textSize);
		mFactor = factor;
		
		measure();
	}
	
	private void measure() {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setColor(mTextColor);
		paint.setTextSize(mTextSize);
		TextPaint borderPaint = new TextPaint(strokePaint);
		borderPaint.setTextSize(mTextSize);
		
		// ceil(descent - top) + 2: with top -30.2 and descent 7.9 this gives 39 + 2 = 41.
		mContentHeight = getFontHeight(paint);
		
		// The layout width is the one-line desired width plus one, truncated, so 120.4 becomes 121
		// and the text fits without wrapping.
		staticLayout = new StaticLayout(mContent, paint, 
		 		(int)Layout.getDesiredWidth(mContent,0,mContent.length(), paint) + 1, 
		 		Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		mContentWidth = staticLayout.getWidth();
		
		
		// Sized with the fill paint's width so that the outline and the fill lay out identically.
		borderStaticLayout = new StaticLayout(mContent, borderPaint, 
		 		(int)Layout.getDesiredWidth(mContent,0,mContent.length(), paint) + 1, 
		 		Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		int width = canvas.getWidth();
		canvas.getHeight();
		
		if(sBaseSpeed == 0){
			canvas.save();
			// For example, a canvas 1080 wide and content 200 wide give x = 440.
			mCurrX = (width - mContentWidth)/2;
			canvas.translate(mCurrX, mCurrY);
			
			// The outline is drawn first so that the fill text paints over it.
			borderStaticLayout.draw(canvas);
			staticLayout.draw(canvas);
			canvas.restore();
		}else{
			canvas.save();
			canvas.translate(mCurrX, mCurrY);
			
			borderStaticLayout.draw(canvas);
			staticLayout.draw(canvas);
			canvas.restore();
		
			// Speed 3 with factor 1.5 moves the item 4.5 px per frame. Once its right edge passes
			// x = 0, it restarts at the canvas's right edge.
			mCurrX -= sBaseSpeed * mFactor;
			if(mCurrX < -mContentWidth) {
				mCurrX = width;
			}
		}
	}
	
	@Override
	public void setPosition(int position, int height) {
		switch (position) {
		case 0: // top
			mCurrY = 40;
			break;
		case 1: // center
			mCurrY = height / 2 - 50;
			break;
		case 2: // bottom
			mCurrY = height - 100;
			break;
		}
	}
	
	@Override
	public void setTextSize(int textSize) {
		if(textSize > 0) {
			mTextSize = dip2px(mContext, textSize);
			measure();
		} else {
			mTextSize = dip2px(mContext, 12);
		}
	}
	
	@Override
	public void setTextColor(int color) {
		if(color > 0) {
			mTextColor = mContext.getResources().getColor(color);
			measure();
		}
	}
	
	@Override
	public void setYPosition(int y) {
		mCurrY = y;
	}
	
	
	
	@Override
	public void setSpeedFactor(float factor) {
		mFactor = factor;
	}
	
	@Override
	public float getSpeedFactor() {
		return mFactor;
	}
	
	@Override
	public boolean isOut() {
		return mCurrX < 0 && Math.abs(mCurrX) > mContentWidth;
	}
	
	@Override
	public void release() {
		mContext = null;
	}
	
	@Override
	public int getWidth() {
		return mContentWidth;
	}
	
	@Override
	public int getHeight() {
		return mContentHeight;
	}
	
	public int getBaseSpeed() {
		return sBaseSpeed;
	}
	
	public void setBaseSpeed(int baseSpeed) {
		sBaseSpeed = baseSpeed;
	}

	private static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	
	private static int getFontHeight(TextPaint paint) {
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    return 2 + (int) Math.ceil(fm.descent - fm.top);
	}
}
