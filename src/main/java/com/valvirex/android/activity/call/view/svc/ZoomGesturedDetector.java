package com.valvirex.android.activity.call.view.svc;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valvirex.android.R;

/**
 * Pinch-scale detector. It also has two anchored modes, double-tap-and-drag and
 * stylus-button-drag, where the focal point stays at the start point and only vertical distance
 * drives the scale.
 */
public class ZoomGesturedDetector {
    private static final String TAG = "ZoomGesturedDetector";

    /**
     * The listener for receiving notifications when gestures occur.
     * If you want to listen for all the different gestures then implement
     * this interface. If you only want to listen for a subset it might
     * be easier to extend {@link SimpleOnZoomGestureListener}.
     */
    public interface OnZoomGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled.
         */
        boolean onZoom(ZoomGesturedDetector detector);

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onZoomBegin() may return false to ignore the
         * rest of the gesture.
         */
        boolean onZoomBegin(ZoomGesturedDetector detector);

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         * <p/>
         * Once a scale has ended, {@link ZoomGesturedDetector#getFocusX()}
         * and {@link ZoomGesturedDetector#getFocusY()} will return focal point
         * of the pointers remaining on the screen.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        void onZoomEnd(ZoomGesturedDetector detector);
    }

    /**
     * A convenience class to extend when you only want to listen for a subset
     * of scaling-related events. This implements all methods in
     * {@link OnZoomGestureListener} but does nothing.
     *
     * @see OnZoomGestureListener
     */
    public static class SimpleOnZoomGestureListener implements OnZoomGestureListener {

        public boolean onZoom(ZoomGesturedDetector detector) {
            return false;
        }

        public boolean onZoomBegin(ZoomGesturedDetector detector) {
            return true;
        }

        public void onZoomEnd(ZoomGesturedDetector detector) {
            // Intentionally empty
        }
    }



    private final Context mContext;
    private final OnZoomGestureListener mListener;

    private float mFocusX;
    private float mFocusY;
    private float mCurrSpanX;
    private float mCurrSpanY;
    private float mCurrSpan;
    private float mPrevSpanX;
    private float mPrevSpanY;
    private float mPrevSpan;

    private float mInitialSpan;
    private boolean mInProgress;
    private int mSpanSlop;
    private int mMinSpan;

    private Handler mHandler;

    private long mCurrTime;
    private long mPrevTime;

    private static final float SCALE_FACTOR = .5f;
    private static final long TOUCH_STABILIZE_TIME = 128; // ms
    private static final int ANCHORED_SCALE_MODE_NONE = 0;
    private static final int ANCHORED_SCALE_MODE_DOUBLE_TAP = 1;
    private static final int ANCHORED_SCALE_MODE_STYLUS = 2;
    private int mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;
    private float mAnchoredScaleStartX;
    private float mAnchoredScaleStartY;
    private boolean mEventBeforeOrAboveStartingGestureEvent;
    private GestureDetector mGestureDetector;


    /**
     * Creates a ZoomGesturedDetector with the supplied listener.
     * You may only use this constructor from a {@link android.os.Looper} thread.
     *
     * @param context  the application's context
     * @param listener the listener invoked for all the callbacks, this must
     *                 not be null.
     * @see android.os.Looper
     */
    public ZoomGesturedDetector(Context context, OnZoomGestureListener listener) {
        this(context, listener, null);
    }
    public ZoomGesturedDetector(Context context, OnZoomGestureListener listener, Handler handler) {
        mContext = context;
        mListener = listener;
        // Twice the system touch slop. A non-anchored gesture starts only after the span moves
        // this far from its initial value, and in anchored mode it is also the minimum span.
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        Resources res = context.getResources();
        mMinSpan = res.getDimensionPixelSize(R.dimen.config_minScalingSpan);
        mHandler = handler;

        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // mGestureDetector exists only once quick scale is enabled, which is why onTouchEvent
        // checks the flag before using it.
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Double-tap-drag is enabled by default for targets newer than JB MR2
            setQuickScaleEnabled(true);
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Stylus scale-with-button-drag is enabled by default for targets newer than Lollipop MR1
            setStylusScaleEnabled(true);
        }
        Log.d(TAG, "mSpanSlop : " + mSpanSlop + ", mMinSpan : " + mMinSpan);
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link OnZoomGestureListener}
     * when appropriate.
     * <p/>
     * <p>Applications should pass a complete and consistent event stream to this method.
     * A complete and consistent event stream involves all MotionEvents from the initial
     * ACTION_DOWN to the final ACTION_UP or ACTION_CANCEL.</p>
     *
     * @param event The event to process
     * @return true if the event was processed and the detector wants to receive the
     * rest of the MotionEvents in this event stream.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Stamped before any early return, so getEventTime reflects even the final UP.
        mCurrTime = event.getEventTime();

