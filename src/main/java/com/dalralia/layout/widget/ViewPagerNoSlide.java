package com.dalralia.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The meeting's page pager. While scrolling is switched off (setScanScroll(false)) a swipe turns
 * no page and is reported to the page scroll listener instead. In drive-only mode the adapter
 * holds just the drive and speaker pages; the flag is kept here for the layout engine.
 */
public class ViewPagerNoSlide extends ViewPager {

    public interface OnPageScrollListener {
        void onScrollForbidden();
    }

    private boolean scanScroll = true;
    private boolean onlyCanScrollDriveMode;
    private OnPageScrollListener onPageScrollListener;
    private float downX;

    public ViewPagerNoSlide(Context context) {
        super(context);
    }

    public ViewPagerNoSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setOnlyCanScrollDriveMode(boolean onlyCanScrollDriveMode) {
        this.onlyCanScrollDriveMode = onlyCanScrollDriveMode;
    }

    public boolean isOnlyCanScrollDriveMode() {
        return onlyCanScrollDriveMode;
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.onPageScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanScroll) {
            // One report per swipe, when the finger is lifted.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && onPageScrollListener != null
                    && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                onPageScrollListener.onScrollForbidden();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
