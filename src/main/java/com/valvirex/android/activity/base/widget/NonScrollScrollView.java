package com.valvirex.android.activity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that does not scroll on touch; touches only notify the hide keyboard listener
 *
 */
public class NonScrollScrollView extends ScrollView {

    private OnHideKeyboardListener hideKeyboardListener;

    public NonScrollScrollView(Context context) {
        super(context);
    }

    public NonScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Called for every touch event this view receives, not only the first.
        if (hideKeyboardListener != null) {
            hideKeyboardListener.onScrollTouched();
        }
        // Returning false skips ScrollView's scrolling and declines the gesture, so the touch
        // passes back to the parent.
        return false;
    }

    /**
     * on hide keyboard listener
     */
    public interface OnHideKeyboardListener {
        /**
         * when user scroll touch the scroll view
         */
        void onScrollTouched();
    }

    /**
     * set hide keyboard listener
     */
    public void setHideKeyboardListener(OnHideKeyboardListener listener) {
        hideKeyboardListener = listener;
    }


}
