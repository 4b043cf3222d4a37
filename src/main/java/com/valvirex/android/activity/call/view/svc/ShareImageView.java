/*
 * A ViewFlipper that decodes a list of image files into bitmaps and shows each one as a child
 * view. Horizontal flings switch between the images. While sharing is active, a self-reposting
 * runnable tells a listener every 100 ms which local source is being shared. addImage loads the
 * views and starts that loop. The swipe animations keep currentPosition in step with the shown
 * child and pass it to the indicator listener. release stops the loop, removes the views, recycles
 * every bitmap and empties the image list.
 */
package com.valvirex.android.activity.call.view.svc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.log.L;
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

import com.valvirex.android.R;
import com.valvirex.android.business.ImageParams;
import com.jalrovik.util.image.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 使用bmp进行展示，占用内存。使用recycle处理
 * Shows a share image.
 */
public class ShareImageView extends ViewFlipper implements
        GestureDetector.OnGestureListener {

    private static final String TAG = ShareImageView.class.getSimpleName();

    /**
     * Minimum horizontal distance in pixels between the down and up points of a fling. For
     * example, a drag from x 300 to x 150 moves 150, which is over 120, so it shows the next
     * image.
     */
    private static final int FLING_MOVE_THRESHOLD = 120;

    private LayoutInflater layoutInflater;

    private OnClickListener onClickListener;

    private GestureDetector gestureDetector;

    private Animation animationLeftin, animationLeftout, animationRightin, animationRightout;

    private List<Bitmap> shareBitmaps;

    /**
     * Index of the shown image, kept within 0 to shareImageSize - 1 by the animation end
     * callbacks, which wrap it around.
     */
    private int currentPosition;

    /**
     * Set by addImage and cleared by release; the share loop stops at its next run once this is
     * false.
     */
    private boolean isSharing;

    private String localSourceId;

    private List<ImageParams> shareImages;

    private Runnable shareRunnable;

    private ShareImageEventListener shareImageEventListener;

    private CircleIndicatorListener indicatorListener;

    private boolean enableSwitch = true;

    /**
     * Taken from shareBitmaps, which addImage appends to without clearing. Two calls without a
     * release in between therefore count the images of both calls.
     */
    private int shareImageSize;

    /**
     * Handle for the one-shot timer from startShareCallback, kept so stopShareCallback can dispose
     * it.
     */
    private Disposable callbackDis;

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareImageView(Context context) {
        this(context, null);
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), this);

        layoutInflater = LayoutInflater.from(getContext());
        animationLeftin = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        animationLeftout = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        animationRightin = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        animationRightout = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);

        // showNext uses this animation. Its start posts the share runnable so sending continues
        // during the slide, and its end advances the position.
        animationLeftin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                requestLayout();
                post(shareRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentPosition++;
                // With 3 images, position 2 becomes 3, which is over 2, so it wraps to 0.
                if (currentPosition > shareImageSize - 1) {
                    currentPosition = 0;
                }

                // manually update the circle indicator
                if (indicatorListener != null) {
                    indicatorListener.updatePositon(currentPosition);
                }

                post(shareRunnable);
            }
        });

        animationRightin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                requestLayout();
                post(shareRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentPosition--;
                // With 3 images, position 0 becomes -1, so it wraps to 2.
                if (currentPosition < 0) {
                    currentPosition = shareImageSize - 1;
                }

                // manually update the circle indicator
                if (indicatorListener != null) {
                    indicatorListener.updatePositon(currentPosition);
                }

                post(shareRunnable);
            }
        });

        // Share loop on the view's message queue; each run reschedules itself 100 ms later while
        // its conditions hold.
        shareRunnable = new Runnable() {
            @Override
            public void run() {
                // Both animation callbacks and addImage post this runnable. Removing the other
                // pending copies first leaves a single 100 ms chain instead of several running in
                // parallel.
                removeCallbacks(shareRunnable);
                // The loop ends here once the id is null, sharing is off, or the displayed child
                // index is at or past the number of bitmaps.
                if (localSourceId != null && isSharing && shareBitmaps != null
                        && shareBitmaps.size() > getDisplayedChild()) {
                    if (shareImageEventListener != null) {
                        shareImageEventListener.onSendShareImage(localSourceId);
                    }

                    postDelayed(shareRunnable, 100);
                }
            }
        };

    }

    public void enableSwitch() {
        this.enableSwitch = true;
    }

    public void disableSwitch() {
        this.enableSwitch = false;
    }

    private void startShareCallback() {
          // Fires once after 100 ms, delivers on the main thread and checks the same conditions as
          // shareRunnable, but does not reschedule.
          callbackDis = Observable.timer(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((l) -> {
                if (localSourceId != null && isSharing && shareBitmaps != null
                        && shareBitmaps.size() > getDisplayedChild()) {
                    if (shareImageEventListener != null) {
                        shareImageEventListener.onSendShareImage(localSourceId);
                    }

                }
            });
    }

    private void stopShareCallback() {
        if (callbackDis != null && !callbackDis.isDisposed()) {
            callbackDis.dispose();
        }
    }

    /**
     * Stores the id and the caller's list by reference, then decodes each entry at its requested
     * width and height. Each bitmap goes into a newly inflated item that is added as a child, so
     * child order matches shareBitmaps order.
     */
    public void addImage(String localSourceId, ArrayList<ImageParams> shareImages) {
        this.localSourceId = localSourceId;
        this.shareImages = shareImages;
        // reset the current position
        this.currentPosition = 0;

        isSharing = true;

        if (shareBitmaps == null) {
            shareBitmaps = new ArrayList<Bitmap>();
        }

        if (this.shareImages != null && this.shareImages.size() > 0) {
            Bitmap bitmap = null;
            for(ImageParams params : this.shareImages){
                Log.d(TAG, params.toString());
                bitmap = BitmapUtil.convertFile2Bitmap(params.path, params.w, params.h);
                View view = layoutInflater.inflate(R.layout.call_shareimg_item, this, false);
                ImageView imageView = (ImageView)view.findViewById(R.id.img_view_share);
                if (params.orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(params.orientation);
                    // A rotated copy is made with filtering. The decoded original is recycled
                    // right after, because only the copy is kept and shown.
                    Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    shareBitmaps.add(bitmapRotate);
                    imageView.setImageBitmap(bitmapRotate);
                    bitmap.recycle();
                } else {
                    shareBitmaps.add(bitmap);
                    imageView.setImageBitmap(bitmap);

                }
                addView(view);
            }
            shareImageSize = shareBitmaps.size();

        }

        // Starts the share loop once the images are in place.
        post(shareRunnable);
    }

    public void setShareImageEventListener(ShareImageEventListener shareImageEventListener) {
        this.shareImageEventListener = shareImageEventListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // Kept so onSingleTapUp can report taps, since with several children touches go to the
        // gesture detector instead of the default click handling.
        super.setOnClickListener(onClickListener);
    }

    public void setCircleIndicatorListener(CircleIndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

    /**
     * Tears down what addImage built; call it before reusing the view for a new image set.
     */
    public void release() {
        // clear the source
        L.i(TAG, "release");
        removeAllViews();
        // Cancels any pending run; clearing isSharing also stops a run that is already queued
        // elsewhere.
        removeCallbacks(shareRunnable);
        shareImageSize = 0;
        currentPosition = 0;
        isSharing = false;

        // clear bitmaps
        if (shareBitmaps != null && shareBitmaps.size() > 0) {
            for (Bitmap bmp : shareBitmaps) {
                // Skips null entries and bitmaps already recycled, so a second release does not
                // recycle twice.
                if (bmp != null && bmp.isRecycled() == false){
                    bmp.recycle();
                }

            }
            shareBitmaps.clear();
        }

        if (shareImages != null) {
            // This is the list passed to addImage, so the caller's list is emptied too.
            shareImages.clear();
        }


    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With one image, nothing can be swiped, so normal view handling, including the click
        // listener, applies. With more than one, the detector handles both taps and flings.
        if(getChildCount()>1){
            return gestureDetector.onTouchEvent(event);
        }else{
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector receive the rest of the gesture, which it needs
        // to report taps and flings.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(this.onClickListener != null){
            this.onClickListener.onClick(ShareImageView.this);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // When switching is disabled, every fling is ignored and the current image stays.
        if(!enableSwitch){
            return false;
        }

        // left slide
        if (e1.getX() - e2.getX() > FLING_MOVE_THRESHOLD) {
            // The finger moved left by more than the threshold, for example from x 400 to x 250,
            // so the next image slides in from the right.
            setInAnimation(animationLeftin);
            setOutAnimation(animationLeftout);
            showNext();
            return true;
        } else if (e1.getX() - e2.getX() < -FLING_MOVE_THRESHOLD) {
            // swipe right
            setInAnimation(animationRightin);
            setOutAnimation(animationRightout);
            // The finger moved right by more than the threshold, so the previous image is shown
            // with the right-side animations.
            showPrevious();
            return true;
        }

        // Movements of 120 pixels or less either way leave the image unchanged.
        return false;
    }

    /**
     * Setting null stops the share loop at its next run without removing the images.
     */
    public void setLocalSourceId(String localSourceId) {
        this.localSourceId = localSourceId;
    }

    public interface ShareImageEventListener {
        void onSendShareImage(String localSourceId);
    }

    public interface CircleIndicatorListener {
        void updatePositon(int position);
    }

}