        final int action = event.getActionMasked();

        // Every event, including DOWN, must reach the inner detector so that onDoubleTap can
        // switch to anchored mode before the span is computed below.
        if (mQuickScaleEnabled) {
            mGestureDetector.onTouchEvent(event);
        }

        final int pointerCount = event.getPointerCount();
        final boolean isStylusButtonDown =
                (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;

        // Letting go of the stylus button ends a stylus-anchored gesture just as an UP would.
        final boolean anchoredScaleCancelled =
                mAnchoredScaleMode == ANCHORED_SCALE_MODE_STYLUS && !isStylusButtonDown;
        final boolean streamComplete = action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled;

        // A DOWN while in progress means the previous stream never finished, so it is closed
        // first. Anchored mode is cleared at stream end even if zooming never began, so the next
        // stream starts clean.
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            // Reset any scale in progress with the listener.
            // If it's an ACTION_DOWN we're beginning a new event stream.
            // This means the app probably didn't give us all the events.
            if (mInProgress) {
                mListener.onZoomEnd(this);
                mInProgress = false;
                mInitialSpan = 0;
                mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;
            } else if (inAnchoredScaleMode() && streamComplete) {
                mInProgress = false;
                mInitialSpan = 0;
                mAnchoredScaleMode = ANCHORED_SCALE_MODE_NONE;
            }
            if (streamComplete) {
                // Nothing is measured for UP, CANCEL or a cancelled anchored scale; the stream
                // simply ends.
                return true;
            }
        }

        if (!mInProgress && mStylusScaleEnabled && !inAnchoredScaleMode()
                && !streamComplete && isStylusButtonDown) {
            // Start of a button scale gesture
            mAnchoredScaleStartX = event.getX();
            mAnchoredScaleStartY = event.getY();
            mAnchoredScaleMode = ANCHORED_SCALE_MODE_STYLUS;
            mInitialSpan = 0;
        }

        final boolean configChange = action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_DOWN
                || anchoredScaleCancelled;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // A pointer going up is still part of this event, so it is left out of the sums and the
        // divisor. With three pointers and one lifting, div is 2.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;
        final int div = pointerUp ? pointerCount - 1 : pointerCount;


