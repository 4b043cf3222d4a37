package com.valvirex.android.activity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that tells its listener when the soft keyboard is shown or hidden: the window shrinks
 * when the keyboard comes up and grows back when it goes.
 */
public class ResizeLayout extends FrameLayout {

    public interface ResizeListener {
        void onResize(boolean isKeyboardShown);
    }

    private ResizeListener resizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width-only changes are no keyboard change.
        if (resizeListener != null && oldh != 0 && h != oldh) {
            resizeListener.onResize(h < oldh);
        }
    }
}
