package com.jalrovik.base.xyapp.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmap helpers for share covers: scaling, encoding, and drawing a view that is not on screen.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtil.scale(bitmap, width, height);
    }

    /** Encoded bytes of the bitmap; with needRecycle the bitmap is recycled afterwards. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        byte[] bytes = BitmapUtil.toByteArray(bitmap);
        if (needRecycle && bitmap != null) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** Measures and lays out the view at exactly width x height, so it can be drawn off screen. */
    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap loadBitmapFromView(View view) {
        return BitmapUtil.convertView2BitmapByCanvas(view);
    }
}
