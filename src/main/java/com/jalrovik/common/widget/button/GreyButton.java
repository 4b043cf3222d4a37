/*
 * A button whose every constructor applies a grey background, state-dependent text colors and the
 * shared button text size, replacing the same values supplied from XML.
 */
package com.jalrovik.common.widget.button;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jalrovik.common.R;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * grey button style
 */
public class GreyButton extends AppCompatButton {

    public GreyButton(Context context) {
        super(context);
        applyStyle();
    }

    public GreyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public GreyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        this.setBackgroundResource(R.drawable.bg_grey_button);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A color state list lets the text color follow the button's states; from API 23 it is
            // resolved against the current theme.
            this.setTextColor(getResources().getColorStateList(R.color.color_grey_button_text, getContext().getTheme()));
        } else {
            this.setTextColor(getResources().getColorStateList(R.color.color_grey_button_text));
        }
        // getDimensionPixelSize rounds to whole pixels, and the PX unit keeps that value from
        // being rescaled.
        this.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }
}
