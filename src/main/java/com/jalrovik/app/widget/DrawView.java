/*
 * Accumulates strokes on an off-screen square bitmap and copies it to the view at its origin in
 * onDraw. The bitmap is created lazily on the first drawPath or drawStrokes call. Its side is the
 * larger screen dimension, so it covers the screen in either orientation. drawStrokes renders a
 * map of StrokeData, choosing erase or paint mode by color and alpha by width. release recycles
 * the bitmap under a lock shared with onDraw, and the next draw call creates a fresh, empty one.
 */
package com.jalrovik.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.common.util.DisplayUtils;

import java.util.Map;

public class DrawView extends View {

    private static final String TAG = "DrawView";

    /**
     * Created once and reused for every stroke drawn by drawStrokes.
     */
    private PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Paint paint;//画笔
    private Canvas canvas;//画布
    private Bitmap bitmap;//位图
    /**
     * Only release and onDraw take this lock; the drawing methods write to the bitmap without it.
     */
    private final Object bitmapLock = new Object();

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The caller's paint is used exactly as given.
     */
    public void drawPath(Paint paint, Path path) {
        if (bitmap == null) {
            int screenWidth = DisplayUtils.getScreenWidth(getContext());
            int maxSideLength = Math.max(DisplayUtils.getScreenHeight(getContext()), screenWidth);
            // ARGB_8888 takes 4 bytes per pixel, so a 1920x1080 screen gives a 1920x1920 bitmap of
            // about 14.7 MB.
            bitmap = Bitmap.createBitmap(maxSideLength, maxSideLength, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        canvas.drawPath(path, paint);
        invalidate();
    }

    /**
     * Mutates basePaint: its color, transfer mode, alpha and stroke width keep the last stroke's
     * values after this returns.
     */
    public void drawStrokes(Paint basePaint, float pointSizeFactor, Map<String, StrokeData> strokeMap) {
        L.i(TAG, "drawLine for config, width:" + getWidth() + ",height:" + getHeight());
        if (bitmap == null) {
            int screenWidth = DisplayUtils.getScreenWidth(getContext());
            int maxSideLength = Math.max(DisplayUtils.getScreenHeight(getContext()), screenWidth);
            bitmap = Bitmap.createBitmap(maxSideLength, maxSideLength, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        for (StrokeData data : strokeMap.values()) {
            Path path = new Path();
            // setColor also sets alpha from the color's top byte, which is why the setAlpha calls
            // come after it.
            basePaint.setColor(data.color);

            // color 0 erases
            if (data.color == 0) {
                basePaint.setXfermode(clearXfermode);
                basePaint.setAlpha(0);
            } else {
                basePaint.setXfermode(srcXfermode);
                // Width 3 draws fully opaque and width 18 at half alpha; any other width keeps the
                // alpha that came from the color.
                if (data.width == 3) {
                    basePaint.setAlpha(255);
                }
                if (data.width == 18) {
                    basePaint.setAlpha(127);
                }
            }

            // Scales the stroke to the display; for example, width 18 with a factor of 1.5 gives a
            // 27 px stroke.
            basePaint.setStrokeWidth(data.width * pointSizeFactor);

            for (int i = 0; i < data.points.size(); i++) {
                Point p = data.points.get(i);

                // The first point starts the subpath and each later point extends it; an empty
                // point list leaves the path empty.
                if (i == 0) {

                    path.moveTo(p.x, p.y);
                } else {

                    path.lineTo(p.x, p.y);
                }
            }
            L.i(TAG, "draw line, color:" + data.color + ", width:" + data.width + ", points:" + data.points.size() + ", cid:" + data.cid);
            canvas.drawPath(path, basePaint);
            path.reset();
        }

        invalidate();
    }


    /**
     * Fills the bitmap with transparent pixels; does nothing before the first draw has created a
     * bitmap.
     */
    public void clearCanvas() {
        if (bitmap != null) {
            bitmap.eraseColor(0);
            invalidate();
        }
    }

    /**
     * Earlier strokes are lost after this, because the next drawPath or drawStrokes call starts a
     * new blank bitmap. postInvalidate lets this be called off the UI thread.
     */
    public void release() {
        synchronized (bitmapLock) {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (bitmapLock) {
            if (bitmap != null) {
                // Drawn unscaled at 0,0, so any part of the square bitmap beyond the view's bounds
                // is clipped.
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
    }
}
