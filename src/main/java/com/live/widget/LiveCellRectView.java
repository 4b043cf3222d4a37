/*
 * Draws a cell's border as a stroked rectangle and reports its width to LiveCell for insetting the
 * other children. The width starts at 2 pixels and changes only when setVisibility is called:
 * VISIBLE gives visibleBorderWidth and any other value gives 0.
 */
package com.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * demo 矩形框的View,会场的边框
 */
public class LiveCellRectView extends View {

    public static final int NO_BORDER = 0;//width
    private int rectColor = Color.WHITE;
    private int borderWidth = 2;
    private int visibleBorderWidth = 1;
    private Paint paint;
    private RectF rect = new RectF();
    private int DEFAULT_BORDER_WIDTH = 1;

    public LiveCellRectView(Context context) {
        super(context);
        initPaint();
    }

    public LiveCellRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        DEFAULT_BORDER_WIDTH *= (int)dm.density;
        // The density is cast to int before multiplying, so density 1.5 gives a width of 1 and
        // density 3 gives 3.
        visibleBorderWidth *= (int)dm.density;
    }

    private void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getRectColor() {
        return rectColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(getRectColor());
        paint.setStrokeWidth(borderWidth);
        // The stroke is centered on the rectangle's edges; for a 200x100 view with a border of 2,
        // the rectangle runs from (2,2) to (198.2,98.2).
        rect.set(borderWidth, borderWidth, w - 1.8f, h - 1.8f);
        canvas.drawRect(rect, paint);
    }


    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
        paint.setColor(rectColor);
    }

    @Override
    public void setVisibility(int visibility) {
        // The width is set before super.setVisibility, so any layout that the visibility change
        // sets off already reads the new width.
        setBorderWidth(visibility == View.VISIBLE ? visibleBorderWidth : NO_BORDER);
        super.setVisibility(visibility);
    }
}
