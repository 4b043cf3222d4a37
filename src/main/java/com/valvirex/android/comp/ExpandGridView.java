/*
 * GridView that measures to the full height its rows need instead of scrolling, and can report
 * taps on empty space. A TouchBlankListener, once set, receives any ACTION_UP that lands on no
 * item. All other events go through normal GridView handling.
 */
package com.valvirex.android.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 完全显示的GridView实现
 */
public class ExpandGridView extends GridView {

	private static final int INVALID_POSITION = -1; 
	
	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface TouchBlankListener {
		
		public boolean onTouchBlankPosition();
	}
	
	private TouchBlankListener touchBlankListener;
	
	public void setTouchBlankListener(TouchBlankListener touchBlankListener) {
		this.touchBlankListener = touchBlankListener;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit. AT_MOST with this bound lets the grid be as tall as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// With a listener set, an ACTION_UP over no item goes to it and its return value is the
		// result. GridView never sees that up event.
		if(touchBlankListener != null){
			// A disabled view still consumes the touch when clickable, without acting on it.
			if (!isEnabled()) {
				return isClickable() || isLongClickable();
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
				return this.touchBlankListener.onTouchBlankPosition();
			}
		}
		
		return super.onTouchEvent(event);
	}
	
}
