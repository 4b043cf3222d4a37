/*
 * A green button that sets its own background, text color list and text size, and turns off
 * all-caps. All three constructors delegate to super and then call applyStyle, so the code-set
 * look overrides XML attributes and defStyleAttr for those properties.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 绿色按钮
 */
public class GreenButton extends AppCompatButton {

    public GreenButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_green_button);
        // On API 23 and up the theme is passed so that theme attributes in the green color list
        // resolve; older versions fall back to the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_green_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_green_button_text));
        }

        // The px unit is used because getDimensionPixelSize has already produced a whole-pixel
        // value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        setAllCaps(false);
    }

    public GreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public GreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
