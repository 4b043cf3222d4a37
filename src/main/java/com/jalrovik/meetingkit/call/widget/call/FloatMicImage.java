/*
 * Provides an image view that the user drags across the screen and that still acts as a button
 * when tapped without dragging. onMeasure stores its size and the screen-based right and bottom
 * limits. onTouchEvent moves it with layout() once the finger passes 10 px from the grab point and
 * keeps it between 0 and those limits. On release it calls performClick only if no drag happened;
 * dragged resets on each press, while move stays set until setMove clears it.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

public class FloatMicImage extends AppCompatImageView {

    private int measuredWidth;
    private int measuredHeight;

    private int maxRight;
    private int maxBottom;

    private Context context;

    public FloatMicImage(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Reads the platform's navigation_bar_height dimension. A missing resource gives identifier 0,
     * and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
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
                // Cleared on each press, so a tap that follows an earlier drag is still treated as
                // a click.
                dragged = false;

                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();

                float dX = newX - touchStartX;
                float dY = newY - touchStartY;

                // Moves of 10 px or less on both axes are ignored; dX 4 with dY 11 counts as a
                // drag. The view moves with the finger, so each later offset is measured from the
                // same grab point inside it.
                if (Math.abs(dX) > 10 || Math.abs(dY) > 10) {
                    dragged = true;
                    move = true;
                    // These edges are locals, so after the gesture the position is read back
                    // through getLeft(), getTop() and the like.
                    int left = (int) (getLeft() + dX);
                    int right = left + measuredWidth;
                    int top = (int) (getTop() + dY);
                    int bottom = top + measuredHeight;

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
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A press whose movement never passed the threshold leaves dragged false and so
                // still counts as a tap.
                if (!dragged) {
                    performClick();
                }
                break;
        }
        // Returns true while enabled so the view keeps receiving the gesture; a tap that did not
        // drag is a click. When disabled, events pass on.
        return true;
    }

    private boolean dragged = false;

    public boolean isDragged() {
        return dragged;
    }

    public boolean isMove() {
        return move;
    }

    private boolean move;

    public void setMove(boolean move) {
        this.move = move;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件自身宽高
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Needs a JalrovikMeetingActivity context for the cast. A null result means no
        // navigation-bar background view, and the bar height is then left out.
        View navigationBarView = ((JalrovikMeetingActivity) context).getWindow().findViewById(android.R.id.navigationBarBackground);
        // Landscape limits the width by the status bar, plus the navigation bar when it is visible
        // and found, and keeps the full height. Portrait applies the same subtractions to the
        // height and keeps the full width.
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


    public FloatMicImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FloatMicImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
    }

}
