/*
 * A blue button that styles itself in code, so it looks the same whether it is built in Java or
 * inflated from XML. Each of the three constructors calls super first and applyStyle afterwards,
 * so the background, text color and text size set there override any given by XML attributes or
 * the default style.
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
public class BlueButton extends AppCompatButton {

    public BlueButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_new_button);
        // API 23 added the overload that takes a Theme, so theme attributes inside the color list
        // can resolve; older versions use the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_blue_button_text));
        }

        // getDimensionPixelSize already converts the dimension to whole pixels, so the size is set
        // in raw px to avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        setAllCaps(false);
    }

    public BlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public BlueButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
