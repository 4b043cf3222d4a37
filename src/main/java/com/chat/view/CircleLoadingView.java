/*
 * Draws a loading ring: a track circle and a progress arc of a fixed radius, centered in the view,
 * with optional rounded-corner clipping of the whole view. The radius comes from the
 * android:radius attribute, and a value of 0 disables all drawing. setPercent stores the fraction
 * and requests a redraw.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chat.R;

public class CircleLoadingView extends View {

    // 进度圈
    private int radius;
    // 进度
    @FloatRange(from = 0.0, to = 1.0)
    private float percent;

    private int width;
    private int height;

    private Paint paint;

    private RectF progressBounds;
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int progressColor;
    /**
     * When non-zero, an outline provider clips the view to a rounded rectangle built from its
     * current width and height.
     */
    private int cornerRadius;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
        this.strokeColor = typedArray.getColor(R.styleable.CircleLoadingView_stroke_color, ContextCompat.getColor(context, R.color.black_alpha_60));
        this.progressColor = typedArray.getColor(R.styleable.CircleLoadingView_progress_color, ContextCompat.getColor(context, R.color.WHITE));
        // The radius is not derived from the view size, so a large value can draw past the view's
        // edges.
        this.radius = typedArray.getDimensionPixelSize(R.styleable.CircleLoadingView_android_radius, 0);
        this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.CircleLoadingView_view_corner_radius, 0);
        typedArray.recycle();
        if (cornerRadius != 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                }
            });
            setClipToOutline(true);
        }
    }

    private void initPaint() {
        this.paint = new Paint();
        // The stroke is a fixed 10 px; the black color is replaced in onDraw by the track and
        // progress colors.
        this.paint.setStrokeWidth(10);
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        setPercent(0);
        // Created once here and only updated in onSizeChanged, so onDraw never sees a null
        // rectangle.
        progressBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no radius attribute, nothing is drawn and the arc bounds are never set.
        if (radius == 0) return;
        paint.setColor(strokeColor);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        paint.setColor(progressColor);
        // Starts at 0 degrees, which is 3 o'clock, and sweeps clockwise; percent 0.5 covers the
        // lower half.
        canvas.drawArc(progressBounds, 0, 360f * percent, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Bounds form a square of side 2 × radius around the center; for a 100 × 100 view with
        // radius 20 this is (30, 30, 70, 70).
        if (radius != 0)
            progressBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
    }

    public void setPercent(@FloatRange(from = 0.0, to = 1.0) float percent) {
        this.percent = percent;
        postInvalidate();
    }
}
