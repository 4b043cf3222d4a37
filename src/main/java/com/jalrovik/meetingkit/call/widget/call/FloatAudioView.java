/*
 * Provides a LinearLayout that the user drags around the screen; it is placed directly with
 * layout() during touch moves. onMeasure stores the view's size and works out right and bottom
 * limits from the real screen size minus the status and navigation bars. onTouchEvent keeps each
 * move between 0 and those limits. dragged is reset on each press and set once a move passes the
 * 10 px threshold, while move stays true until setMove clears it.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

/**
 * 自定义一个悬浮球控件，实现拖动功能
 */
public class FloatAudioView extends LinearLayout {

    /**
     * Edges of the position set by the last drag; all 0 until the first drag.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Right and bottom limits in pixels from the last onMeasure; 0 until the first measure.
     */
    private int maxRight;
    private int maxBottom;

    private Context context;

    public FloatAudioView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads the platform's navigation_bar_height dimension. If that resource is absent, the
     * identifier is 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public boolean isMove() {
        return move;
    }

    /**
     * Set by the first move past the threshold and not cleared by any touch event; only setMove
     * resets it.
     */
    private boolean move;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件自身宽高
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // The context must be a JalrovikMeetingActivity for this cast. When the window has no
        // navigation-bar background view, the lookup returns null and the bar height is not
        // subtracted.
        View navigationBarView = ((JalrovikMeetingActivity) context).getWindow().findViewById(android.R.id.navigationBarBackground);
        // Landscape keeps the full real height and takes the status bar height off the width, plus
        // the navigation bar height when the bar is visible and found. Portrait keeps the full
        // width and takes the same amounts off the height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxBottom = ScreenUtil.getRealHeight(context);
            if (ScreenUtil.isNavigationBarVisible(context)) {
                if (navigationBarView == null) {
                    maxRight = ScreenUtil.getRealWidth(context) - ScreenUtil.getStatusBarHeight(context);
                } else {
                    maxRight = ScreenUtil.getRealWidth(context) - ScreenUtil.getStatusBarHeight(context) - getNavigationBarHeight(context);
                }

            } else {
                maxRight = ScreenUtil.getRealWidth(context) - ScreenUtil.getStatusBarHeight(context);
            }
        } else {
            maxRight = ScreenUtil.getRealWidth(context);
            if (ScreenUtil.isNavigationBarVisible(context)) {
                if (navigationBarView == null) {
                    maxBottom = ScreenUtil.getRealHeight(context) - ScreenUtil.getStatusBarHeight(context);
                } else {
                    maxBottom = ScreenUtil.getRealHeight(context) - ScreenUtil.getStatusBarHeight(context) - getNavigationBarHeight(context);
                }

            } else {
                maxBottom = ScreenUtil.getRealHeight(context) - ScreenUtil.getStatusBarHeight(context);
            }
        }
    }

    private float touchStartX;  // 手指按下时x坐标
    private float touchStartY;  // 手指按下时y坐标 

    /**
     * 重写触摸事件：按下时记录xy坐标，移动超过阈值时按偏移拖动view并限制在屏幕范围内
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;

                // getX and getY are relative to this view, so this is the grab point inside it.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();

                float dX = newX - touchStartX;
                float dY = newY - touchStartY;

                // Moves of 10 px or less on both axes are ignored; dX 8 with dY 12 counts as a
                // drag. The view follows the finger, so later coordinates stay near the grab point
                // and each move shifts the view by the finger's offset from it.
                if (Math.abs(dX) > 10 || Math.abs(dY) > 10) {
                    dragged = true;
                    move = true;
                    left = (int) (getLeft() + dX);
                    right = left + measuredWidth;
                    top = (int) (getTop() + dY);
                    bottom = top + measuredHeight;

                    // 横向边界处理
                    if (left < 0) {
                        left = 0;
                        right = left + measuredWidth;
                    } else if (right > maxRight) {
                        right = maxRight;
                        left = right - measuredWidth;
                    }

                    // 纵向边界处理
                    if (top < 0) {
                        top = 0;
                        bottom = top + measuredHeight;
                    } else if (bottom > maxBottom) {
                        bottom = maxBottom;
                        top = bottom - measuredHeight;
                    }
                    layout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            // Only clears the pressed state; no click is performed. Because every event returns
            // true while enabled, the view consumes the whole gesture.
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
        }
        return true;
    }

    private boolean dragged = false;

    public boolean isDragged() {
        return dragged;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public FloatAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FloatAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
