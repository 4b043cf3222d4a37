/*
 * Draws a two-state switch from an off or on background bitmap plus a thumb bitmap. onTouch and
 * onDraw share checked, moving and currentX. A press on the background starts a drag in which the
 * thumb follows the finger, and the release flips checked and notifies the ChangeListener. Every
 * handled event calls invalidate so that onDraw repaints from that state. setChecked changes the
 * state without notifying.
 */
package com.valvirex.android.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.dragoon.R;

public class SlipButton extends View implements View.OnTouchListener{
	private Bitmap bitmapOn, bitmapOff, bitmapThumb;
	Matrix matrix = new Matrix();
	Paint paint = new Paint();
	private boolean checked = false;
	private boolean moving = false;
	
	private boolean hasListener = false;
	
	private ChangeListener changeListener;
	
	private float touchDownX, currentX;
	private Rect onRect, offRect;

	public SlipButton(Context context) {
		super(context);
		initResources();
	}

	public interface ChangeListener {
		void onChanged(boolean isTurnOn);
	}
	
	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}
	
	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	private void initResources() {
		bitmapOn = BitmapFactory.decodeResource(getResources(), R.drawable.bg_switch_on);
		bitmapOff = BitmapFactory.decodeResource(getResources(), R.drawable.bg_switch_off);
		bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch);
		
		// Thumb rest positions: flush left when off, flush right within the off background when
		// on. Drawing uses only their left edges.
		offRect = new Rect(0, 0, bitmapThumb.getWidth(), bitmapThumb.getHeight());
		onRect = new Rect(bitmapOff.getWidth() - bitmapThumb.getWidth(), 0, bitmapOff.getWidth(),
				bitmapThumb.getHeight());

		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!checked) {
			canvas.drawBitmap(bitmapOff, matrix, paint);
		} else {
			canvas.drawBitmap(bitmapOn, matrix, paint);
		}

		float x = 0;
		
		if (moving) {
			// While dragging, the thumb is centered under the finger, then clamped. Example with a
			// 100-pixel background and a 40-pixel thumb: currentX 70 gives x 50; currentX 120
			// gives 80, clamped down to 60; currentX 10 gives -10, clamped up to 0.
			if (currentX >= bitmapOn.getWidth()) {
				x = bitmapOn.getWidth() - bitmapThumb.getWidth() / 2;
			} else {
				x = currentX - bitmapThumb.getWidth() / 2;
			}
		} else {
			if (checked) {
				x = onRect.left;
			} else {
				 x = offRect.left;
			}
		}
		
		if (x < 0) {
			x = 0;
		} else if (x > bitmapOn.getWidth() - bitmapThumb.getWidth()) {
			x = bitmapOn.getWidth() - bitmapThumb.getWidth();
		}
		
		canvas.drawBitmap(bitmapThumb, x, 0, paint);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a press outside the background bitmap means the rest of that
			// gesture's events are not delivered here.
			if (event.getX() > bitmapOn.getWidth() || event.getY() > bitmapOn.getHeight()) {
				return false;
			} else {
				moving = true;
				touchDownX = event.getX();
				currentX = touchDownX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			moving = false;
			break;
		case MotionEvent.ACTION_UP:
			// Every release flips the state, however far the thumb was dragged.
			moving = false;
			boolean boo = checked;
			checked = (checked ? false : true);
			// notify the listener when the state changed
			if(hasListener && boo != checked) {
				changeListener.onChanged(checked);
			}
			break;
		}

		invalidate();
		
		return true;
	}
	
	/**
	 * Redraws only on a real change and never calls the listener.
	 */
	public void setChecked(boolean checked) {
		if(this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}
	
	public void setChangeListener(ChangeListener listener)
	{
		hasListener = true;
		changeListener = listener;
	}
}