        final float firstRevisedX;
        final float firstRevisedY;
        if (inAnchoredScaleMode()) {
            // In anchored scale mode, the focal point is fixed at the point where the
            // gesture started.
            firstRevisedX = mAnchoredScaleStartX;
            firstRevisedY = mAnchoredScaleStartY;
            // Whether the pointer is above or below the anchor decides the zoom direction in
            // getScaleFactor.
            if (event.getY() < firstRevisedY) {
                mEventBeforeOrAboveStartingGestureEvent = true;
            } else {
                mEventBeforeOrAboveStartingGestureEvent = false;
            }
        } else {
            // Determine focal point
            float sumX = 0;
            float sumY = 0;
            for (int i = 0; i < pointerCount; i++) {
                if (skipIndex == i) continue;
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            firstRevisedX = sumX / div;
            firstRevisedY = sumY / div;
        }
        // Determine average deviation from focal point
        final float xSum;
        final float ySum;
        float devX = 0, devY = 0;
        for (int i = 0; i < pointerCount; i++) {
            if (skipIndex == i) continue;
            devX += Math.abs(event.getX(i) - firstRevisedX);
            devY += Math.abs(event.getY(i) - firstRevisedY);
        }
        xSum = devX;
        ySum = devY;

        /*
         * Span is the average distance between touch points through the focal point;
         * i.e. the diameter of the circle with a radius of the average deviation from
         * the focal point.
         */
        final float span, spanX = xSum / div * 2, spanY = ySum / div * 2;
        if (inAnchoredScaleMode()) {
            // Example: anchor y=500 and pointer y=400 give span 200. The x distance never counts
            // here.
            span = spanY; // The span only depends on the main scaling pointer in anchored mode
        } else {
            span = (float) Math.hypot(spanX, spanY);
        }
        // Dispatch begin/end events as needed.
        // If the configuration changes, notify the app to reset its current state by beginning
        // a fresh scale event stream.
        final boolean wasInProgress = mInProgress;
        mFocusX = firstRevisedX;
        mFocusY = firstRevisedY;

        // Ends the gesture when the fingers come closer than mMinSpan or the pointer set changes.
        // Anchored modes are exempt, and they end only with the stream.
        if (!inAnchoredScaleMode() && mInProgress && (span < mMinSpan || configChange)) {
            mListener.onZoomEnd(this);
            mInProgress = false;
            mInitialSpan = span;

        }
        // On a pointer change, previous and current values are made equal, so the first scale
        // factor afterwards is 1 rather than a jump.
        if (configChange) {
            mCurrSpanX = spanX;
            mPrevSpanX = mCurrSpanX;
            mCurrSpanY = spanY;
            mPrevSpanY = mCurrSpanY;
            mInitialSpan = mCurrSpan = span;
            mPrevSpan = mCurrSpan;
        }
        final int minSpan = inAnchoredScaleMode() ? mSpanSlop : mMinSpan;
        // wasInProgress lets a gesture just ended by a pointer change restart at once, without
        // crossing the slop again.
        if (!mInProgress && span >= minSpan && (wasInProgress || Math.abs(span - mInitialSpan) > mSpanSlop))
        {
            mCurrSpanX = spanX;
            mPrevSpanX = spanX;
            mCurrSpanY = spanY;
            mPrevSpanY = spanY;
            mPrevSpan = mCurrSpan = span;
            mPrevTime = mCurrTime;
            // The listener may refuse. In that case mInProgress stays false, and begin is retried
            // on later events.
            mInProgress = mListener.onZoomBegin(this);
        }

        // Handle motion; focal point and span/scale factor are changing.
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpanX = spanX;
            mCurrSpanY = spanY;
            mCurrSpan = span;

            boolean updatePrev = true;

            if (mInProgress) {
                updatePrev = mListener.onZoom(this);
            }
            // Previous values advance only when onZoom handles the event, so the scale factor and
            // getTimeDelta are measured from the last accepted event.
            if (updatePrev)
            {
                mPrevSpanX = mCurrSpanX;
                mPrevSpanY = mCurrSpanY;
                mPrevSpan = mCurrSpan;
                mPrevTime = mCurrTime;
            }
        }

