/*
 * Annotation toolbar built on the whiteboard toolbar base. A start label expands a row of pen,
 * highlighter, eraser, clear and color buttons, and a stop icon collapses it again; each step
 * reports to the ToolbarCallback and to an expand/scroll listener. toolbarType, read from XML,
 * picks a permanently expanded bar (0) or a collapsible one (any other value). The pen buttons
 * behave as a radio group tracked by selectedPen, and the color button toggles a popup whose
 * swatches set the pen color. Drags on the expanded bar go through a GestureDetector and are
 * reported to the host as raw-coordinate deltas. Static flags share touch and expanded state
 * across all instances.
 */
package com.jalrovik.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvirex.android.R;
import com.jalrovik.common.util.DpUtil;
import com.jalrovik.common.widget.OnSingleClickListener;

import vulture.sharing.wb.view.PenType;

public class MarkToolbar extends BaseWhiteboardToolbar {

    /**
     * Static, so shared by all instances; true from down or move until up or cancel.
     */
    public static boolean isTouching;
    //标注工具条展开中 true为展开中 false 未开始标注
    public static boolean isMarkbarExpanded;

    private MarkView brushPenView;
    private MarkView fluorescentPenView;
    private MarkView eraserView;
    private MarkView clearView;
    private MarkView colorView;
    private ImageView blueColorIv;

    private MarkView selectedPen;

    private boolean expanded = false;
    private boolean annotationEnabled = false;
    private boolean ignoreClick = false;
    /**
     * Set by the host through setHasDraged and cleared whenever the stop icon collapses the bar.
     */
    private boolean hasDragged;

    private TextView startMarkTv;
    private ImageView stopMarkIv;
    private View toolbarLayout;
    private View funLayout;

    private OnMarkbarListener markbarListener;

    private MarkGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private int dragLeft;
    private int dragTop;
    /**
     * 0 means always expanded with no start or stop controls; any other value means collapsible.
     */
    private int toolbarType;

    public MarkToolbar(Context context) {
        super(context);
    }

