package com.jalrovik.base.xyapp.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. The item in the middle row is the selected one; it is drawn with the
 * selected text size and colour over an optional curtain. Dragging or flinging the wheel settles on
 * an item and reports it to the {@link OnWheelChangeListener}.
 *
 * @param <T> item type; items are drawn with the data format when one is set, else with toString
 */
public class WheelPicker<T> extends View {

    /** Receives the item the wheel settled on and its position in the data list. */
    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private static final int HALF_VISIBLE_ITEM_COUNT = 2;

    private List<T> dataList = new ArrayList<>();
    private Format dataFormat;
    private OnWheelChangeListener<T> onWheelChangeListener;

    private int textColor = Color.BLACK;
    private int textSize;
    private int selectedItemTextColor = Color.BLACK;
    private int selectedItemTextSize;
    private int curtainColor = Color.TRANSPARENT;
    private int indicatorTextColor = Color.BLACK;
    private String itemMaximumWidthText;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int itemHeightSpace;
    private final int itemWidthSpace;

    private int itemHeight;
    private int currentPosition;
    /** Scroll distance in pixels from position 0; positive moves later items to the middle. */
    private int scrollOffsetY;
    private float lastTouchY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = spToPx(16);
        selectedItemTextSize = spToPx(18);
        itemHeightSpace = dpToPx(12);
        itemWidthSpace = dpToPx(16);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        computeItemHeight();
    }

    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void computeItemHeight() {
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        itemHeight = (int) (metrics.bottom - metrics.top) + itemHeightSpace;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces the items; the selection moves back into range when the list got shorter. */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        if (currentPosition >= this.dataList.size()) {
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        scroller.forceFinished(true);
        scrollOffsetY = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setDataFormat(Format dataFormat) {
        this.dataFormat = dataFormat;
        invalidate();
    }

    public Format getDataFormat() {
        return dataFormat;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        computeItemHeight();
        scrollOffsetY = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        computeItemHeight();
        scrollOffsetY = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public void setIndicatorTextColor(int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        invalidate();
    }

    public int getIndicatorTextColor() {
        return indicatorTextColor;
    }

    /** The text whose width sizes the wheel, e.g. "00" for two-digit items. */
    public void setItemMaximumWidthText(String itemMaximumWidthText) {
        this.itemMaximumWidthText = itemMaximumWidthText;
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        setCurrentPosition(currentPosition, true);
    }

    /**
     * Moves the wheel to the position and reports the item there. A position outside the list is
     * ignored.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        scroller.forceFinished(true);
        if (smoothScroll && itemHeight > 0 && isLaidOut()) {
            int target = position * itemHeight;
            scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 250);
            postInvalidateOnAnimation();
        } else {
            scrollOffsetY = position * itemHeight;
            select(position);
            invalidate();
        }
    }

    private void select(int position) {
        currentPosition = position;
        if (onWheelChangeListener != null && position >= 0 && position < dataList.size()) {
            onWheelChangeListener.onWheelSelected(dataList.get(position), position);
        }
    }

    private String textOf(T item) {
        if (item == null) {
            return "";
        }
        return dataFormat != null ? dataFormat.format(item) : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        int textWidth = 0;
        if (itemMaximumWidthText != null) {
            textWidth = (int) paint.measureText(itemMaximumWidthText);
        }
        for (T item : dataList) {
            textWidth = Math.max(textWidth, (int) paint.measureText(textOf(item)));
        }
        int width = textWidth + itemWidthSpace * 2 + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * (HALF_VISIBLE_ITEM_COUNT * 2 + 1) + getPaddingTop()
                + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        if (curtainColor != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            canvas.drawRect(getPaddingLeft(), centerY - itemHeight / 2f,
                    getWidth() - getPaddingRight(), centerY + itemHeight / 2f, paint);
        }
        if (dataList.isEmpty() || itemHeight == 0) {
            return;
        }
        int firstIndex = Math.floorDiv(scrollOffsetY, itemHeight);
        int offsetInItem = scrollOffsetY - firstIndex * itemHeight;
        for (int i = -HALF_VISIBLE_ITEM_COUNT - 1; i <= HALF_VISIBLE_ITEM_COUNT + 1; i++) {
            int index = firstIndex + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float itemCenterY = centerY + i * itemHeight - offsetInItem;
            boolean selected = Math.abs(itemCenterY - centerY) < itemHeight / 2f;
            paint.setTextSize(selected ? selectedItemTextSize : textSize);
            paint.setColor(selected ? selectedItemTextColor : textColor);
            String text = textOf(dataList.get(index));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, centerX, itemCenterY + textBounds.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - event.getY();
                lastTouchY = event.getY();
                scrollOffsetY = clampOffset(scrollOffsetY + (int) dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minimumVelocity) {
                    scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    scroller.startScroll(0, scrollOffsetY, 0, snap(scrollOffsetY) - scrollOffsetY);
                }
                postInvalidateOnAnimation();
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                scroller.startScroll(0, scrollOffsetY, 0, snap(scrollOffsetY) - scrollOffsetY);
                postInvalidateOnAnimation();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int maxOffset() {
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    private int snap(int offset) {
        if (itemHeight == 0) {
            return 0;
        }
        int position = Math.round(clampOffset(offset) / (float) itemHeight);
        return position * itemHeight;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = clampOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                onScrollFinished();
            }
            postInvalidateOnAnimation();
        }
    }

    private void onScrollFinished() {
        if (itemHeight == 0 || dataList.isEmpty()) {
            return;
        }
        int position = Math.round(scrollOffsetY / (float) itemHeight);
        position = Math.max(0, Math.min(dataList.size() - 1, position));
        scrollOffsetY = position * itemHeight;
        select(position);
    }
}
