/*
 * Draws one width choice as up to three centered circles: a filled black dot whose radius is the
 * item's width in dp, a dashed translucent ring of fixed radius, and a blue ring outside it when
 * selected. setLineWidth copies the width and selection from an item and requests a redraw, so the
 * adapter drives the view on each bind.
 */
package com.jalrovik.whiteboard.linewidth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.DensityUtils;

public class LineWidthView extends View {

    private Paint fillPaint;
    private Paint selectPaint;
    private Paint borderPaint;
    private Context context;
    private float lineWidth;
    private boolean selected;

    public LineWidthView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(Color.parseColor("#3876FF"));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#33000000"));
        borderPaint.setDither(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // Dash pattern of 4 on, 4 off.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int centerY = height / 2;
        // The radius grows with the width value: "1" draws a 1 dp dot and "5" a 5 dp dot, each
        // passed through DensityUtils.dp2px.
        canvas.drawCircle(centerX, centerY, DensityUtils.dp2px(getContext(), lineWidth), fillPaint);
        canvas.drawCircle(centerX, centerY, DensityUtils.dp2px(getContext(), 12.0F), borderPaint);
        // The 15 dp selection ring sits just outside the 12 dp dashed ring.
        if (selected) {
            canvas.drawCircle(centerX, centerY, DensityUtils.dp2px(getContext(), 15.0F), selectPaint);
        }
    }

    public void setLineWidth(LineWidthItem item) {
        // A width that is not a number throws NumberFormatException here. invalidate then
        // schedules onDraw with the new values.
        this.lineWidth = Float.parseFloat(item.getLineWidth());
        this.selected = item.isSelect();
        invalidate();
    }

    public LineWidthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LineWidthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
}
