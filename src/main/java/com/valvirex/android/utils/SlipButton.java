package com.valvirex.android.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slip switch under the name some layouts and screens use; it is
 * com.valvirex.android.view.widget.SlipButton.
 */
public class SlipButton extends com.valvirex.android.view.widget.SlipButton {

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
