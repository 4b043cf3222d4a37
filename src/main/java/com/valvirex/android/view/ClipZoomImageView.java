package com.valvirex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture of the crop screen: it can be moved with one finger and zoomed with two, but never
 * so far that the clip rectangle (see ClipImageBorderView) shows anything but the picture. At
 * first the picture just covers the rectangle and is centred. clip() returns what lies inside
 * the rectangle.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE_FACTOR = 4.0f;

    private final Matrix mScaleMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleGestureDetector;

    private int mHorizontalPadding;
    private float whRatio = 1;
    private float mInitScale = 1.0f;
    private boolean mLaidOut;

    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        fitToClip();
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        fitToClip();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitToClip();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLaidOut || changed) {
            mLaidOut = true;
            fitToClip();
        }
    }

    private int clipWidth() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    private int clipHeight() {
        return (int) (clipWidth() * whRatio);
    }

    private int verticalPadding() {
        return (getHeight() - clipHeight()) / 2;
    }

    /** Scales the picture so that it just covers the clip rectangle, centred in the view. */
    private void fitToClip() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        mInitScale = Math.max(clipWidth() * 1.0f / dw, clipHeight() * 1.0f / dh);
        mScaleMatrix.reset();
        mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        mScaleMatrix.postScale(mInitScale, mInitScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mScaleMatrix);
    }

    private float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the picture back so that it covers the clip rectangle on every side. */
    private void checkBorder() {
        RectF rect = getMatrixRect();
        float left = mHorizontalPadding;
        float right = getWidth() - mHorizontalPadding;
        float top = verticalPadding();
        float bottom = getHeight() - verticalPadding();
        float dx = 0;
        float dy = 0;
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float target = scale * factor;
        if (target < mInitScale) {
            factor = mInitScale / scale;
        } else if (target > mInitScale * MAX_SCALE_FACTOR) {
            factor = mInitScale * MAX_SCALE_FACTOR / scale;
        }
        mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(mScaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** The part of the picture inside the clip rectangle, at the size it is shown. */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, verticalPadding(), clipWidth(), clipHeight());
    }
}
