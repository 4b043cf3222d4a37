/*
 * Implements a slide-to-trigger control in which the layout's own width shrinks as the finger
 * drags its button, and releasing at half width or less fires the trigger listener. After
 * construction, a posted runnable finds the button and the background child and attaches the touch
 * listener, which routes down, move, up and cancel events to the handlers. handleMove sets the
 * layout width from the drag distance and fades the background in proportion. handleUp either runs
 * the trigger animation or animates back to full width. initWidth and slideWidth are captured on
 * the first move and shared by every handler and animator.
 */
package com.valvirex.dragoon.activity.call.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valvirex.dragoon.R;

public class SliderRelativeLayout extends RelativeLayout {

	/**
	 * Full layout width and button width in pixels; zero means not yet captured, and both are
	 * filled in by the first handleMove. resetPosition does nothing until initWidth is set.
	 */
	int initWidth = 0;
	int slideWidth = 0;

	private OnTriggerListener mOnTriggerListener;

	private ValueAnimator animLeftMoveAnimator;
	private ValueAnimator animRightMoveAnimator;
	/**
	 * Raw X of the finger at touch down, the reference that the drag distance is measured from.
	 */
	private int mEventInitX;
	/**
	 * Last width set by a move, or the width at touch down; on release it is compared with half of
	 * initWidth.
	 */
	private int mEventDownX;
	ImageButton slideView;
	View scrollColorBg;

	public void setOnTriggerListener(final OnTriggerListener listener) {
		this.mOnTriggerListener = listener;
	}

	public SliderRelativeLayout(Context context) {
		super(context);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Deferred with post so the lookup runs after construction, once the children declared in
		// the layout exist; the single-argument constructor does not run this.
		post(new Runnable() {
			public void run() {
				slideView = (ImageButton) SliderRelativeLayout.this.findViewById(R.id.scroll_talk_btn);
				scrollColorBg = SliderRelativeLayout.this.findViewById(R.id.scroll_color_bg);
				slideView.setOnTouchListener(touchListener);
			}
		});
	}

	final OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getActionMasked();
			// A disabled slider returns false so the event is not consumed; otherwise every action
			// is consumed by returning true.
			if (!isEnabled()) {
				return false;
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				handleDown(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				handleUp(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				handleUp(event);
				break;
			case MotionEvent.ACTION_MOVE:
				handleMove(event);
				break;
			}
			postInvalidate();
			return true;
		}
	};

	/*
	 * react when action_up or action_pointer_up is triggered
	 * normally,when moving distance larger than a half, slide the slider out.
	 */
	final void handleUp(MotionEvent ev) {
		slideView.setBackgroundResource(R.drawable.icon_scroll_btn);
		// Triggers only when the layout has been shrunk to half its full width or less; for
		// example, initWidth 600 needs mEventDownX of at most 300.
		if (mEventDownX <= initWidth * 0.5) {
			unlockSuccess();
		} else {
			resetControls();
			mEventInitX=0;
		}
	}

	private void unlockSuccess() {
		if (mOnTriggerListener != null) {
			mOnTriggerListener.onTrigger(this);
		}
		// The listener is notified first, then the width animates from its current value down to
		// the button width, using the animator's default duration.
		animRightMoveAnimator = ValueAnimator.ofInt(getWidth(), slideWidth);
		animRightMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animWidth = (Integer) animation.getAnimatedValue();

				// Each frame is clamped to the range slideWidth to initWidth, and frames of 10 px
				// or less are skipped, the same rules handleMove applies.
				if (animWidth < slideWidth) {
					animWidth = slideWidth;
				}
				if (animWidth > initWidth) {
					animWidth = initWidth;
				}
				if (animWidth <= 10) {
					L.e("handleMove, width <=10!!!! width:" + animWidth);
					return;
				}
				// Alpha scales with width, so a narrower layout gives a fainter background.
				updateColorBg((int)(((float)animWidth/(float)initWidth*255)));
				getLayoutParams().width = animWidth;
				requestLayout();
			}
		});
		animRightMoveAnimator.start();
	}

	/*
	 * react when action_move is triggered
	 * moving to left direction, variable width, but not less than slideView width.
	 */
	final void handleMove(MotionEvent ev) {
		//keep the parent view from intercepting events while sliding
		getParent().requestDisallowInterceptTouchEvent(true);
		// Sizes are captured lazily on the first move, after layout has happened, so the full
		// width is remembered before any shrinking.
		if (initWidth == 0) {
			initWidth = getWidth();
		}
		if (slideWidth == 0) {
			slideWidth = slideView.getWidth();
		}
		// Dragging right shrinks the layout by the distance moved: with initWidth 600, touch down
		// at raw X 100 and the finger at 450, the width is 600 - 450 + 100 = 250. Dragging left
		// past the start is clamped back to 600.
		int width = initWidth - (int)ev.getRawX() + mEventInitX;

		if (width < slideWidth) {
			width = slideWidth;
		}
		if (width > initWidth) {
			width = initWidth;
		}
		if (width <= 10) {
			L.e("handleMove, width <=10!!!! width:" + width);
			return;
		}
		getLayoutParams().width = width;
		requestLayout();
		// With width 250 of 600, the alpha is (int)(250 / 600 * 255) = 106.
		updateColorBg((int)(((float)width/(float)initWidth*255)));
		mEventDownX = width;
	}

	/*
	 * react when action_down or action_pointer_down is triggered
	 * saving touch down point
	 */
	final void handleDown(MotionEvent ev) {
		mEventInitX = (int)ev.getRawX();
		// Starts from the current width, so a tap with no move compares the full width on release
		// and snaps back.
		mEventDownX = getWidth();
		slideView.setBackgroundResource(R.drawable.icon_scroll_btn_pressed);
	}

	final void resetControls() {
		// Animates over 300 ms from the current width back up to full width, with the same
		// clamping and fade as the other paths.
		animLeftMoveAnimator = ValueAnimator.ofInt(getWidth(), initWidth).setDuration(300);
		animLeftMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animWidth = (Integer) animation.getAnimatedValue();

				if (animWidth < slideWidth) {
					animWidth = slideWidth;
				}
				if (animWidth > initWidth) {
					animWidth = initWidth;
				}
				if (animWidth <= 10) {
					L.e("handleMove, width <=10!!!! width:" + animWidth);
					return;
				}
				updateColorBg((int)(((float)animWidth/(float)initWidth*255)));
				getLayoutParams().width = animWidth;
				requestLayout();
			}
		});
		animLeftMoveAnimator.start();
	}

	public void resetPosition() {
		// There is nothing to reset before the first drag has captured the full width; posting
		// runs the animation on the UI thread.
		if(initWidth > 0) {
			post(new Runnable() {
				@Override
				public void run() {
					resetControls();
				}
			});
		}
	}

	public static interface OnTriggerListener {
		public void onTrigger(SliderRelativeLayout v);
	}

	final void updateColorBg(int progress) {
		// Loads a fresh drawable on each call and mutates it, so the alpha change does not spread
		// to other users of the same resource; progress is expected in 0 to 255.
		Drawable wd = getResources().getDrawable(R.drawable.cycle_corner_gray);
		wd.mutate().setAlpha(progress);
		scrollColorBg.setBackgroundDrawable(wd);
	}

}
