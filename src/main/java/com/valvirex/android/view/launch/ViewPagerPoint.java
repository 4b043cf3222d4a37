package com.valvirex.android.view.launch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Page dots of the launch guide: one dot per page in a centred row, the current page's dot filled.
 * While the pager is dragged, scroll() moves the filled dot between two neighbouring dots with the
 * drag offset.
 */
public class ViewPagerPoint extends View {

    public enum ScrollDirection {
        /** The drag stopped; the filled dot rests on the given page. */
        IDLE,
        /** Moving to the next page: the filled dot leaves the given page to the right. */
        RIGHT,
        /** Moving to the previous page: the filled dot leaves the given page to the left. */
        LEFT
    }

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private float circleRadius = 10;
    /** Position of the filled dot in dot units: 1.5 is half way between dots 1 and 2. */
    private float selectedPosition;

    public ViewPagerPoint(Context context) {
        this(context, null);
    }

    public ViewPagerPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalPaint.setColor(Color.parseColor("#DADADA"));
        selectedPaint.setColor(Color.parseColor("#3876FF"));
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int index) {
        selectedPosition = index;
        invalidate();
    }

    /**
     * @param position the page the offset is counted from
     * @param offset   0 to 1, the share of the way to the neighbouring page
     */
    public void scroll(int position, float offset, ScrollDirection direction) {
        switch (direction) {
            case RIGHT:
                selectedPosition = position + offset;
                break;
            case LEFT:
                selectedPosition = position - (1 - offset);
                break;
            case IDLE:
            default:
                selectedPosition = position;
                break;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(circleRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float gap = circleRadius * 4;
        float rowWidth = gap * (count - 1);
        float startX = (getWidth() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + gap * i, cy, circleRadius, normalPaint);
        }
        float clamped = Math.max(0, Math.min(count - 1, selectedPosition));
        canvas.drawCircle(startX + gap * clamped, cy, circleRadius, selectedPaint);
    }
}
