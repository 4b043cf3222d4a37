/*
 * Draws a circular download ring: a full grey track circle, a progress arc from the top, and an
 * icon centered inside. showProgressIcon and showPauseIcon swap the icon and set the downloading
 * flag. Geometry is recomputed in onSizeChanged, which also re-centers the current icon, because
 * sizes are still 0 when the constructor centers it.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chat.R;
import com.jalrovik.base.utils.DensityUtils;

public class CircleFileDownloadView extends View {

    // 进度圈
    private float radius;
    // 进度
    @FloatRange(from = 0.0, to = 1.0)
    private float percent;

    /**
     * Last size from onSizeChanged; both are 0 before the first layout.
     */
    private int width;
    private int height;

    private Paint paint;

    private RectF progressBounds;
    private Drawable progressIcon;
    private Drawable pauseIcon;
    private Drawable currentIcon;
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int progressColor;

    /**
     * Set by the two icon methods; setDownloading changes it without changing the icon.
     */
    private boolean downloading = false;

    public CircleFileDownloadView(Context context) {
        this(context, null);
    }

    public CircleFileDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFileDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        // Paint is created after the attributes are read, and initPaint already selects the
        // progress icon, so a new view starts in the downloading state.
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFileDownloadView);
        this.strokeColor = typedArray.getColor(R.styleable.CircleFileDownloadView_stroke_color, ContextCompat.getColor(context, R.color.color_ffd8d8d8));
        this.progressColor = typedArray.getColor(R.styleable.CircleFileDownloadView_progress_color, ContextCompat.getColor(context, R.color.color_ff3876ff));
        this.progressIcon = typedArray.getDrawable(R.styleable.CircleFileDownloadView_progress_icon);
        this.pauseIcon = typedArray.getDrawable(R.styleable.CircleFileDownloadView_pause_icon);
        typedArray.recycle();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setStrokeWidth(DensityUtils.dpToPx(3f));
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        setPercent(0);
        showProgressIcon();
    }

    public void showPauseIcon() {
        this.currentIcon = this.pauseIcon;
        centerDrawable(this.currentIcon);
        this.postInvalidate();
        downloading = false;
    }

    public void showProgressIcon() {
        this.currentIcon = this.progressIcon;
        centerDrawable(this.currentIcon);
        this.postInvalidate();
        downloading = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(strokeColor);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        paint.setColor(progressColor);
        // Starts at -90 degrees, which is the top, and sweeps clockwise; percent 0.25 draws a
        // quarter arc from 12 to 3 o'clock.
        canvas.drawArc(progressBounds, -90, 360f * percent, false, paint);
        if (currentIcon != null) {
            currentIcon.draw(canvas);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        int mainR = Math.min(width, height);
        // The radius is half the shorter side minus the stroke width; for a 48 × 40 px view with a
        // 9 px stroke this gives 20 − 9 = 11.
        radius = mainR / 2f - paint.getStrokeWidth();
        progressBounds = new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        // Re-centers the icon now that the real size is known.
        centerDrawable(this.currentIcon);
    }

    public void setPercent(@FloatRange(from = 0.0, to = 1.0) float percent) {
        this.percent = percent;
        postInvalidate();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    private void centerDrawable(@Nullable Drawable drawable) {
        if (drawable == null) return;
        Rect rect = new Rect();
        int drawHeight = drawable.getIntrinsicHeight();
        int drawWidth = drawable.getIntrinsicWidth();
        // Integer division centers the icon; before layout, width and height are 0, so its bounds
        // sit off-center until onSizeChanged runs.
        int drawX = (width - drawWidth) / 2;
        int drawY = (height - drawHeight) / 2;
        rect.set(drawX, drawY, drawX + drawWidth, drawY + drawHeight);
        drawable.setBounds(rect);
    }
}
