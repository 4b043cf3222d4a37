package com.jalrovik.base.uikit.popup2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A configurable popup window. Setters return the subclass for chaining; {@link #apply()}
 * creates the window, lets the subclass bind the content view and applies the
 * settings. The show methods place the popup against an anchor by a vertical and a horizontal
 * position:
 * <ul>
 * <li>vertical: 0 centred on the anchor, 1 above it, 2 below it, 3 top edges aligned,
 * 4 bottom edges aligned;</li>
 * <li>horizontal: 0 centred on the anchor, 1 left of it, 2 right of it, 3 left edges aligned,
 * 4 right edges aligned.</li>
 * </ul>
 * When dimming is on, the activity's window is covered with the dim colour at the dim value while
 * the popup shows.
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {

    private static final float DEFAULT_DIM = 0.7f;

    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private int animationStyle;
    private boolean animationEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = DEFAULT_DIM;
    private int dimColor = Color.BLACK;
    private ViewGroup dimView;
    private PopupWindow.OnDismissListener onDismissListener;

    protected BasePopup() {
    }

    /** Binds the content view once, when the window is created. */
    protected abstract void bind(View view, T popup);

    /** Called after the popup was dismissed. */
    protected abstract void onReset();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        return self();
    }

    public T setContentView(View contentView) {
        this.contentView = contentView;
        this.layoutId = 0;
        return self();
    }

    public T setContentView(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return self();
    }

    public T setWidth(int width) {
        this.width = width;
        return self();
    }

    public T setHeight(int height) {
        this.height = height;
        return self();
    }

    public T setFocusable(boolean focusable) {
        this.focusable = focusable;
        return self();
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        this.focusable = enable;
        this.outsideTouchable = enable;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return self();
    }

    public T setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
        return self();
    }

    public T setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return self();
    }

    /** Sets the dim amount (0 clear to 1 opaque) and turns dimming on. */
    public T setDimValue(float dimValue) {
        this.dimValue = dimValue;
        this.backgroundDimEnable = true;
        return self();
    }

    public T setDimColor(int dimColor) {
        this.dimColor = dimColor;
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return self();
    }

    /** Creates the window on first use and applies the settings made so far. */
    public T apply() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        if (contentView == null && layoutId != 0 && context != null) {
            contentView = View.inflate(context, layoutId, null);
        }
        if (contentView != null && context == null) {
            context = contentView.getContext();
        }
        if (contentView != null && popupWindow.getContentView() != contentView) {
            popupWindow.setContentView(contentView);
            bind(contentView, self());
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!animationEnable) {
            popupWindow.setAnimationStyle(0);
        } else if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setOnDismissListener(this);
        return self();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getContentView() {
        return popupWindow != null ? popupWindow.getContentView() : contentView;
    }

    public int getWidth() {
        return popupWindow != null ? popupWindow.getWidth() : width;
    }

    public int getHeight() {
        return popupWindow != null ? popupWindow.getHeight() : height;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void ensureWindow() {
        if (popupWindow == null) {
            apply();
        }
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        ensureWindow();
        dimBackground();
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        ensureWindow();
        dimBackground();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAt(View anchor, int vertical, int horizontal) {
        showAtAnchorViewWithOffset(anchor, vertical, horizontal, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        showAtAnchorViewWithOffset(anchor, vertical, horizontal, 0, 0);
    }

    /** Shows the popup at the given position against the anchor, moved further by x and y. */
    public void showAtAnchorViewWithOffset(View anchor, int vertical, int horizontal, int x, int y) {
        ensureWindow();
        View content = popupWindow.getContentView();
        int popupWidth = 0;
        int popupHeight = 0;
        if (content != null) {
            content.measure(measureSpec(popupWindow.getWidth()), measureSpec(popupWindow.getHeight()));
            popupWidth = content.getMeasuredWidth();
            popupHeight = content.getMeasuredHeight();
        }
        int[] offsets = computeOffsets(anchor.getWidth(), anchor.getHeight(), popupWidth,
                popupHeight, vertical, horizontal);
        dimBackground();
        popupWindow.showAsDropDown(anchor, offsets[0] + x, offsets[1] + y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Offsets of the popup's top-left corner from the anchor's bottom-left corner (where a plain
     * drop-down puts it) for the given positions.
     */
    static int[] computeOffsets(int anchorWidth, int anchorHeight, int popupWidth, int popupHeight,
            int vertical, int horizontal) {
        int x;
        switch (horizontal) {
            case 1:
                x = -popupWidth;
                break;
            case 2:
                x = anchorWidth;
                break;
            case 3:
                x = 0;
                break;
            case 4:
                x = anchorWidth - popupWidth;
                break;
            default:
                x = (anchorWidth - popupWidth) / 2;
                break;
        }
        int y;
        switch (vertical) {
            case 1:
                y = -(popupHeight + anchorHeight);
                break;
            case 2:
                y = 0;
                break;
            case 3:
                y = -anchorHeight;
                break;
            case 4:
                y = -popupHeight;
                break;
            default:
                y = -(popupHeight + anchorHeight) / 2;
                break;
        }
        return new int[]{x, y};
    }

    private void dimBackground() {
        if (!backgroundDimEnable || popupWindow.isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        dimView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ColorDrawable dim = new ColorDrawable(dimColor);
        dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
        dim.setAlpha((int) (255 * dimValue));
        ViewGroupOverlay overlay = dimView.getOverlay();
        overlay.add(dim);
    }

    private void clearDim() {
        if (dimView != null) {
            dimView.getOverlay().clear();
            dimView = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onDismiss() {
        clearDim();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        onReset();
    }
}
