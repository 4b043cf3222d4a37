/*
 * Applies the same background, text color list and text size as BlueButton, and also turns off
 * all-caps, under a different class name. Each constructor calls super and then applyStyle, so the
 * styling set in code replaces background and text color from XML attributes or the default style.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 蓝色按钮
 */
public class ButtonStyle extends AppCompatButton {

    public ButtonStyle(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_new_button);
        // The Theme-taking getColorStateList exists only from API 23, which is why the version
        // check chooses between the two calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text));
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        // Placed after the size so that the all-caps transform a button theme may apply is
        // cleared, including any textAllCaps from XML.
        setAllCaps(false);
    }

    public ButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public ButtonStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
