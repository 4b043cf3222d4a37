/*
 * Draws a stroked rectangle outline around a cell in rectColor, with a stroke width that follows
 * visibility. Making the view VISIBLE sets the width to the screen density in pixels, and any
 * other state sets it to 0, so getBorderWidth also reports 0 while the view is hidden.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CellRectView extends View {

    private Paint paint;
    private int rectColor = Color.WHITE;
    private int borderWidth = 2;
    private int selectedBorderWidth = 1;
    private int baseBorderWidth = 1;


    public CellRectView(Context context) {
        super(context);
        initPaint();
    }

    private RectF rect = new RectF();

    public CellRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        baseBorderWidth *= (int) getContext().getResources().getDisplayMetrics().density;
        // Casting density to int truncates it: at density 2.75 the selected width is 2 px.
        selectedBorderWidth = (int) getContext().getResources().getDisplayMetrics().density;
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
        int width = getWidth();
        int height = getHeight();
        paint.setColor(rectColor);
        paint.setStrokeWidth(borderWidth);
        // The stroke is centred on the rect edges; on a 100x100 view with border 2 the rect runs
        // from (2, 2) to (98.2, 98.2).
        rect.set(borderWidth, borderWidth, width - 1.8f
                , height - 1.8f);
        canvas.drawRect(rect, paint);
    }

    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
        paint.setColor(rectColor);
    }


    /**
     * Same value as View.VISIBLE, so the comparison below matches the platform's visible state.
     */
    public static final int VISIBLE = 0x00000000;

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            setBorderWidth(selectedBorderWidth);
        } else
            setBorderWidth(0);
        super.setVisibility(visibility);

    }
}
