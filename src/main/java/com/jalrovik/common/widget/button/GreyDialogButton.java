/*
 * Button preset that applies the grey dialog background, the grey text color list and the shared
 * button text size after each constructor. Because it runs after super, it replaces those values
 * given in XML.
 */
package com.jalrovik.common.widget.button;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jalrovik.common.R;

public class GreyDialogButton extends AppCompatButton {
    public GreyDialogButton(Context context) {
        super(context);
        initStyle();
    }

    public GreyDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public GreyDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        setBackgroundResource(R.drawable.bg_grey_dialog_button);
        // Devices at API 23 or later resolve the color list against the context theme, and older
        // ones use the single-argument lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextColor(getResources().getColorStateList(R.color.color_grey_button_text,getContext().getTheme()));
        } else {
            setTextColor(getResources().getColorStateList(R.color.color_grey_button_text));
        }
        // getDimensionPixelSize gives whole pixels, and marking the value as PX stops setTextSize
        // from applying density scaling again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_button_text));

    }
}
