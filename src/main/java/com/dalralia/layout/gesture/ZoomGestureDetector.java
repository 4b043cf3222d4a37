/*
 * Holds a zoom gesture detector that turns touch events into scale callbacks. Plain zoom measures
 * the centroid of the pointers and their spread. Two anchored modes scale around one fixed point
 * instead: a double tap, detected by a nested GestureDetector, and a drag with the stylus primary
 * button held. In these modes only vertical distance from the anchor counts. The caller feeds
 * every event to onTouchEvent, and the listener gets onScaleBegin, then onScale on each move, then
 * onScaleEnd. Listener callbacks read the current and previous spans and the focus through the
 * getters while the gesture runs.
 */
package com.dalralia.layout.gesture;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalralia.layout.R;

public class ZoomGestureDetector {

    /**
     * Used only as the log tag for the constructor's debug line.
     */
    private static final String TAG = "ZoomGesturedDetector";

    private final Context mContext;

    private final ZoomListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Which anchored mode is active. MODE_NONE means the focus and span come from the pointers
     * themselves.
     */
    private int mMode = MODE_NONE;

    private static final int MODE_NONE = 0;
    private static final int MODE_DOUBLE_TAP = 1;
    private static final int MODE_BUTTON_DRAG = 2;

    /**
     * Whether the latest event lies above the anchor. In anchored modes getScaleFactor uses it to
     * decide the direction of the zoom.
     */
    private boolean mFocusMovingUp;

    private boolean mQuickZoomEnabled;
    private boolean mScalingEnabled;

    private boolean mInProgress;
    private float mSpan;
    private float mPrevSpan;
    /**
     * The span recorded at the last pointer-set change. A gesture may start only once the span
     * drifts more than mSpanSlop away from it.
     */
    private float mStartSpan;

    /**
     * Anchor point from the double tap or the stylus press. In anchored modes it replaces the
     * pointer centroid as the focus.
     */
    private float mAnchorX;
    private float mAnchorY;

    private long mStartTime;
    private long mEventTime;

    private float mSpanX;
    private float mSpanY;

    private float mPrevSpanX;
    private float mPrevSpanY;
    
    /**
     * Twice the scaled touch slop, so a slop of 8 px gives 16 px. It is both the drift needed to
     * start and the minimum span in anchored modes.
     */
    private int mSpanSlop;
    /**
     * Smallest span, in pixels, that counts as a multi-finger zoom. It is read from a dimension
     * resource.
     */
    private int mMinSpan;

    private static final float HALF_FACTOR = 0.5f;

    private static final long TIME_THRESHOLD = 8 * 16;

    private float mFocusX;
    private float mFocusY;

    private final Handler mHandler;

    /**
     * Callbacks come in the order begin, scale, end. Returning false from onScaleBegin cancels the
     * start. Returning false from onScale keeps the previous span, so the next delta accumulates.
     */
    public interface ZoomListener {
        public void onScaleEnd(ZoomGestureDetector detector);

        public boolean onScale(ZoomGestureDetector detector);

        public boolean onScaleBegin(ZoomGestureDetector detector);
    }

    /**
     * Defaults let every gesture begin but never accept an update. The previous span therefore
     * stays at its begin value, so the factor is measured from the gesture's start.
     */
    public static class ZoomListenerAdapter implements ZoomListener {

        @Override
        public boolean onScale(ZoomGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ZoomGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ZoomGestureDetector detector) {
            // Intentionally empty
        }
    }

    public ZoomGestureDetector(Context context, ZoomListener listener) {
        this(context, listener, null);
    }

