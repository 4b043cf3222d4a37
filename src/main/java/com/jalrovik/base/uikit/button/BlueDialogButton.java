/*
 * A blue button for dialogs. It matches BlueButton's text color and size but uses the
 * uikit_bg_dialog_button_style background. Every constructor runs applyStyle after super, so these
 * values win over anything given in XML, including a background, text color or textAllCaps set on
 * the tag.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 蓝色Dialog按钮
 */
public class BlueDialogButton extends AppCompatButton {

    public BlueDialogButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_dialog_button_style);
        // From API 23 the color list is resolved against the context theme; earlier versions call
        // the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text));
        }

        // The value is passed as COMPLEX_UNIT_PX because getDimensionPixelSize has already
        // converted it to pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        setAllCaps(false);
    }

    public BlueDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public BlueDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
