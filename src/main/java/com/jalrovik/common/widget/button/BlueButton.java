/*
 * A button that fixes its blue background, its state-dependent text colors and its text size in
 * every constructor, overriding the same values from XML attributes.
 */
package com.jalrovik.common.widget.button;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jalrovik.common.R;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class BlueButton extends AppCompatButton {

    public BlueButton(Context context) {
        super(context);
        applyStyle();
    }

    public BlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public BlueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        this.setBackgroundResource(R.drawable.bg_blue_button);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A color state list lets the text color follow pressed or disabled states; the
            // theme-aware overload is used from API 23.
            this.setTextColor(getResources().getColorStateList(R.color.color_blue_button_text, getContext().getTheme()));
        } else {
            this.setTextColor(getResources().getColorStateList(R.color.color_blue_button_text));
        }
        // The size is rounded to whole pixels and passed with the PX unit, so it is not rescaled.
        this.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }
}
