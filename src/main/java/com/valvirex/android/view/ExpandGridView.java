package com.valvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExpandGridView extends GridView {
    private static final int Blank_POSITION = -1;
    private OnTouchBlankPositionListener mTouchBlankPosListener;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with an unbounded height so that every row is laid out.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the largest size is shifted right
        // by two to fit in the remaining bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only with a listener set does this differ from GridView: disabled views follow View's
        // rule, and ACTION_UP over no item goes to the listener.
        if (null != mTouchBlankPosListener) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch events, it just
                // doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            if(ev.getActionMasked() == MotionEvent.ACTION_UP
                    && pointToPosition((int) ev.getX(), (int) ev.getY()) == Blank_POSITION) {
                // An ACTION_UP over no item is not passed to super here, so the listener's result
                // alone decides whether the release is consumed; other events still reach super.
                return mTouchBlankPosListener.onTouchBlankPosition();
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    public interface OnTouchBlankPositionListener {

        /**
         * Callback on touching blank position in ListView or GridView
         *
         * @return True if the listener has consumed the event, false otherwise.
         */
        boolean onTouchBlankPosition();
    }
}
