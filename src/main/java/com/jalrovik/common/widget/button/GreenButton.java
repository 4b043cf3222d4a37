/*
 * A button that applies a green background, green text colors that change with its state, and a
 * fixed text size in every constructor. This overrides the same values set in XML.
 */
package com.jalrovik.common.widget.button;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.jalrovik.common.R;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class GreenButton extends AppCompatButton {

    public GreenButton(Context context) {
        super(context);
        applyStyle();
    }

    public GreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public GreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        this.setBackgroundResource(R.drawable.bg_green_button);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A color state list lets the text color follow states such as pressed or disabled;
            // the theme-aware overload is used from API 23.
            this.setTextColor(getResources().getColorStateList(R.color.color_green_button_text, getContext().getTheme()));
        } else {
            this.setTextColor(getResources().getColorStateList(R.color.color_green_button_text));
        }
        // The size is taken as whole pixels and applied with the PX unit, so it is not scaled
        // again.
        this.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }
}