    public MarkToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last raw touch position, truncated to whole pixels. It is the baseline for scroll deltas and
     * is moved forward by every onScroll.
     */
    private int downRawX;
    private int downRawY;

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated straight into this view. selectedPen starts as the brush so the
        // first pen change has a button to uncheck.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mark_toolbar, this);
        startMarkTv = (TextView) findViewById(R.id.mark_toolbar_start_mark_tv);
        stopMarkIv = (ImageView) findViewById(R.id.mark_toolbar_stop_mark_iv);
        toolbarLayout = findViewById(R.id.mark_toolbar_ll);
        funLayout = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenView = (MarkView) findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenView = (MarkView) findViewById(R.id.mark_fluorescent_pen_omv);
        eraserView = (MarkView) findViewById(R.id.mark_eraser_omv);
        clearView = (MarkView) findViewById(R.id.mark_clear_omv);
        colorView = (MarkView) findViewById(R.id.mark_color_omv);
        selectedPen = brushPenView;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarkToolbar);
        // Reads the first MarkToolbar styleable attribute; with no attribute set, the default 0
        // makes the bar expanded.
        toolbarType = a.getInt(0, 0);
        a.recycle();

        // In the expanded type both the start and stop controls stay hidden, so the bar can't be
        // collapsed by the user.
        if (toolbarType == 0) { //展开状态
            startMarkTv.setVisibility(GONE);
            stopMarkIv.setVisibility(GONE);
            funLayout.setVisibility(VISIBLE);

            toolbarLayout.setBackgroundResource(R.drawable.bg_mark_toolbar);
        } else {    //收起状态
            startMarkTv.setVisibility(VISIBLE);
            funLayout.setVisibility(GONE);
        }

        // Expands the bar and closes any open color popup. onMarkStart is skipped once when
        // ignoreClick was set by expandByClick, and that flag is consumed here. The expand
        // listener is told in both cases.
        startMarkTv.setOnClickListener(v -> {
            toolbarLayout.setBackgroundResource(R.drawable.bg_mark_toolbar_left_circle);
            funLayout.setVisibility(VISIBLE);
            stopMarkIv.setVisibility(VISIBLE);
            startMarkTv.setVisibility(GONE);

            if (isPopupShowing()) {
                dismissPopup();
            }
            if (ignoreClick) {
                ignoreClick = false;
            } else {
                if (listener != null) {
                    listener.onMarkStart(currentPen, currentPenColor);
                }
            }
            expanded = true;
            isMarkbarExpanded = true;
            if (markbarListener != null) {
                markbarListener.onMarkbarExpand(this, true);
            }
        });

        // Mirror of the start handler: it collapses the bar, suppresses onMarkStop once on
        // ignoreClick, and also resets hasDragged.
        stopMarkIv.setOnClickListener(v -> {
            toolbarLayout.setBackground(null);
            funLayout.setVisibility(GONE);
            startMarkTv.setVisibility(VISIBLE);
            if (isPopupShowing()) {
                dismissPopup();
            }
            if (ignoreClick) {
                ignoreClick = false;
            } else {
                if (listener != null) {
                    listener.onMarkStop();
                }
            }
            expanded = false;
            isMarkbarExpanded = false;
            hasDragged = false;
            if (markbarListener != null) {
                markbarListener.onMarkbarExpand(this, false);
            }
        });

        // One listener shared by the three pen buttons and the clear button; the color button gets
        // its own below.
        MarkView.OnCheckStateChangedListener onCheckStateChangedListener = (v, checked) -> {
            onMarkViewChecked(v, checked);
        };

        brushPenView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        fluorescentPenView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        eraserView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        clearView.setOnCheckStateChangedListener(onCheckStateChangedListener);
        // Toggles the color popup, whatever the button's checked state.
        colorView.setOnCheckStateChangedListener((v, checked) -> {
            if (isPopupShowing()) {
                dismissPopup();
            } else {
                // Offsets are 92dp, or 132dp for type 1, with a 2dp gap. The popup needs 94dp +
                // 2dp = 96dp. At density 2 that is 192 px: a toolbar whose top within its parent
                // is 300 px gets yOff -192, moving the drop-down upward.
                int xOff = DpUtil.dp2px(getContext(), 92);
                if (toolbarType == 1) {
                    xOff = DpUtil.dp2px(getContext(), 132);
                }
                int yOff = DpUtil.dp2px(getContext(), 2);
                int popupH = DpUtil.dp2px(getContext(), 94) + yOff;
                // show the popup above the toolbar when there is room for it
                if (getTop() > popupH) {
                    yOff = -popupH;
                }
                showPopup(toolbarLayout, xOff, yOff, Gravity.START);
            }
        });

        initGestureDetector();
    }

    @Override
    public void initPopup(Context context) {
        // Inflated with this as the parent for layout parameters but not attached. The popup is
        // 176dp by 44dp and focusable.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_mark_toolbar_color_selector, this, false);
        popupWindow = new PopupWindow(contentView, DpUtil.dp2px(getContext(), 176), DpUtil.dp2px(getContext(), 44), true);
        // All four color swatches share one handler, which tells them apart by view id.
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onColorSelected(v);
            }
        };
        contentView.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(clickListener);
        blueColorIv = (ImageView) contentView.findViewById(R.id.mark_color_select_blue_iv);
        blueColorIv.setOnClickListener(clickListener);
        contentView.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(clickListener);
        contentView.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(clickListener);
    }

    /**
     * Switches type at run time. Unlike initView, the collapsed branch clears the background and
     * leaves stopMarkIv's visibility and the expanded flag as they were.
     */
    public void setToolbarType(int type) {
        if (type == 0) {    //展开状态
            startMarkTv.setVisibility(GONE);
            stopMarkIv.setVisibility(GONE);
            funLayout.setVisibility(VISIBLE);
            toolbarLayout.setBackgroundResource(R.drawable.bg_mark_toolbar);
        } else {    //收起状态
            toolbarLayout.setBackground(null);
            startMarkTv.setVisibility(VISIBLE);
            funLayout.setVisibility(GONE);
        }
        this.toolbarType = type;
    }

    /**
     * Based on the start label's visibility, not on the expanded flag; the expanded type hides the
     * label, so it never reports collapsed.
     */
    public boolean isCollapsed() {
        return startMarkTv.getVisibility() == VISIBLE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The expanded type always reports enabled, and setAnnotationEnabled ignores it.
     */
    public boolean isAnnotationEnabled() {
        if (toolbarType == 0) {
            return true;
        } else {
            return annotationEnabled;
        }
    }

    /**
     * For collapsible bars this also shows or hides the whole toolbar.
     */
    public void setAnnotationEnabled(boolean annotationEnabled) {
        if (toolbarType != 0) {
            this.annotationEnabled = annotationEnabled;
            setVisibility(annotationEnabled ? VISIBLE : GONE);
        }
    }

    private static final String TAG = "MarkToolbar";


    /**
     * Any call with checked false, or for the already selected button, does nothing. Clear acts as
     * a momentary button: it re-checks the previous pen, unchecks itself, fires onMarkClear and
     * leaves currentPen alone. For example, with the brush selected, checking the eraser unchecks
     * the brush, sets ERASER and reports onPenChanged(ERASER, currentPenColor).
     */
    private void onMarkViewChecked(MarkView markView, boolean checked) {
        if (checked && markView != selectedPen) {
            if (markView == clearView) {
                selectedPen.setChecked(true);
                markView.setChecked(false);

                dismissPopup();

                if (listener != null) {
                    listener.onMarkClear();
                }
            } else {
                if (markView == brushPenView) {
                    currentPen = PenType.OPAQUE;
                    selectedPen.setChecked(false);
                    selectedPen = markView;
                }

                if (markView == fluorescentPenView) {
                    currentPen = PenType.TRANSLUCENT;
                    selectedPen.setChecked(false);
                    selectedPen = markView;
                }

                if (markView == eraserView) {
                    currentPen = PenType.ERASER;
                    selectedPen.setChecked(false);
                    selectedPen = markView;
                }
                dismissPopup();

                if (listener != null) {
                    listener.onPenChanged(currentPen, currentPenColor);
                }
            }
        }
    }

    /**
     * The same listener object serves scrolls and double taps; it overrides only onScroll, so
     * every other gesture gets the default behaviour.
     */
    private void initGestureDetector() {
        gestureListener = new MarkGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(gestureListener);
    }

    /**
     * Exact comparisons against the four constants; any other color returns null.
     */
    private Drawable getColorIcon() {
        if (currentPenColor == COLOR_BLUE) {
            return getResources().getDrawable(R.drawable.ic_mark_select_color_blue);
        } else if (currentPenColor == COLOR_YELLOW) {
            return getResources().getDrawable(R.drawable.ic_mark_select_color_yellow);
        } else if (currentPenColor == COLOR_BLACK) {
            return getResources().getDrawable(R.drawable.ic_mark_select_color_black);
        } else if (currentPenColor == COLOR_RED) {
            return getResources().getDrawable(R.drawable.ic_mark_select_color_red);
        }
        return null;
    }

    /**
     * An id that matches no swatch leaves the color unchanged. The color button is then checked
     * and both of its drawables get the new icon, so it shows in either state. Last, the popup
     * closes and onPenChanged reports the unchanged pen with the new color.
     */
    private void onColorSelected(View view) {
        if (view.getId() == R.id.mark_color_select_blue_iv) {
            currentPenColor = COLOR_BLUE;
        }

        if (view.getId() == R.id.mark_color_select_yellow_iv) {
            currentPenColor = COLOR_YELLOW;
        }

        if (view.getId() == R.id.mark_color_select_black_iv) {
            currentPenColor = COLOR_BLACK;
        }

        if (view.getId() == R.id.mark_color_select_red_iv) {
            currentPenColor = COLOR_RED;
        }

        colorView.setChecked(true);
        colorView.setUncheckDrawable(getColorIcon());
        colorView.setCheckedDrawable(getColorIcon());

        dismissPopup();

        if (listener != null) {
            listener.onPenChanged(currentPen, currentPenColor);
        }
    }

    /**
     * Programmatic expand that suppresses onMarkStart by setting ignoreClick first; does nothing
     * for the expanded type.
     */
    public void expandByClick() {
        if (toolbarType == 0) {
            return;
        }
        if (funLayout.getVisibility() == GONE) {
            ignoreClick = true;
            startMarkTv.performClick();
        }
    }

    public void collapseByClick() {
        if (toolbarType == 0) {
            return;
        }
        if (funLayout.getVisibility() == VISIBLE) {
            ignoreClick = true;
            stopMarkIv.performClick();
        }
    }

    /**
     * Unlike expandByClick, this lets the start handler fire onMarkStart, unless an ignoreClick is
     * still pending.
     */
    public void expand() {
        if (funLayout.getVisibility() == GONE) {
            startMarkTv.callOnClick();
        }
    }

    /**
     * Clicking the blue swatch goes through onColorSelected, so this ends with an onPenChanged
     * call carrying blue.
     */
    public void selectDefaultPen() {
        if (!brushPenView.isChecked()) {
            brushPenView.performClick();
        }
        blueColorIv.performClick();
    }

    public void collapse() {
        if (funLayout.getVisibility() == VISIBLE) {
            stopMarkIv.callOnClick();
        }
    }

    public void disableStartMark() {
        startMarkTv.setEnabled(false);
    }

    public void enableStartMark() {
        startMarkTv.setEnabled(true);
    }

    /**
     * Stored only for the host; nothing in this class reads them.
     */
    public void setDragLeft(int left) {
        dragLeft = left;
    }

    public void setDragTop(int top) {
        dragTop = top;
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public int getDragTop() {
        return dragTop;
    }

    public void setHasDraged(boolean hasDraged) {
        this.hasDragged = hasDraged;
    }

    public boolean isHasDragged() {
        return hasDragged;
    }


    /**
     * super here is the base toolbar's version, which intercepts once a drag passes the touch
     * slop. A drag that starts on a button therefore reaches onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_DOWN:
                isTouching = true;

                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Zeroed so the next gesture starts from a fresh down position.
                downRawX = 0;
                downRawY = 0;
                break;
        }


        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Always returns true so the rest of the gesture keeps arriving. Events go to the gesture
     * detector only while the start label is hidden, that is, when expanded or of the expanded
     * type.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            downRawX = 0;
            downRawY = 0;
        }


        if (startMarkTv.getVisibility() != VISIBLE) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void setOnMarkToolbarListener(OnMarkbarListener markbarListener) {
        this.markbarListener = markbarListener;
    }

    /**
     * onMarkbarScroll returns whether the host consumed the drag, and that becomes onScroll's
     * result.
     */
    public interface OnMarkbarListener {

        void onMarkbarExpand(MarkToolbar markToolbar, boolean isExpand);

        boolean onMarkbarScroll(float disRawX, float disRawY, MarkToolbar markToolbar);
    }

    public class MarkGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Deltas are measured from the previous reported position, not from the original down.
            // For example, with a baseline of 500 and e2 at 512.7, the delta is 12.7 and the new
            // baseline is 512.
            float disRawX = e2.getRawX() - downRawX;
            float disRawY = e2.getRawY() - downRawY;
            boolean handled = markbarListener != null && markbarListener.onMarkbarScroll(disRawX, disRawY, MarkToolbar.this);

            downRawX = (int) e2.getRawX();
            downRawY = (int) e2.getRawY();

            return handled;
        }
    }
}
