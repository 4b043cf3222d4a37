/*
 * An edit text that applies the same input look in every constructor: background drawable, text
 * size, text and hint colors, and horizontal padding. Because the styling runs after the
 * superclass constructor, it overrides the same values given in XML attributes.
 */
package com.jalrovik.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.jalrovik.common.R;
import com.jalrovik.common.util.DensityUtil;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * input view
 */

public class InputView extends AppCompatEditText {

    public InputView(Context context) {
        super(context);
        applyStyle();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        this.setBackgroundResource(R.drawable.bg_input_view);

        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        this.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_dialog_input_text));
        // From API 23 the theme-aware getColor is used; older versions fall back to the plain
        // overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setTextColor(getResources().getColor(R.color.color_input_text, getContext().getTheme()));
            this.setHintTextColor(getResources().getColor(R.color.color_input_hint_text, getContext().getTheme()));
        } else {
            this.setTextColor(getResources().getColor(R.color.color_input_text));
            this.setHintTextColor(getResources().getColor(R.color.color_input_hint_text));
        }
        // 12dp is converted to pixels for the left and right sides, and vertical padding is zero.
        // It is set after the background because setting a background can replace the padding.
        int horizontalPadding = DensityUtil.dp2px(getContext(), 12f);
        this.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }
}
