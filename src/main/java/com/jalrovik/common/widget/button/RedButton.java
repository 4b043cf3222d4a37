/*
 * A button that sets a red background, state-dependent red text colors and the shared button text
 * size in every constructor, overriding the same values from XML attributes.
 */
package com.jalrovik.common.widget.button;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jalrovik.common.R;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class RedButton extends AppCompatButton {

    public RedButton(Context context) {
        super(context);
        applyStyle();
    }

    public RedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public RedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        this.setBackgroundResource(R.drawable.bg_red_button);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A color state list lets the text color follow pressed or disabled states; from API
            // 23 it is resolved with the theme.
            this.setTextColor(getResources().getColorStateList(R.color.color_red_button_text, getContext().getTheme()));
        } else {
            this.setTextColor(getResources().getColorStateList(R.color.color_red_button_text));
        }
        // The size is rounded to whole pixels and applied with the PX unit, so no further scaling
        // occurs.
        this.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }
}
