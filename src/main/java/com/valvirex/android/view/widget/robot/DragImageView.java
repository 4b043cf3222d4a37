package com.valvirex.android.view.widget.robot;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

/**
 * The slide puzzle of the robot check: the puzzle picture with its cut-out piece, and a slider
 * under it. Dragging the slider moves the piece along the picture; when the finger lifts, the
 * listener gets the piece's left edge in the picture's own pixels, which the server checks.
 */
public class DragImageView extends LinearLayout {

    /** Slider steps over the piece's whole travel. */
    private static final int SLIDER_MAX = 1000;

    public interface DragListenner {
        /** The finger lifted; x is the piece's left edge in picture pixels. */
        void onDrag(float x);

        void onStartDrag();
    }

    private final FrameLayout imageFrame;
    private final ImageView backgroundImage;
    private final ImageView coverImage;
    private final SeekBar slider;
    private DragListenner dragListenner;
    private Bitmap backgroundBitmap;
    private Bitmap coverBitmap;
    private int coverY;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        imageFrame = new FrameLayout(context);
        backgroundImage = new ImageView(context);
        backgroundImage.setAdjustViewBounds(true);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageFrame.addView(backgroundImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageFrame.addView(coverImage, new FrameLayout.LayoutParams(0, 0, Gravity.START | Gravity.TOP));
        addView(imageFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        slider.setMax(SLIDER_MAX);
        addView(slider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                placeCover();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (dragListenner != null) {
                    dragListenner.onStartDrag();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (dragListenner != null) {
                    dragListenner.onDrag(coverLeftInPicture());
                }
            }
        });
        imageFrame.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> placeCover());
    }

    public void setDragListenner(DragListenner dragListenner) {
        this.dragListenner = dragListenner;
    }

    /**
     * @param background the picture with the hole
     * @param cover      the cut-out piece
     * @param original   the picture the piece was cut from
     * @param coverY     the piece's top edge in picture pixels
     */
    public void setUp(Bitmap background, Bitmap cover, Bitmap original, int coverY) {
        this.backgroundBitmap = background != null ? background : original;
        this.coverBitmap = cover;
        this.coverY = coverY;
        backgroundImage.setImageBitmap(backgroundBitmap);
        coverImage.setImageBitmap(coverBitmap);
        slider.setProgress(0);
        requestLayout();
        placeCover();
    }

    /** Drops the piece, so nothing of an earlier puzzle shows over the next picture. */
    public void resetCoverImage() {
        coverBitmap = null;
        coverImage.setImageBitmap(null);
    }

    /** Enables or disables the slider. */
    public void setSbImageState(boolean enabled) {
        slider.setEnabled(enabled);
    }

    /** Moves the slider and the piece back to the start. */
    public void reset() {
        slider.setProgress(0);
        placeCover();
    }

    /** Shown width of the picture over its own width. */
    private float scale() {
        if (backgroundBitmap == null || backgroundBitmap.getWidth() == 0 || backgroundImage.getWidth() == 0) {
            return 0;
        }
        return backgroundImage.getWidth() / (float) backgroundBitmap.getWidth();
    }

    private float coverLeftInPicture() {
        if (backgroundBitmap == null || coverBitmap == null) {
            return 0;
        }
        int travel = Math.max(0, backgroundBitmap.getWidth() - coverBitmap.getWidth());
        return travel * slider.getProgress() / (float) SLIDER_MAX;
    }

    private void placeCover() {
        float scale = scale();
        if (coverBitmap == null || scale == 0) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        int width = Math.round(coverBitmap.getWidth() * scale);
        int height = Math.round(coverBitmap.getHeight() * scale);
        if (params.width != width || params.height != height || params.topMargin != Math.round(coverY * scale)) {
            params.width = width;
            params.height = height;
            params.topMargin = Math.round(coverY * scale);
            coverImage.setLayoutParams(params);
        }
        coverImage.setTranslationX(coverLeftInPicture() * scale);
    }
}
