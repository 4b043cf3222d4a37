package com.valvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The frame of the crop screen: darkens everything outside the clip rectangle and draws its
 * border. The rectangle spans the width less the horizontal padding on each side, is
 * whRatio times as high as it is wide, and is centred vertically.
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    private float whRatio = 1;
    private final int mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int clipWidth = width - 2 * mHorizontalPadding;
        int clipHeight = (int) (clipWidth * whRatio);
        int verticalPadding = (height - clipHeight) / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, mHorizontalPadding, height, mPaint);
        canvas.drawRect(width - mHorizontalPadding, 0, width, height, mPaint);
        canvas.drawRect(mHorizontalPadding, 0, width - mHorizontalPadding, verticalPadding, mPaint);
        canvas.drawRect(mHorizontalPadding, height - verticalPadding, width - mHorizontalPadding, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(mHorizontalPadding, verticalPadding, width - mHorizontalPadding,
                height - verticalPadding, mPaint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        invalidate();
    }
}
