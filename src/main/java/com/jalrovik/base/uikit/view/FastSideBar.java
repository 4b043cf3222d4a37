package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.R;

/**
 * Vertical index bar. The letters sit in equal bands from top to bottom, and touching or dragging
 * reports the letter under the finger.
 */
public class FastSideBar extends View {

    /**
     * The letters shown in the side bar.
     */
    private CharSequence[] letters;

    /**
     * Text size of the letters
     */
    private float textSize;

    /**
     * Background drawing
     */
    private Drawable background;

    /**
     * Normal state text color
     */
    private int normalColor;
    /**
     * Selected text color
     */
    private int selectedColor;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Tagging index pointer , the default is -1
     */
    private int selectedIndex = -1;

    private final Context context;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        int oldSelected = selectedIndex;
        final SideBarListener listener = this.listener;
        // Maps y into equal bands. For height 260, 26 letters and y = 55: 55 / 260 * 26 = 5.5,
        // which truncates to 5. A touch outside the view gives an index outside the range, and the
        // bounds check below ignores it.
        final int index = letters == null ? -1 : (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchEnd();
                }
                // Clears the highlight once the finger lifts or the gesture is cancelled.
                selectedIndex = -1;
                invalidate();
                break;
            default:
                // Fires only when the band changes, so dragging within one letter sends no
                // repeats. onTouchStart is called before every letter change, not only on the
                // first touch.
                if (oldSelected != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onTouchStart();
                            listener.onTouchingLetterChanged(letters[index].toString());
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }

        // Every event is consumed. ACTION_CANCEL is handled like ACTION_UP, so it clears the
        // selection and calls onTouchEnd.
        return true;
    }

    /**
     * Initialize data , including colors, text size and background
     */
    private void initAttributes(@Nullable AttributeSet attrs) {
        Resources mResources = getResources();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FastSideBar);
        final int defaultNormalColor = Color.parseColor("#FF3876FF");
        final int defaultSelectedColor = Color.parseColor("#FF3876FF");
        Drawable mBackground = new ColorDrawable(mResources.getColor(android.R.color.transparent));
        normalColor = a.getColor(R.styleable.FastSideBar_sideTextColor,
                defaultNormalColor);
        selectedColor = a.getColor(R.styleable.FastSideBar_sideTextSelectColor,
                defaultSelectedColor);
        // getDimension returns this default unchanged, so 16 is raw pixels, not scaled by density.
        float defaultTextSize = 16;
        textSize = a.getDimension(R.styleable.FastSideBar_sideTextSize,
                defaultTextSize);
        background = a.getDrawable(R.styleable.FastSideBar_sideBackground);
        if (background == null) {
            background = mBackground;
        }

        // Recycled only after every attribute has been read. The TypedArray must not be used after
        // this.
        a.recycle();

        setBackground(background);
    }

    /**
     * Initialize
     */
    public FastSideBar(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    /**
     * Initialize data , including color , text, background, and size
     */
    public FastSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Initialize data , including color , text, background, and size
     */
    public FastSideBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setShowCharSequence supplies letters.
        if (letters == null || letters.length == 0) {
            return;
        }
        final int height = getHeight();
        final int width = getWidth();
        // Integer division leaves spare pixels at the bottom. With 250 px and 26 letters each band
        // is 9 px and 16 px are unused. Touch mapping uses float bands, so they drift slightly
        // from the drawn ones.
        final int singleHeight = height / letters.length;
        //Normal text color
        letterPaint.setColor(normalColor);
        letterPaint.setTextSize(textSize);
        letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
        //Selected text color
        selectedPaint.setColor(selectedColor);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTypeface(Typeface.DEFAULT);
        // The selected letter uses the default typeface with fake bold, while the others use the
        // bold typeface.
        selectedPaint.setFakeBoldText(true);
        for (int i = 0; i < letters.length; i++) {
            final String letter = letters[i].toString();
            if (i == selectedIndex) {
                // The baseline sits at the bottom edge of band i, and the text is centred
                // horizontally by its measured width.
                canvas.drawText(letter,
                        width / 2f - selectedPaint.measureText(letter) / 2f,
                        singleHeight * i + singleHeight, selectedPaint);
            } else {
                canvas.drawText(letter,
                        width / 2f - letterPaint.measureText(letter) / 2f,
                        singleHeight * i + singleHeight, letterPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The call back method, interface transmission data
     */
    private SideBarListener listener;

    /**
     * Sets touch listening
     */
    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        this.listener = listener;
    }

    /**
     * Set show string array
     */
    public void setShowCharSequence(CharSequence[] showCharSequence) {
        // The array is stored without copying. Later changes to it show on the next redraw.
        this.letters = showCharSequence;
        invalidate();
    }

    /**
     * Listener for touches on the side bar
     */
    public interface SideBarListener {
        /**
         * Called when a touch moves onto a new letter, before the letter is reported
         */
        void onTouchStart();

        /**
         * Called with the letter under the touch
         *
         * @param letter the touched letter
         */
        void onTouchingLetterChanged(String letter);

        /**
         * Called when the touch ends
         */
        void onTouchEnd();
    }
}
