/*
 * Draws, on top of the normal seek bar, a white dot at the view's center and a bar joining the
 * current progress position to that center. onSizeChanged stores the view size and the track width
 * that onDraw reads, and initPaint sets the radius once at construction.
 */
package com.jalrovik.base.uikit.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class DoubleSideSeekBar extends AppCompatSeekBar {

    private float viewCenterX = 0;
    private float viewCenterY = 0;
    private Paint paint;

    public DoubleSideSeekBar(Context context) {
        super(context);
        initPaint(context);
    }

    public DoubleSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // From Android Q the radius comes from the maximum track height; earlier versions use 3dp
        // converted with the system density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            radius = getMaxHeight();
        } else {
            float density = Resources.getSystem().getDisplayMetrics().density;
            radius = 3 * density;
        }

    }

    private int trackWidth = 0;

    private float radius = 0;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot in the middle, plus a bar from the progress position to the middle
        canvas.drawCircle(viewCenterX/2, viewCenterY/2, radius, paint);
        int progress = getProgress();
        // With a width of 400, paddings of 20 and max 100, the track is 360px, so progress 25
        // gives a left edge of 20 + 25 * 3.6 = 110, while the right edge stays at the center, 200.
        rect.left = getPaddingLeft() + progress * (trackWidth / (getMax() * 1.0f));
        rect.top = viewCenterY/2 - radius/2;
        rect.right = viewCenterX/2;
        rect.bottom = viewCenterY/2 + radius/2;
        canvas.drawRect(rect, paint);
    }

    private final RectF rect = new RectF();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewCenterX = w;
        viewCenterY = h;
        trackWidth = w - getPaddingStart() - getPaddingRight();
    }

}
