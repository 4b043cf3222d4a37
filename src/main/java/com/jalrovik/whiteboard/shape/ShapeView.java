/*
 * Shows a shape icon and, when its item is selected, draws a blue ring over it. super.onDraw
 * paints the image first, so the ring lands on top. setSelect copies the flag and requests a
 * redraw.
 */
package com.jalrovik.whiteboard.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalrovik.base.utils.DensityUtils;

public class ShapeView extends AppCompatImageView {

    private Paint paint;
    private Context context;
    private boolean selected;

    public ShapeView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#3876FF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (selected) {
            // The ring radius is 16 dp, passed through DensityUtils.dp2px, and it is centered in
            // the view whatever the view's size.
            canvas.drawCircle(width / 2, height / 2, DensityUtils.dp2px(getContext(), 16.0F), paint);
        }
    }

    public void setSelect(ShapeItem item) {
        this.selected = item.isSelect();
        // invalidate makes onDraw run again with the new flag.
        invalidate();
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
}
