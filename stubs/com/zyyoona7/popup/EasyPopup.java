// Stand-in for EasyPopup (com.zyyoona7.popup; not served by any registry): a popup over a PopupWindow, built in a
// chain and made by apply(). setFocusAndOutsideEnable(true) makes it focusable and closed by a touch outside it,
// setBackgroundDimEnable(true) dims the window behind it (by setDimValue, in setDimColor) while it shows through this
// class.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private View contentView;
    private boolean focusAndOutsideEnable;
    private boolean dimEnable;
    private float dimValue;
    private int dimColor = Color.BLACK;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;
    private ColorDrawable dim;
    private ViewGroup dimmedRoot;

    protected EasyPopup() {
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View view) {
        contentView = view;
        return this;
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            removeDim();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Shows the popup below the anchor, moved by the offsets. */
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        if (popupWindow == null) {
            apply();
        }
        addDim(anchor);
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void addDim(View anchor) {
        if (!dimEnable || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        removeDim();
        dimmedRoot = (ViewGroup) anchor.getRootView();
        dim = new ColorDrawable(dimColor);
        dim.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
        dim.setAlpha((int) (255 * dimValue));
        dimmedRoot.getOverlay().add(dim);
    }

    private void removeDim() {
        if (dimmedRoot != null && dim != null) {
            dimmedRoot.getOverlay().remove(dim);
        }
        dimmedRoot = null;
        dim = null;
    }
}
