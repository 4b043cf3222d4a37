/*
 * A button on a red background style that sets its own background, text color list and text size.
 * The three constructors all call super and then applyStyle, so the code-set values replace
 * background and text color from XML. Capitalization is left to the theme or the XML attributes.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 红色底按钮
 */
public class RedButtonStyle extends AppCompatButton {

    public RedButtonStyle(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_red_button_style);
        // The theme can be passed only on API 23 and up; older versions resolve the color list
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text));
        }

        // getDimensionPixelSize returns a whole-pixel value, so it is applied in px and not scaled
        // again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }

    public RedButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public RedButtonStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