    /**
     * The handler is passed only to the nested GestureDetector used for double-tap detection.
     */
    public ZoomGestureDetector(Context context, ZoomListener listener, Handler handler) {
        mContext = context;
        mListener = listener;
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        mMinSpan = context.getResources().getDimensionPixelSize(R.dimen.call_config_minScalingSpan);

        mHandler = handler;

        final ApplicationInfo appInfo = context.getApplicationInfo();
        final int targetSdkVersion = appInfo.targetSdkVersion;
        // Quick zoom is turned on only for apps targeting above JELLY_BEAN_MR2. Stylus scaling is
        // turned on only for apps targeting above LOLLIPOP_MR1. Either can be changed later
        // through its setter.
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Targeting above JBMR2, enable QuickZoom
            setQuickZoomEnabled(true);
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Targeting above LMR1, enable stylus button scaling
            setScalingEnabled(true);
        }
        Log.d(TAG,"mSpanSlop : " + mSpanSlop + ", mMinSpan : " + mMinSpan);
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        mScalingEnabled = scalingEnabled;
    }

    /**
     * Always returns true. Gesture state carries over between calls, so every event of the stream
     * must pass through here in order.
     */
    public boolean onTouchEvent(MotionEvent event) {
        mEventTime = event.getEventTime();

        final int action = event.getActionMasked();

        // Forward the event to check for double tap gesture
        if (mQuickZoomEnabled) {
            // Runs first, so a double tap seen on this event sets the anchor and MODE_DOUBLE_TAP
            // before the rest of the method reads the mode.
            mGestureDetector.onTouchEvent(event);
        }

        final int count = event.getPointerCount();

        final int actionButton = event.getButtonState();
        final boolean actionButtonDown = ((actionButton & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0);

        // Lifting the stylus button while button-dragging ends the gesture just like ACTION_UP or
        // ACTION_CANCEL.
        final boolean buttonUp = (mMode == MODE_BUTTON_DRAG) && !actionButtonDown;
        final boolean endGesture = (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)
                || buttonUp;

        // A new DOWN or any gesture end closes a running scale and clears the mode. An end returns
        // at once, so nothing below sees that event.
        if (action == MotionEvent.ACTION_DOWN || endGesture) {
            if (mInProgress) {
                mListener.onScaleEnd(this);
                mInProgress = false;
                mStartSpan = 0;
                mMode = MODE_NONE;
            } else if (isModeActive() && endGesture) {
                mInProgress = false;
                mStartSpan = 0;
                mMode = MODE_NONE;
            }
            if (endGesture) {
                return true;
            }
        }

        // Arms a stylus button drag only when no scale or mode is already running, with the press
        // point as anchor.
        if (!mInProgress && mScalingEnabled && !isModeActive() && !endGesture && actionButtonDown) {
            mAnchorX = event.getX();
            mAnchorY = event.getY();
            mMode = MODE_BUTTON_DRAG;
            mStartSpan = 0;
        }

        // Any change in the pointer set resets the baseline spans below. Without this the begin or
        // end of a finger would show up as a sudden scale jump.
        final boolean configChange = action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_DOWN || buttonUp;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On POINTER_UP the lifting pointer still appears in the event. It is skipped, and div
        // drops by one, so the focus and span reflect the fingers that remain.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        float sumX = 0;
        float sumY = 0;
        final int div = pointerUp ? count - 1 : count;
        final float focusX;
        final float focusY;
        if (isModeActive()) {
            // Anchored modes scale around the point where the gesture started
            focusX = mAnchorX;
            focusY = mAnchorY;
            // Screen y grows downward, so this is true when the pointer is above the anchor.
            mFocusMovingUp = (event.getY() < focusY);
        } else {
            for (int i = 0; i < count; i++) {
                // Determine focal point
                if (skipIndex == i) {
                    continue;
                }
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            focusX = sumX / div;
            // For example, pointers at (100,200) and (300,400) give a focus of (200,300).
            focusY = sumY / div;
        }
        float devSumX = 0;
        float devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }

            devSumX += Math.abs(event.getX(i) - focusX);
            devSumY += Math.abs(event.getY(i) - focusY);
        }

        // Average deviation from the focal point, doubled into a diameter
        final float devX = (devSumX / div) * 2;
        final float devY = (devSumY / div) * 2;
        float spanX = devX;
        float spanY = devY;
        // In the example above, devX and devY are each ((100+100)/2)*2 = 200, so the span is
        // hypot(200,200) ≈ 283. Anchored modes use only the vertical spread from the anchor.
        float span = isModeActive() ? spanY : (float) Math.hypot(spanX, spanY);

        boolean wasInProgress = mInProgress;
        mFocusX = focusX;
        mFocusY = focusY;
        // In pointer mode, a span below mMinSpan or a change in the pointer set ends the current
        // scale. wasInProgress keeps the record, so the begin check below can restart at once on
        // the new baseline.
        if (!isModeActive() && mInProgress && (span < mMinSpan || configChange)) {
            mListener.onScaleEnd(this);
            mInProgress = false;
            mStartSpan = span;
        }
        if (configChange) {
            mPrevSpanX = mSpanX = spanX;
            mPrevSpanY = mSpanY = spanY;
            mPrevSpan = mSpan = span;
            mStartSpan = span;
        }

        // Anchored modes start after moving just beyond the slop. Pointer mode requires a real
        // finger spread of at least mMinSpan.
        final int spanSignificance = isModeActive() ? mSpanSlop : mMinSpan;
        if (!mInProgress && span >= spanSignificance
                && (wasInProgress || Math.abs(span - mStartSpan) > mSpanSlop)) {
            mPrevSpanX = mSpanX = spanX;
            mPrevSpanY = mSpanY = spanY;
            mPrevSpan = mSpan = span;
            mStartTime = mEventTime;
            // The listener decides whether the gesture really starts. With a false return, the
            // begin check runs again on later events.
            mInProgress = mListener.onScaleBegin(this);
        }

        if (action == MotionEvent.ACTION_MOVE) {
            mSpanX = spanX;
            mSpanY = spanY;
            mSpan = span;

            boolean updatePrev = true;
            if (mInProgress) {
                // A false return keeps the previous values, so the next factor measures against an
                // older baseline.
                updatePrev = mListener.onScale(this);
            }

            if (updatePrev) {
                mPrevSpanX = mSpanX;
                mPrevSpanY = mSpanY;
                mPrevSpan = mSpan;
                // mStartTime moves only when the previous span does, so getTimeDelta spans the
                // same interval as getScaleFactor.
                mStartTime = mEventTime;
            }
        }

        return true;
    }

    /**
     * The nested detector is built on first enable and kept afterwards. Disabling only stops
     * events from being forwarded to it.
     */
    public void setQuickZoomEnabled(boolean enabled) {
        mQuickZoomEnabled = enabled;
        if (enabled) {
            if (mGestureDetector == null) {
                final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        mAnchorX = event.getX();
                        mAnchorY = event.getY();
                        mMode = MODE_DOUBLE_TAP;
                        return true;
                    }
                };
                mGestureDetector = new GestureDetector(mContext, gestureListener, mHandler);
            }
        }
    }

    private boolean isModeActive() {
        return mMode != MODE_NONE;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public boolean isQuickZoomEnabled() {
        return mQuickZoomEnabled;
    }

    public boolean isScalingEnabled() {
        return mScalingEnabled;
    }
    
    public float getFocusX() {
        return mFocusX;
    }
    
    public float getFocusY() {
        return mFocusY;
    }
    
    public float getCurrentSpan() {
        return mSpan;
    }
    
    public float getCurrentSpanX() {
        return mSpanX;
    }
    
    public float getCurrentSpanY() {
        return mSpanY;
    }
    
    public float getPreviousSpan() {
        return mPrevSpan;
    }
    
    public float getPreviousSpanX() {
        return mPrevSpanX;
    }
    
    public float getPreviousSpanY() {
        return mPrevSpanY;
    }
    
    public float getScaleFactor() {
        float scale = 1f;
        if (isModeActive()) {
            // Moving below the anchor while the span grows zooms in, and so does moving above it
            // while the span shrinks. For example, a prevSpan of 100 and span of 120 below the
            // anchor give factor 0.5*0.2 = 0.1, so the scale is 1.1.
            boolean scaleUp = (mFocusMovingUp && mSpan < mPrevSpan) || (!mFocusMovingUp && mSpan > mPrevSpan);
            float factor = HALF_FACTOR * Math.abs(1 - (mSpan / mPrevSpan));
            // Guards the division done just above. A zero or negative previous span yields a
            // neutral scale of 1 whatever factor came out.
            if (mPrevSpan <= 0) {
                scale = 1;
            } else {
                scale = scaleUp ? 1 + factor : 1 - factor;
            }
        } else {
            // Plain ratio of spans: going from 100 to 120 gives 1.2, and with no previous span the
            // result is 1.
            scale = mPrevSpan > 0 ? mSpan / mPrevSpan : 1;
        }
        return scale;
    }
    
    public long getTimeDelta() {
        return mEventTime - mStartTime;
    }
    
    public long getEventTime() {
        return mEventTime;
    }
}
