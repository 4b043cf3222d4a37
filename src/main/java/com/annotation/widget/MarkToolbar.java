/*
 * Annotation toolbar that switches between a collapsed start button and an expanded row of brush,
 * fluorescent, eraser, clear and color buttons, and relays choices to the inherited
 * PenToolListener. Expanding calls previewPen, collapsing calls undoStroke, and pen or color
 * changes call applyPen. The clear button calls clearCanvas without changing the pen.
 * ToolbarStateListener is told of each expand or collapse and of each drag step. selectedView
 * tracks the active pen button, while the color button toggles a PopupWindow of swatches built in
 * initPopup. Touches go to a GestureDetector from both onInterceptTouchEvent and onTouchEvent, so
 * a drag that starts on a child can still move the toolbar.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.annotation.R;
import com.annotation.model.PenType;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class MarkToolbar extends BaseAnnotationToolbar {
    private static final String TAG = "MarkToolbar";


    private ConstraintLayout startMarkView;
    private ImageView stopMarkView;
    private MarkView brushPenView;
    private MarkView fluorescentPenView;
    private MarkView eraserView;
    private MarkView clearView;
    private MarkView colorView;
    /**
     * The active pen button: brushPenView, fluorescentPenView or eraserView. It starts as the
     * brush in initLayout and never points to the clear or color button.
     */
    private MarkView selectedView;


    /**
     * Only stored through setToolbarHeight; nothing in this class reads it.
     */
    public int toolbarHeight;
    /**
     * Set by the stop button and consumed by the next hideToolbar, which keeps the start button
     * visible and then resets the flag.
     */
    private boolean stopClicked;
    private boolean contentOnlyMode;
    /**
     * This initializer, and those of annotationEnabled and skipNotify, run after the superclass
     * constructor has already called initLayout and initPopup. Any value those methods give these
     * fields is therefore overwritten. Fields assigned there, such as toolbarType and the view
     * references, keep their values because they have no initializer.
     */
    private boolean marking = false;
    private boolean annotationEnabled = true;
    private boolean visible;
    private int toolbarType;


    private View toolbarLayout;
    private View funLayout;
    private ColorImage redColorImage;
    private ColorImage blueColorImage;

    /**
     * Static, so it is shared by every instance. It is true from DOWN or MOVE until UP or CANCEL.
     */
    public static boolean touching;
    /**
     * Raw screen position of the previous drag point, truncated to int. It is set on DOWN,
     * advanced after each scroll and reset to 0 on UP or CANCEL.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Static, so it is shared by every instance. showToolbar sets it and hideToolbar clears it.
     */
    public static boolean toolbarExpanded;
    private ToolbarStateListener toolbarListener;
    private GestureDetector gestureDetector;
    private DragGestureListener gestureListener;
    private boolean hasDragged;
    /**
     * One-shot flag: when set, the next showToolbar or hideToolbar skips its PenToolListener call
     * and clears the flag.
     */
    private boolean skipNotify = false;

    public interface ToolbarStateListener {


        /**
         * Called at the end of showToolbar with true and of hideToolbar with false, after the
         * toolbar's own state is updated.
         */
        void onStateChanged(MarkToolbar markToolbar, boolean marking);

        /**
         * dx and dy are the movement since the previous scroll event; the return value becomes
         * onScroll's result, which decides whether the gesture is intercepted.
         */
        boolean onDrag(float dx, float dy, MarkToolbar markToolbar);
    }

    public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // lastRawX moves forward after every call, so this is a step, not a total. A DOWN at
            // 100 followed by scrolls to 130 and 145 gives 30 and then 15. A raw 130.7 is stored
            // as 130, so the next step is measured from 130.
            float totalX = e2.getRawX() - lastRawX;
            float totalY = e2.getRawY() - lastRawY;

            boolean onDrag = false;
            if (toolbarListener != null) {
                onDrag = toolbarListener.onDrag(totalX, totalY, MarkToolbar.this);
            }

            lastRawX = (int) e2.getRawX();
            lastRawY = (int) e2.getRawY();
            return onDrag;
        }
    }


    private void initGestureDetector() {
        gestureListener = new DragGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // SimpleOnGestureListener also implements the double-tap callbacks, so the same listener
        // serves both. Its defaults return false except for the overridden onScroll.
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(gestureListener);
    }


    public boolean isAnnotationEnabled() {
        // For TYPE_DEFAULT annotation is always enabled, whatever setAnnotationEnabled was given.
        if (toolbarType == BaseAnnotationToolbar.TYPE_DEFAULT) {
            return true;
        }
        return annotationEnabled;
    }

    public boolean isMarking() {
        return marking;
    }

    public boolean isVisible() {
        return visible;
    }


    /**
     * Expands the toolbar: it shows the function row, hides the start button and closes any open
     * color popup. It then previews the current pen and color, and only after that sets marking
     * and the shared expanded flag before notifying the state listener.
     */
    public void showToolbar() {


        toolbarLayout.setBackgroundResource(R.drawable.annotation_bg_white_tool_style);
        funLayout.setVisibility(VISIBLE);
        startMarkView.setVisibility(GONE);
        if (isPopupShowing()) {
            dismissPopup();
        }

        if (skipNotify) {
            skipNotify = false;
        } else {
            if (annotationListener != null) {
                annotationListener.previewPen(currentPen,currentColor);
            }
        }
        marking = true;
        toolbarExpanded = true;

        if (toolbarListener != null) {
            toolbarListener.onStateChanged(this, true);
        }

    }

    public void hideToolbar() {
        toolbarLayout.setBackground(null);
        funLayout.setVisibility(GONE);
        // After collapsing, the start button shows only when stop was pressed or content-only mode
        // is on; otherwise both the row and the start button are GONE.
        startMarkView.setVisibility((stopClicked || contentOnlyMode) ? VISIBLE : GONE);
        stopClicked = false;
        if (isPopupShowing()) {
            dismissPopup();
        }

       if (skipNotify) {
           skipNotify = false;
       }else {
           if (annotationListener != null) {
               // Collapsing asks the PenToolListener to undo a stroke unless skipNotify suppresses
               // it.
               annotationListener.undoStroke();
           }
       }

        marking = false;
        toolbarExpanded = false;
        // Drag state is reset so the next expansion begins with hasDragged false.
        hasDragged = false;

        if (toolbarListener != null) {
            toolbarListener.onStateChanged(this, false);
        }

    }

    public void hideIfMarking() {

        // Both checks are needed because setMarking can change marking without touching the row's
        // visibility.
        if (funLayout.getVisibility() == VISIBLE && marking) {
            hideToolbar();
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                // Records the start point that the first onScroll step is measured from.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                touching = false;
                lastRawX = 0;
                lastRawY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastRawX = 0;
                lastRawY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            default:
                break;
        }

        // The detector sees every event passing through here and returns true when onScroll's
        // onDrag returned true, which steals the gesture from the children. Because of the
        // short-circuit, the base class's tap-versus-drag check runs only when the detector
        // returns false.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // After interception, the remaining events arrive here, so feeding the detector keeps drag
        // steps flowing. The method always returns false.
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                lastRawX = 0;
                lastRawY = 0;
                break;
            default:
                break;
        }

        if (startMarkView.getVisibility() == VISIBLE) {

        }
        return false;
    }


    public void setAnnotationEnabled(boolean enable) {
        // TYPE_DEFAULT ignores this call, matching isAnnotationEnabled.
        if (toolbarType == BaseAnnotationToolbar.TYPE_DEFAULT) {
            return;
        }
        annotationEnabled = enable;
    }

    public void setContentOnlyMode(boolean contentOnlyMode) {
        this.contentOnlyMode = contentOnlyMode;
        // Content-only mode shows just the start button with no background. Leaving it restores
        // the expanded look without calling previewPen or touching marking.
        toolbarLayout.setBackground(this.contentOnlyMode ? null : getResources().getDrawable(R.drawable.annotation_bg_white_tool_style));
        funLayout.setVisibility(this.contentOnlyMode ? GONE : VISIBLE);
        startMarkView.setVisibility(this.contentOnlyMode ? VISIBLE : GONE);
    }


    /**
     * Sets the color without notifying the listener, unlike onColorSelected. markColor must be
     * non-null, since switching on a null String throws NullPointerException. A string outside the
     * four constants leaves the pen icons unchanged and gives colorView null drawables from
     * getColorIcon.
     */
    public void setCurrentColor(String markColor) {
        currentColor = markColor;
        colorView.setIconColor(true, currentColor);
        colorView.setChecked(true);
        colorView.setUncheckDrawable(getColorIcon());
        colorView.setCheckedDrawable(getColorIcon());

        switch (currentColor) {
            case RED_COLOR:
                setMarkViewIcon(R.drawable.annotation_icon_red_mark, brushPenView);
                setMarkViewIcon(R.drawable.annotation_light_pen_red, fluorescentPenView);
                break;
            case YELLOW_COLOR:
                setMarkViewIcon(R.drawable.annotation_icon_yellow_mark, brushPenView);
                setMarkViewIcon(R.drawable.annotation_high_ffc700, fluorescentPenView);
                break;
            case BLACK_COLOR:
                setMarkViewIcon(R.drawable.annotation_pen_1f1f1f, brushPenView);
                setMarkViewIcon(R.drawable.annotation_light_pen_black, fluorescentPenView);
                break;
            case BLUE_COLOR:
                setMarkViewIcon(R.drawable.annotation_icon_blue_mark, brushPenView);
                setMarkViewIcon(R.drawable.annotation_light_pen_blue, fluorescentPenView);
                break;
            default:
                break;
        }
    }

    public void setCurrentPen(PenType penType) {
        currentPen = penType;
        // This goes through onMarkViewChecked, which stores the pen and calls applyPen. If that
        // button is already selected it returns early, so setCurrentPen(OPAQUE) while the brush is
        // active sends nothing.
        switch (currentPen) {
            case OPAQUE:
                onMarkViewChecked(brushPenView, true);
                break;
            case TRANSLUCENT:
                onMarkViewChecked(fluorescentPenView, true);
                break;
            case ERASER:
                onMarkViewChecked(eraserView, true);
                break;
            default:
                break;
        }
    }

    public void setHasDraged(boolean hasDraged) {
        this.hasDragged = hasDraged;
    }

    public boolean hasDragged() {
        return hasDragged;
    }

    public void setMarking(boolean marking) {
        this.marking = marking;
    }

    public void setOnMarkToolbarListener(ToolbarStateListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    public void setToolbarHeight(int height) {
        this.toolbarHeight = height;
    }

    /**
     * The new type takes effect for isAnnotationEnabled and for the next popup width; the color
     * icon is refreshed first from currentColor.
     */
    public void setToolbarType(int type) {

        colorView.setIconColor(true, currentColor);
        toolbarType = type;

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    /**
     * Keeps the visible flag and the view visibility in step; calling setVisibility directly does
     * not update the flag.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void onMarkViewChecked(MarkView markView, boolean checked) {
        // Uncheck events and re-checks of the active button are ignored, so only a switch to
        // another button acts.
        if (!checked) {
            return;
        }
        if (markView == selectedView) {
            return;
        }
        // Clear acts as a momentary button: the active pen stays checked, clear is unchecked again
        // and the canvas is cleared. The pen and color stay the same and applyPen is not called.
        if (markView == clearView) {       
            selectedView.setChecked(true);
            markView.setChecked(false);
            dismissPopup();
            if (annotationListener != null) {
                annotationListener.clearCanvas();
            }
            return;
        }

        // Each pen branch moves the selected style and check from the old button to the new one
        // before replacing selectedView, so exactly one pen button looks selected.
        if (markView == brushPenView) {
            currentPen = PenType.OPAQUE;
            selectedView.setButtonStyle(false);
            markView.setButtonStyle(true);
            selectedView.setChecked(false);
            selectedView = markView;
        }

        if (markView == fluorescentPenView) {
            currentPen = PenType.TRANSLUCENT;
            selectedView.setButtonStyle(false);
            markView.setButtonStyle(true);
            selectedView.setChecked(false);
            selectedView = markView;
        }
        if (markView == eraserView) {
            currentPen = PenType.ERASER;
            selectedView.setButtonStyle(false);
            markView.setButtonStyle(true);
            selectedView.setChecked(false);
            selectedView = markView;
        }


        // This runs for any button that got past the clear check, even one outside the three pen
        // branches, in which case applyPen resends the unchanged pen.
        dismissPopup();
        if (annotationListener != null) {
            annotationListener.applyPen(currentPen,currentColor);
        }
    }

    /**
     * Maps a swatch id to its color constant and recolors both pen icons, as setCurrentColor does,
     * but also closes the popup and applies the pen.
     */
    private void onColorSelected(View view) {
        if (view.getId() == R.id.mark_color_select_blue_iv) {
            currentColor = BLUE_COLOR;
            setMarkViewIcon(R.drawable.annotation_icon_blue_mark, brushPenView);
            setMarkViewIcon(R.drawable.annotation_light_pen_blue, fluorescentPenView);
        }
        if (view.getId() == R.id.mark_color_select_yellow_iv) {
            currentColor = YELLOW_COLOR;
            setMarkViewIcon(R.drawable.annotation_icon_yellow_mark, brushPenView);
            setMarkViewIcon(R.drawable.annotation_high_ffc700, fluorescentPenView);
        }
        if (view.getId() == R.id.mark_color_select_black_iv) {
            currentColor = BLACK_COLOR;
            setMarkViewIcon(R.drawable.annotation_pen_1f1f1f, brushPenView);
            setMarkViewIcon(R.drawable.annotation_light_pen_black, fluorescentPenView);
        }
        if (view.getId() == R.id.mark_color_select_red_iv) {
            currentColor = RED_COLOR;
            setMarkViewIcon(R.drawable.annotation_icon_red_mark, brushPenView);
            setMarkViewIcon(R.drawable.annotation_light_pen_red, fluorescentPenView);
        }

        // The color button shows the new color in both check states, so toggling it does not
        // change its icon.
        colorView.setIconColor(true, currentColor);
        colorView.setChecked(true);
        colorView.setUncheckDrawable(getColorIcon());
        colorView.setCheckedDrawable(getColorIcon());

        dismissPopup();
        if (annotationListener != null) {
            annotationListener.applyPen(currentPen, currentColor);
        }
    }

    private void setMarkViewIcon( int drawableId, MarkView markView) {
        // The same drawable is used for both states, so pen icons show color, and selection is
        // shown by setButtonStyle.
        markView.setCheckedDrawable(getResources().getDrawable(drawableId));
        markView.setUncheckDrawable(getResources().getDrawable(drawableId));
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root makes the layout's views children of the toolbar, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.annotation_layout_mark_toolbar, this);

        startMarkView = findViewById(R.id.mark_toolbar_start_mark_tv);
        stopMarkView = findViewById(R.id.mark_toolbar_stop_mark_iv);
        toolbarLayout = findViewById(R.id.mark_toolbar_ll);
        funLayout = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenView = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenView = findViewById(R.id.mark_fluorescent_pen_omv);
        eraserView = findViewById(R.id.mark_eraser_omv);
        clearView = findViewById(R.id.mark_clear_omv);
        colorView = findViewById(R.id.mark_color_omv);

        // The starting state matches the base defaults, red and OPAQUE: the brush is selected and
        // both pen icons are red.
        selectedView = brushPenView;
        selectedView.setButtonStyle(true);
        setMarkViewIcon(R.drawable.annotation_icon_red_mark, selectedView);
        setMarkViewIcon(R.drawable.annotation_light_pen_red, fluorescentPenView);

        colorView.setIconColor(true, currentColor);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.annotationMarkToolbar);
        // The type comes from XML and defaults to TYPE_DEFAULT. setToolbarType can change it
        // later.
        toolbarType = typedArray.getInt(R.styleable.annotationMarkToolbar_annotationbarType, TYPE_DEFAULT);
        typedArray.recycle();
        funLayout.setVisibility(VISIBLE);
        toolbarLayout.setBackgroundResource(R.drawable.annotation_bg_white_tool_style);



        colorView.setIconColor(true, currentColor);

        startMarkView.setOnClickListener(v -> showToolbar());
        stopMarkView.setOnClickListener(v -> {
            // stopClicked must be set before hideToolbar, which reads it to keep the start button
            // visible.
            stopClicked = true;
            hideToolbar();
        });
        MarkView.OnCheckStateChangedListener onCheckStateChangedListener = (markView, b) -> onMarkViewChecked(markView, b);
        brushPenView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        fluorescentPenView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        eraserView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        clearView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        // The color button toggles the popup: one press opens it and the next closes it, whatever
        // check state it reports.
        colorView.setOnCheckStateChangedListener((markView, b) -> {
            if (isPopupShowing()) {
                dismissPopup();
            } else {

                // The popup's x offset is 89 dp, or 132 dp for TYPE_ALT.
                int w = DensityUtils.dp2px(getContext(), 89);
                if (toolbarType == TYPE_ALT) {
                    w = DensityUtils.dp2px(getContext(), 132);
                }
                int h = DensityUtils.dp2px(getContext(), 2) + DensityUtils.dp2px(getContext(), 94);
                int heightMeasure = getTop();
                if (toolbarType == TYPE_ALT ||toolbarType == TYPE_COMPACT) {
                    colorView.setUncheckDrawable(getColorIcon());
                    colorView.setCheckedDrawable(getColorIcon());
                }
                // The negative y offset lifts the popup above the anchor's bottom edge. If the
                // toolbar is 120 px tall and DensityUtils.dp2px(55) gives 165, the offset is -285.
                showPopup(toolbarLayout, w, -(toolbarLayout.getHeight() + DensityUtils.dp2px(55)), Gravity.START);
            }
        });

        // The detector is created during the superclass constructor; gestureDetector has no
        // initializer, so it is not reset afterwards.
        initGestureDetector();
    }

    @Override
    public void initPopup(Context context) {
        // Inflated without attaching, since the view becomes popup content rather than a toolbar
        // child.
        View view = LayoutInflater.from(context).inflate(R.layout.annotation_layout_mark_toolbar_color_selector, this, false);
        // The popup is 197 by 60 dp and focusable.
        popupWindow = new PopupWindow(view, DensityUtils.dp2px(getContext(), 197), DensityUtils.dp2px(getContext(), 60), true);


        // One listener serves every swatch, and onColorSelected tells them apart by view id.
        DebouncedClickListener colorClickListener = new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onColorSelected(v);
            }
        };


        view.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(colorClickListener);
        // The blue and red swatches are kept as ColorImage fields; black and yellow are only wired
        // here.
        blueColorImage = view.findViewById(R.id.mark_color_select_blue_iv);
        blueColorImage.setOnClickListener(colorClickListener);
        redColorImage = view.findViewById(R.id.mark_color_select_red_iv);
        redColorImage.setOnClickListener(colorClickListener);
        view.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(colorClickListener);
        view.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(colorClickListener);
    }

    /**
     * Every constructor ends in the base three-argument constructor, which runs initLayout and
     * then initPopup on this class.
     */
    public MarkToolbar(Context context) {
        super(context);

    }
    public MarkToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
