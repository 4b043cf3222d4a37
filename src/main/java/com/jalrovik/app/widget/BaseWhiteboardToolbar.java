/*
 * Abstract LinearLayout base for whiteboard toolbars: it holds the selected pen type and color, an
 * optional popup window and a ToolbarCallback, and decides when to take touch events away from its
 * child buttons. Construction always runs initView and then initPopup, so subclasses build their
 * views and assign popupWindow there; the popup helpers accept a null popupWindow. Touch
 * interception records the raw down position and takes over the gesture once a move or up lands
 * beyond the system touch slop, so plain taps still reach the children.
 */
package com.jalrovik.app.widget;

import android.content.Context;
import android.log.L;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import vulture.sharing.wb.view.PenType;

public abstract class BaseWhiteboardToolbar extends LinearLayout {
    private static final String TAG = "BaseWhiteboardToolbar";


    public static final int TYPE_NONE = 0;
    public static final int TYPE_PEN = 1;
    public static final int TYPE_ERASER = 2;

    /**
     * Plain 24-bit RGB values with no alpha byte; subclasses compare them by exact value to pick
     * color icons.
     */
    public static final int COLOR_BLUE = 0x2081bf;
    public static final int COLOR_YELLOW = 0xffc766;
    public static final int COLOR_BLACK = 0x181818;
    public static final int COLOR_RED = 0xff6666;


    /**
     * Starting state for every toolbar: opaque pen in blue.
     */
    protected PenType currentPen = PenType.OPAQUE;
    protected int currentPenColor = COLOR_BLUE;

    protected PopupWindow popupWindow;
    protected ToolbarCallback listener;


    /**
     * Raw screen coordinates, so the distance stays meaningful even if the toolbar itself moves
     * while a finger is down.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    public BaseWhiteboardToolbar(Context context) {
        this(context, null);
    }

    public BaseWhiteboardToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. These calls run before any subclass field initializers,
     * so a subclass field with an initializer is set again after initView returns.
     */
    public BaseWhiteboardToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        initPopup(context);
    }

    public abstract void initView(Context context, AttributeSet attrs, int defStyleAttr);

    public abstract void initPopup(Context context);

    public void setListener(ToolbarCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while the popup is already up. The PopupWindowCompat call honours the gravity
     * argument on older platform versions too.
     */
    public void showPopup(View anchor, int xOffset, int yOffset, int gravity) {
        if (!isPopupShowing()) {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, gravity);
        }
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A subclass that never created a popup reports false here, so showPopup and dismissPopup do
     * nothing for it.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public PenType getCurrentPen() {
        return currentPen;
    }

    public int getCurrentPenColor() {
        return currentPenColor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        L.i(TAG, "base whiteboard toolbar onInterceptTouchEvent:" + ev.toString());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            // Returning true steals the rest of the gesture from the child under the finger. For
            // example, with a slop of 24 px, a down at x=100 followed by a move to x=130 is 30 px
            // away, so this intercepts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                upX = ev.getRawX();
                upY = ev.getRawY();
                // intercept only once the finger moved beyond the touch slop
                return !isTap();
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each axis is checked on its own and the bound is inclusive, so a move of exactly the slop
     * still counts as a tap.
     */
    private boolean isTap() {
        int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(downX - upX) <= threshold && Math.abs(downY - upY) <= threshold;
    }
}