        return true;
    }

    /**
     * @return {@code true} if an anchored (double-tap or stylus) scale mode is active.
     */
    private boolean inAnchoredScaleMode() {
        return mAnchoredScaleMode != ANCHORED_SCALE_MODE_NONE;
    }

    private boolean mQuickScaleEnabled;

    /**
     * Sets whether the associated context supports double-tap-and-hold to scale.
     * If it does, pressing again and holding after a double-tap gesture will result
     * in scaling with an anchored center.
     *
     * @param scales true if the associated context supports quick scaling.
     */
    public void setQuickScaleEnabled(boolean scales) {
        mQuickScaleEnabled = scales;
        if (mQuickScaleEnabled && mGestureDetector == null) {
            GestureDetector.SimpleOnGestureListener gestureListener =
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent event) {
                            // Double tap: start watching for a swipe
                            mAnchoredScaleStartX = event.getX();
                            mAnchoredScaleStartY = event.getY();
                            mAnchoredScaleMode = ANCHORED_SCALE_MODE_DOUBLE_TAP;
                            return true;
                        }
                    };
            mGestureDetector = new GestureDetector(mContext, gestureListener, mHandler);
        }
    }

    /**
     * Return whether the quick scale gesture, double tap and hold, should be used with
     * the current context.
     *
     * @return true if the associated Context supports quick scale gesture.
     * @see #setQuickScaleEnabled(boolean)
     */
    public boolean isQuickScaleEnabled() {
        return mQuickScaleEnabled;
    }

    private boolean mStylusScaleEnabled;

    /**
     * Sets whether the associated context supports a stylus scaling gesture: touch a stylus to
     * the screen, press and hold the button, then drag the stylus to adjust the zoom level.
     * Stylus scaling requires {@link MotionEvent#BUTTON_STYLUS_PRIMARY}
     * to be set on the event stream.
     *
     * @param scales true if the associated context supports scaling with a button-drag motion
     *               from a stylus
     */
    public void setStylusScaleEnabled(boolean scales) {
        mStylusScaleEnabled = scales;
    }

    /**
     * Return whether the stylus button-drag scaling gesture should be used with the current Context
     *
     * @return true if the associated Context supports button-drag scaling with a stylus
     * @see #setStylusScaleEnabled(boolean)
     */
    public boolean isStylusScaleEnabled() {
        return mStylusScaleEnabled;
    }

    /**
     * Returns {@code true} if a scale gesture is in progress.
     */
    public boolean isInProgress() {
        return mInProgress;
    }

    /**
     * Get the X coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focal point is between
     * each of the pointers forming the gesture.
     * <p/>
     * If {@link #isInProgress()} would return false, the result of this
     * function is undefined.
     *
     * @return X coordinate of the focal point in pixels.
     */
    public float getFocusX() {
        return mFocusX;
    }

    /**
     * Get the Y coordinate of the current gesture's focal point.
     * If a gesture is in progress, the focal point is between
     * each of the pointers forming the gesture.
     * <p/>
     * If {@link #isInProgress()} would return false, the result of this
     * function is undefined.
     *
     * @return Y coordinate of the focal point in pixels.
     */
    public float getFocusY() {
        return mFocusY;
    }

    /**
     * Return the average distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Distance between pointers in pixels.
     */
    public float getCurrentSpan() {
        return mCurrSpan;
    }

    /**
     * Return the average X distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Distance between pointers in pixels.
     */
    public float getCurrentSpanX() {
        return mCurrSpanX;
    }

    /**
     * Return the average Y distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Distance between pointers in pixels.
     */
    public float getCurrentSpanY() {
        return mCurrSpanY;
    }

    /**
     * Return the previous average distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Previous distance between pointers in pixels.
     */
    public float getPreviousSpan() {
        return mPrevSpan;
    }

    /**
     * Return the previous average X distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Previous distance between pointers in pixels.
     */
    public float getPreviousSpanX() {
        return mPrevSpanX;
    }

    /**
     * Return the previous average Y distance between each of the pointers forming the
     * gesture in progress through the focal point.
     *
     * @return Previous distance between pointers in pixels.
     */
    public float getPreviousSpanY() {
        return mPrevSpanY;
    }

    /**
     * Non-anchored mode returns the plain span ratio. Anchored mode returns a damped step whose
     * direction depends on the drag side.
     */
    public float getScaleFactor() {
        if (inAnchoredScaleMode()) {
            // Drag is moving up; the further away from the gesture
            // start, the smaller the span should be, the closer,
            // the larger the span, and therefore the larger the scale
            final boolean scaleUp =
                    (mEventBeforeOrAboveStartingGestureEvent && (mCurrSpan < mPrevSpan)) ||
                            (!mEventBeforeOrAboveStartingGestureEvent && (mCurrSpan > mPrevSpan));

            // Example: prev 200, curr 300, pointer below the anchor and moving away gives scaleUp;
            // spanDiff = |1 - 1.5| * 0.5 = 0.25, so the result is 1.25.
            final float spanDiff = (Math.abs(1 - (mCurrSpan / mPrevSpan)) * SCALE_FACTOR);
            // With prev span 0 or less, spanDiff is not a usable number, so 1 is returned.
            return mPrevSpan <= 0 ? 1 : scaleUp ? (1 + spanDiff) : (1 - spanDiff);
        }
        // Example: 300 / 200 gives 1.5. A zero previous span yields 1 instead of dividing by zero.
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
    }

    /**
     * Return the time difference in milliseconds between the previous
     * accepted scaling event and the current scaling event.
     *
     * @return Time difference since the last scaling event in milliseconds.
     */
    public long getTimeDelta() {
        return mCurrTime - mPrevTime;
    }

    /**
     * Return the event time of the current event being processed.
     */
    public long getEventTime() {
        return mCurrTime;
    }
}
