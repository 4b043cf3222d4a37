// Stand-in for EasyPopup (com.zyyoona7.popup; not served by any registry) under the obfuscated name c that one
// caller uses: s() creates, a(context, layout) sets the content, c(boolean)/d(boolean) as in EasyPopup, a(float)
// the dim value, i(int) the dim color, b() applies, l(id) finds a view of the content, c(anchor, x, y) shows it
// below the anchor moved by the offsets, a(listener) sets the dismiss listener, r() dismisses.
package com.zyyoona7.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class c extends EasyPopup {

    public static c s() {
        return new c();
    }

    public c a(Context context, int layoutId) {
        setContentView(context, layoutId);
        return this;
    }

    @Override
    public c c(boolean enable) {
        super.c(enable);
        return this;
    }

    @Override
    public c d(boolean enable) {
        super.d(enable);
        return this;
    }

    public c a(float dimValue) {
        setDimValue(dimValue);
        return this;
    }

    public c i(int dimColor) {
        setDimColor(dimColor);
        return this;
    }

    public c b() {
        apply();
        return this;
    }

    public <T extends View> T l(int id) {
        return findViewById(id);
    }

    public void c(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public c a(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public void r() {
        dismiss();
    }
}
