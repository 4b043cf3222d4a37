package com.jalrovik.base.uikit.roundedview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional border, placed in its
 * bounds by an ImageView scale type. RoundedImageView wraps its image and background in it.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private final BitmapShader bitmapShader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final RectF bitmapRect = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();

    private float cornerRadius;
    private float borderWidth;
    private ColorStateList borderColors = ColorStateList.valueOf(0);
    private boolean oval;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setShader(bitmapShader);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColors.getColorForState(getState(), 0));
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Wraps a drawable: a RoundedDrawable is returned as it is, each layer of a LayerDrawable is
     * wrapped in place, and any other drawable is drawn into a bitmap. A drawable that cannot be
     * drawn into a bitmap (no size) is returned unchanged.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Drawable layer = layers.getDrawable(i);
                layers.setDrawableByLayerId(layers.getId(i), fromDrawable(layer));
            }
            return layers;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmap != null ? new RoundedDrawable(bitmap) : drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        updateShaderMatrix();
        return this;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public RoundedDrawable setBorderColors(ColorStateList colors) {
        borderColors = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColors.getColorForState(getState(), 0));
        invalidateSelf();
        return this;
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    public boolean isStateful() {
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int newColor = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        updateShaderMatrix();
    }

    /** Places the bitmap in the bounds (less the border) the way the scale type places it. */
    private void updateShaderMatrix() {
        float half = borderWidth / 2f;
        borderRect.set(bounds);
        drawableRect.set(bounds);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                borderRect.inset(half, half);
                shaderMatrix.setTranslate(
                        (int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f) + bounds.left,
                        (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f) + bounds.top);
                break;
            case CENTER_CROP: {
                borderRect.inset(half, half);
                float scale;
                float dx = 0;
                float dy = 0;
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderRect.left,
                        (int) (dy + 0.5f) + borderRect.top);
                break;
            }
            case CENTER_INSIDE: {
                float scale = 1.0f;
                if (bitmapWidth > bounds.width() || bitmapHeight > bounds.height()) {
                    scale = Math.min(bounds.width() / (float) bitmapWidth,
                            bounds.height() / (float) bitmapHeight);
                }
                float dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                float dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx + bounds.left, dy + bounds.top);
                borderRect.set(bitmapRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
            default: {
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : Matrix.ScaleToFit.CENTER;
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_XY:
                borderRect.set(bounds);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
        }
        drawableRect.set(borderRect);
        bitmapShader.setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return bitmapPaint.getColorFilter();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }
}
