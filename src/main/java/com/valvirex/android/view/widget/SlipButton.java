package com.valvirex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off slip switch of the current screens and layouts; drawing and touch handling are those
 * of com.valvirex.android.comp.SlipButton. A user toggle reaches the OnChangedListener,
 * setChecked does not.
 */
public class SlipButton extends com.valvirex.android.comp.SlipButton {

    public interface OnChangedListener {
        void onChanged(boolean checkState);
    }

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        setChangeListener(listener::onChanged);
    }
}
