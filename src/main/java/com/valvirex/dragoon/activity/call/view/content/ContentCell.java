/*
 * A video cell view that stacks, from bottom to top, a black background, a GL texture view that
 * draws uploaded bitmap slices, a border rectangle view, a loading backdrop and a centred spinner.
 * Touches are recorded for drag tracking and fed to a GestureDetector, whose listener forwards
 * scroll, confirmed single tap and fling to an OnContentCellEventListener if one is set. onLayout
 * places the children by hand and keeps the last bounds, so layoutSelf can repeat the layout
 * without a full layout pass. The loading and display state methods toggle the overlay and start
 * or resume the GL view, while the lifecycle methods pass pause, resume and stop straight to it.
 */
package com.valvirex.dragoon.activity.call.view.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirex.android.activity.base.widget.LogUploadCallback;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.view.svc.CellRectView;

public class ContentCell extends ViewGroup {

    /**
     * Raw screen position of the previous drag point; it is set on down, replaced after every
     * scroll step and reset to 0 on up or cancel.
     */
    private int mLastDragX;

    private int mLastDragY;

    private ImageView mLoadingImage;

    private ImageView mLoadingBg;

    private Animation operatingAnim;

    private CellRectView rectView;

    private ContentGLTextureView contentGLView;

    /**
     * Last bounds passed to onLayout, relative to the parent; it stays null until the first
     * layout, which makes layoutSelf fall back to requestLayout.
     */
    private LogUploadCallback position = null;

    private ImageView mDisplayBg;

    /**
     * 触摸手势监听
     */
    private GestureDetector mGestureDetector;

    private SurfaceGestureListener mGestureListener = new SurfaceGestureListener();

    /**
     * Receives forwarded gestures; when null, scroll and tap report not handled.
     */
    protected OnContentCellEventListener mContentCellEventListener = null;

    private boolean fullScreen = false;

    public ContentCell(Context context) {
        super(context);
        initView(context);
    }

    public ContentCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ContentCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The gesture callbacks read the listener field at event time, so it may also be set or
     * replaced later through setCellEventListener.
     */
    public ContentCell(Context context, OnContentCellEventListener _contentCellEventListener) {
        super(context);

        //add listen
        setCellEventListener(_contentCellEventListener);

        initView(context);
    }

    public void setCellEventListener(OnContentCellEventListener contentCellEventListener) {
        this.mContentCellEventListener = contentCellEventListener;
    }

