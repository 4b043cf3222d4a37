/*
 * Rasterizes annotation strokes into an offscreen ARGB bitmap, created lazily on the first draw
 * call and copied onto the view in onDraw. drawPath adds one stroke with the caller's paint.
 * drawLines replays a map of stored lines and picks the blend mode, alpha and scaled width for
 * each one. eraseColors wipes the pixels but keeps the bitmap, while recycleBitmap frees it so the
 * next draw call builds a new one.
 */
package com.annotation.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.annotation.model.XyLine;
import com.jalrovik.base.utils.ScreenUtil;

import java.util.Map;

public class DrawView extends View {

    private static final String TAG = "DrawView";
    /**
     * Holds every stroke drawn so far; null until the first draw call and again after
     * recycleBitmap.
     */
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    private PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public DrawView(Context context) {
        super(context);
    }

    public void drawPath(Paint paint, Path path) {
        if (null == bitmap) {
            // The square side is the larger real screen dimension, so the bitmap covers the view
            // in either orientation. On a 1080x2340 screen it is 2340x2340 at 4 bytes per pixel,
            // about 21.9 MB.
            int width = ScreenUtil.getRealWidth(getContext());
            int max = Math.max(ScreenUtil.getRealHeight(getContext()), width);
            bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        canvas.drawPath(path, paint);
        invalidate();
    }

    public void recycleBitmap() {
        if (null != bitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        // postInvalidate may be called off the UI thread; onDraw then finds no bitmap and draws
        // nothing.
        postInvalidate();
    }

    public void eraseColors() {
        if (null != bitmap) {
            bitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != bitmap) {
            // Drawn at the origin without scaling, so pixels past the view bounds are clipped.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void drawLines(Paint paint, float scaleRatio , Map<String, XyLine> allLine) {
        L.i(TAG, "drawLine for config, width:" + getWidth() + ",height:" + getHeight());
        if (bitmap == null) {
            int width = ScreenUtil.getRealWidth(getContext());
            int max = Math.max(ScreenUtil.getRealHeight(getContext()), width);
            bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        for (XyLine line : allLine.values()) {
            Path path = new Path();
            paint.setColor(line.color);
            // A transparent line is an eraser stroke: CLEAR zeroes every pixel it covers.
            if (line.color == Color.TRANSPARENT) {
                paint.setXfermode(clearXfermode);
                paint.setAlpha(0);
            } else {
                // SRC writes the stroke's color and alpha in place of existing pixels instead of
                // blending. Widths 3 and 18 get alpha 255 and 127, matching the opaque and
                // translucent pens in PaletteViewHelper. Any other width keeps the alpha that
                // setColor took from line.color.
                paint.setXfermode(srcXfermode);
                if (line.width == 3) {
                    paint.setAlpha(255);
                }
                if (line.width == 18) {
                    paint.setAlpha(127);
                }
            }
            // Only the stroke width is scaled and the points are used as stored: width 18 with
            // scaleRatio 1.5 gives a 27 px stroke.
            paint.setStrokeWidth(line.width * scaleRatio);
            for (int j = 0; j < line.points.size(); j++) {
                Point point = line.points.get(j);
                if (j == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            L.i(TAG,
                "draw line, color:" + line.color + ", width:" + line.width + ", points:" + line.points.size() + ", cid:" + line.cid);
            canvas.drawPath(path, paint);
            path.reset();
        }
        invalidate();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
