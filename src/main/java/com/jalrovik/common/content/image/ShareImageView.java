/*
 * Shows a list of images as pages of a ViewFlipper, moving between them on horizontal flings with
 * slide animations and reporting the page index to an indicator listener. setImages decodes each
 * file, rotates it if needed, adds one child view per bitmap and starts a main-thread loop that
 * asks the event listener for a capture every 100 ms while playing. reset stops that loop, removes
 * the views and recycles the bitmaps; because setImages appends, a caller replacing images resets
 * first. pause and resume only turn fling handling off and on.
 */
package com.jalrovik.common.content.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.common.content.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareImageView extends ViewFlipper implements GestureDetector.OnGestureListener {
    private static final String TAG = ShareImageView.class.getSimpleName();
    /**
     * Minimum horizontal travel in pixels between the down and up events for a fling to change
     * pages.
     */
    private static final int SWIPE_THRESHOLD = 120;
    private boolean gestureEnabled = true;

    private Context context;
    private Animation pushLeftIn, pushLeftOut, pushRightIn, pushRightOut;
    private LayoutInflater inflater;
    private List<ImageParams> imageParams;
    private List<Bitmap> bitmaps;
    private int imageCount;
    /**
     * Tracked separately from getDisplayedChild and updated only when an in-animation ends.
     */
    private int currentIndex;
    private GestureDetector gestureDetector;
    private View.OnClickListener onClickListener;
    /**
     * Gates the capture request in both tick loops.
     */
    private boolean isPlaying;
    private Runnable tickRunnable;
    private Disposable tickDisposable;
    private CircleIndicatorListener indicatorListener;
    private ShareEventListener eventListener;

    public ShareImageView(Context context) {
        this(context, null);
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        // Created here because onTouchEvent feeds it every event once more than one page exists.
        gestureDetector = new GestureDetector(getContext(), this);
        inflater = LayoutInflater.from(getContext());

        pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.uikit_push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.uikit_push_left_out);
        pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.uikit_push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.uikit_push_right_out);

        pushLeftIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Posting the tick at the start of a slide restarts the loop at once, so a capture
                // is requested while the new page comes in.
                ShareImageView.this.requestLayout();
                post(ShareImageView.this.tickRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A forward slide finished: the index wraps past the last page, e.g. with three
                // images 2 becomes 0.
                currentIndex++;
                if (currentIndex > imageCount - 1) {
                    currentIndex = 0;
                }

                if (indicatorListener != null) {
                    indicatorListener.onPageChanged(currentIndex);
                }

                post(tickRunnable);
            }
        });

        pushRightIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                ShareImageView.this.requestLayout();
                post(tickRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A backward slide finished: -1 wraps to imageCount - 1, e.g. 2 with three images.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = imageCount - 1;
                }

                if (indicatorListener != null) {
                    indicatorListener.onPageChanged(currentIndex);
                }

                post(tickRunnable);
            }
        });

        // Self-rescheduling loop: each run first cancels pending copies, so the extra posts from
        // animations and setImages merge into one 100 ms chain instead of stacking up.
        tickRunnable = () -> {
            // 先移除，避免重复投递
            removeCallbacks(tickRunnable);

            if (isPlaying) {
                // Capture is requested only while the displayed child index has a matching bitmap;
                // after reset empties the list, none is requested.
                if (bitmaps != null && bitmaps.size() > getDisplayedChild()) {
                    if (eventListener != null) {
                        eventListener.onCaptureRequested();
                    }
                }
            }
            postDelayed(tickRunnable, 100);
        };
    }

    /**
     * Emits every 100 ms, delivers on the main thread and runs the same capture check as
     * tickRunnable; the Disposable is kept so cancelTicker can stop it.
     */
    private void startTicker() {
        tickDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<Long>) tick -> {
                                    if (isPlaying) {
                                        if (bitmaps != null
                                                && bitmaps.size() > getDisplayedChild()) {
                                            if (eventListener != null) {
                                                eventListener.onCaptureRequested();
                                            }
                                        }
                                    }
                                });
    }

    private void cancelTicker() {
        // Guarded so a call before startTicker, or a second call, does nothing.
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
    }

    public void resume() {
        // Only onFling reads this flag; taps and the capture loop keep running while paused.
        gestureEnabled = true;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Removing callbacks stops the capture loop until setImages posts it again.
        removeAllViews();
        removeCallbacks(tickRunnable);

        imageCount = 0;
        currentIndex = 0;
        isPlaying = true;

        // Bitmaps are recycled only after removeAllViews above has detached the ImageViews that
        // draw them.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }

        // setImages stores the caller's list reference, so this clears that same list object.
        if (imageParams != null) {
            imageParams.clear();
        }
    }

    public void pause() {
        gestureEnabled = false;
    }

    /**
     * Appends rather than replaces: existing views and bitmaps stay unless reset ran first, and
     * imageCount counts all of them.
     */
    public void setImages(List<ImageParams> imageParams) {
        this.imageParams = imageParams;
        currentIndex = 0;
        isPlaying = true;

        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }

        if (imageParams != null && imageParams.size() > 0) {
            for (ImageParams s : imageParams) {
                Log.d(TAG, s.toString());
                // Each file at s.path is decoded with the requested width and height.
                Bitmap bmp = BitmapUtil.convertFile2Bitmap(s.path, s.w, s.h);

                View view = inflater.inflate(R.layout.item_call_shareimg, this, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_view_share);
                // A nonzero orientation is applied as a rotation in degrees; e.g. 90 turns a
                // 400×300 bitmap into 300×400, and the unrotated source is recycled once the copy
                // exists.
                if (s.orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(s.orientation);
                    Bitmap rotateBitmap =
                            Bitmap.createBitmap(
                                    bmp,
                                    0,
                                    0,
                                    bmp.getWidth(),
                                    bmp.getHeight(),
                                    matrix,
                                    true);
                    bitmaps.add(rotateBitmap);
                    imageView.setImageBitmap(rotateBitmap);

                    bmp.recycle();

                } else {
                    bitmaps.add(bmp);
                    imageView.setImageBitmap(bmp);
                }

                addView(view);
            }
            imageCount = bitmaps.size();
        }

        // Starts or restarts the capture loop even when no images were given.
        post(tickRunnable);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector keeps receiving the moves and up
        // event it needs for fling and tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With several pages the detector consumes touches, so single taps are forwarded to the
        // stored click listener here.
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!gestureEnabled) {
            return false;
        }
        // Start x minus end x is positive for a leftward swipe: 500 to 350 gives 150 and shows the
        // next page, while 500 to 400 gives 100 and is ignored.
        if (e1.getX() - e2.getX() > SWIPE_THRESHOLD) {
            setInAnimation(pushLeftIn);
            setOutAnimation(pushLeftOut);
            showNext();
            return true;
        }
        if (e1.getX() - e2.getX() < -SWIPE_THRESHOLD) {
            setInAnimation(pushRightIn);
            setOutAnimation(pushRightOut);
            showPrevious();
            return true;
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With one page or none, default view touch handling applies, including the click listener
        // set on super.
        if (getChildCount() > 1) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Kept locally for onSingleTapUp and also passed to super for the single-page path.
        this.onClickListener = l;
        super.setOnClickListener(l);
    }

    public void setCircleIndicatorListener(CircleIndicatorListener l) {
        this.indicatorListener = l;
    }

    public interface CircleIndicatorListener {
        void onPageChanged(int pageIndex);
    }

    public void setShareImageEventListener(ShareEventListener l) {
        this.eventListener = l;
    }

    public interface ShareEventListener {
        void onCaptureRequested();
    }
}