    public interface OnContentCellEventListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, ContentCell contentCell);

        boolean onSingleTapConfirmed(MotionEvent e, ContentCell contentCell);

        boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down must be recorded before the detector runs, so the first scroll measures its
        // distance from the touch-down point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDragX = (int) event.getRawX();
                mLastDragY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastDragX = 0;
                mLastDragY = 0;
                break;
            default:
                break;
        }
        /**
         * 有需要时将手势操作分发到具体监听者
         */
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so the whole gesture keeps coming to this cell.
        return true;
    }

    /**
     * 初始化手势控制
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        // Registering the double-tap listener is needed for onSingleTapConfirmed to be called;
        // that callback fires only once the detector has ruled out a double tap.
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    public class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distance is measured as current minus previous raw position, so moving right or down
            // is positive, the opposite sign of the detector's own distanceX and distanceY. For
            // example, a previous raw X of 200 and a current one of 230 give scrollX 30.
            float scrollX = e2.getRawX() - mLastDragX;
            float scrollY = e2.getRawY() - mLastDragY;
            boolean retVal = false;
            if (mContentCellEventListener != null) {
                retVal = mContentCellEventListener.onScroll(e1, e2, scrollX, scrollY, ContentCell.this);
            }
            // Moving the reference forward makes each call report only the step since the previous
            // one.
            mLastDragX = (int) e2.getRawX();
            mLastDragY = (int) e2.getRawY();
            return retVal;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean retVal = false;
            if (mContentCellEventListener != null) {
                retVal = mContentCellEventListener.onSingleTapConfirmed(e, ContentCell.this);
            }
            return retVal;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (mContentCellEventListener != null) {
                // The listener's result is not used; the return value is the default from
                // SimpleOnGestureListener.
                mContentCellEventListener.onFling(e1, e2, velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    private void initView(Context context) {
        // Children are added in drawing order, with later ones drawn above earlier ones; the
        // loading views start visible and cover the video.
        mDisplayBg = new ImageView(context);
        mDisplayBg.setBackgroundColor(context.getResources().getColor(R.color.black));

        addView(mDisplayBg, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentGLView = new ContentGLTextureView(context);
        addView(contentGLView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        rectView = new CellRectView(context);
        addView(rectView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingBg = new ImageView(context);
        mLoadingBg.setImageResource(R.drawable.bg_cell_state_big);

        addView(mLoadingBg, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingImage = new ImageView(context);
        mLoadingImage.setImageResource(R.drawable.ic_cell_state_loading_small);

        addView(mLoadingImage, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The rotate animation gets a linear interpolator so the spinner turns at a constant
        // speed.
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        initGesture();
    }

    public View getCellLayout() {
        return this;
    }

    public View getVideoView() {
        return contentGLView;
    }

    /**
     * Returns -1 for every cell.
     */
    public int getViewId() {

        return -1;
    }

    /**
     * The drag and full-screen flags are only stored and returned here, with no effect inside this
     * class.
     */
    public boolean isDraged() {
        return mDraged;
    }

    public void setDraged(boolean draged) {
        this.mDraged = draged;
    }

    private boolean mDraged = false;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fs) {
        this.fullScreen = fs;
    }

    public void switchToLoadingState() {
        mLoadingBg.setVisibility(View.VISIBLE);
        // bringToFront moves each view to the top of the child order, so the backdrop and then the
        // spinner sit above the video.
        mLoadingBg.bringToFront();
        mLoadingImage.setVisibility(View.VISIBLE);
        mLoadingImage.bringToFront();
        mLoadingImage.startAnimation(operatingAnim);

    }

    public void switchToDisplayState() {
        // Resumes and starts the GL view before the overlay is hidden, then stops the spinner
        // animation.
        onResume();
        mLoadingImage.clearAnimation();
        mLoadingImage.setVisibility(View.GONE);
        mLoadingBg.setVisibility(View.GONE);
    }

    public void onPause() {
        contentGLView.pause();
    }

    public void onResume() {
        contentGLView.resume();
        contentGLView.start();
    }

    public void onDestory() {
        contentGLView.stop();
    }

    public void stopGLView() {
        contentGLView.stop();
    }

    public void startGLView() {
        contentGLView.start();
    }

    public void uploadBitmap(ContentFrame contentFrame, Bitmap[][] bitmapSlice) {

        // Passes the frame and its bitmap grid straight to the GL view.
        contentGLView.uploadBitmap(contentFrame, bitmapSlice);

    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {

        // Children are laid out in the cell's own coordinates, using a width of right minus left
        // and a height of bottom minus top.
        if (mDisplayBg != null) {
            mDisplayBg.layout(0, 0, paramInt3 - paramInt1, paramInt4 - paramInt2);
        }

        // The bounds object is created once and reused afterwards.
        if (position == null) {
            position = new LogUploadCallback(paramInt1, paramInt2, paramInt3, paramInt4);
        } else {
            position.set(paramInt1, paramInt2, paramInt3, paramInt4);
        }
        rectView.layout(0, 0, paramInt3 - paramInt1, paramInt4 - paramInt2);

        // The GL view is inset by the border width on every side so the border rectangle stays
        // visible; a 400x300 cell with border 2 places it at (2, 2, 398, 298).
        int width = rectView.getBorderWidth();
        if (contentGLView != null) {
            contentGLView.layout(width, width, paramInt3 - paramInt1 - width, paramInt4 - paramInt2 - width);
        }

        // The loading background covers the cell; the spinner keeps its own size, centred.
        mLoadingBg.layout(0, 0, paramInt3 - paramInt1, paramInt4 - paramInt2);
        // The spinner is measured unconstrained to get its natural size; a 48x48 image in a
        // 400x300 cell lands at left (400 - 48) / 2 = 176 and top (300 - 48) / 2 = 126.
        mLoadingImage.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int left = (paramInt3 - paramInt1 - mLoadingImage.getMeasuredWidth()) / 2;
        int top = (paramInt4 - paramInt2 - mLoadingImage.getMeasuredHeight()) / 2;
        mLoadingImage.layout(left, top, left + mLoadingImage.getMeasuredWidth(), top + mLoadingImage.getMeasuredHeight());

    }

    /**
     * 外部调用重新触发Layout
     */
    @SuppressLint("WrongCall")
    protected void layoutSelf() {
        // Re-runs onLayout directly with the stored bounds and then redraws, which is why
        // WrongCall is suppressed. Before any layout there are no bounds, so a normal layout pass
        // is requested instead.
        if (position != null) {
            this.onLayout(true, position.getLeft(), position.getTop(), position.getRight(), position.getBottom());
            this.invalidate();
        } else {
            this.requestLayout();
        }
    }

}
