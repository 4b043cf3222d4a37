/*
 * Abstract base for annotation toolbars that holds the current pen color and pen type, an optional
 * color PopupWindow and the PenToolListener that subclasses notify. Each constructor ends in the
 * three-argument one, which calls initLayout and then initPopup. Subclasses therefore build their
 * views and popup inside the superclass constructor, before their own field initializers run. The
 * color is always one of four hex constants, and getColorIcon maps it to a drawable. Touch
 * interception compares the down point with the latest move or up point against the system touch
 * slop, so taps stay with child buttons and drags go to the toolbar.
 */
package com.annotation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;

import com.annotation.R;
import com.annotation.listener.PenToolListener;
import com.annotation.model.PenType;

import java.util.Objects;

public abstract class BaseAnnotationToolbar extends LinearLayout {


    private static final String TAG = "BaseAnnotationToolbar";


    /**
     * Layout variants; MarkToolbar reads one from its XML attribute and uses it to choose popup
     * width and whether annotationEnabled applies.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALT = 1;
    public static final int TYPE_COMPACT=2;

    /**
     * Colors are matched by exact string equality, so case matters: "#2081BF" would not match
     * BLUE_COLOR, and getColorIcon would return null for it.
     */
    public static final String BLUE_COLOR = "#2081bf";
    public static final String YELLOW_COLOR = "#ffc766";
    public static final String BLACK_COLOR = "#181818";
    public static final String RED_COLOR = "#ff6666";

    protected PopupWindow popupWindow;
    /**
     * These initializers run before the base constructor body, so initLayout and initPopup already
     * see red and OPAQUE.
     */
    protected String currentColor = BaseAnnotationToolbar.RED_COLOR;
    protected PenType currentPen = PenType.OPAQUE;
    protected PenToolListener annotationListener;

    /**
     * Raw screen coordinates of the latest MOVE or UP event and of the last DOWN; they are read
     * only by isTapGesture.
     */
    private float moveRawY;
    private float moveRawX;
    private float downRawY;
    private float downRawX;


    public abstract void initLayout(Context context, AttributeSet attrs, int defStyleAttr);


    private boolean isTapGesture() {
        // Touch slop is in pixels for this device. With a slop of 8, moving from x=100 to x=106
        // with y unchanged is still a tap; moving to x=110 is not.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(downRawX - moveRawX) <= touchSlop && Math.abs(downRawY - moveRawY) <= touchSlop;
    }

    public BaseAnnotationToolbar(Context context) {
        this(context, null);
    }

    public void setAnnotationListener(PenToolListener annotationListener) {
        this.annotationListener = annotationListener;
    }

    public boolean isPopupShowing() {
        // popupWindow is null unless a subclass creates it in initPopup, and then this reports
        // false.
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    public Drawable getColorIcon() {
        // Objects.equals tolerates a null currentColor, which falls through every check and
        // returns null, as does any string outside the four constants.
        if (Objects.equals(currentColor, BaseAnnotationToolbar.BLUE_COLOR)) {
            return getResources().getDrawable(R.drawable.annotation_ic_mark_select_color_blue);
        }

        if (Objects.equals(currentColor, BaseAnnotationToolbar.YELLOW_COLOR)) {
            return getResources().getDrawable(R.drawable.annotation_ic_mark_select_color_yellow);
        }

        if (Objects.equals(currentColor, BaseAnnotationToolbar.BLACK_COLOR)) {
            return getResources().getDrawable(R.drawable.annotation_ic_mark_select_color_black);
        }

        if (Objects.equals(currentColor, BaseAnnotationToolbar.RED_COLOR)) {
            return getResources().getDrawable(R.drawable.annotation_ic_mark_select_color_red);
        }
        return null;
    }


    public String getCurrentColor() {
        return currentColor;
    }

    public PenType getCurrentPen() {
        return currentPen;
    }


    // Intercepts the gesture once the pointer has moved beyond the touch slop
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        L.i(TAG, "base whiteboard toolbar onInterceptTouchEvent:" + ev.toString());
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            }
            // UP is checked as well, so a release that ends beyond the slop is intercepted and
            // does not reach the child as a click.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                moveRawX = ev.getRawX();
                moveRawY = ev.getRawY();
                return !isTapGesture();
            }
            default: {
                break;
            }
        }

        // DOWN and any other action defer to LinearLayout, so the gesture starts with the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    public BaseAnnotationToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showPopup(View parent, int offsetX, int offsetY, int gravity) {
        // The guard stops a second showAsDropDown while the popup is already up.
        if (!isPopupShowing()) {
            PopupWindowCompat.showAsDropDown(popupWindow, parent, offsetX, offsetY, gravity);
        }
    }

    public BaseAnnotationToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initLayout runs before initPopup, so popup setup may use views that initLayout inflated.
        initLayout(context, attrs, defStyleAttr);
        initPopup(context);
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        } else {
            // This branch dismisses a popup that exists but is not showing; when popupWindow is
            // null, nothing happens.
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    }

    /**
     * The default creates no popup, so popupWindow stays null and isPopupShowing stays false.
     */
    public void initPopup(Context context) {

    }
}
