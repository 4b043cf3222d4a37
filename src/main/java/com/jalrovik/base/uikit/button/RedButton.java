/*
 * A red button that sets its own background, text color list and text size. Each constructor calls
 * applyStyle after super, so those three settings override XML attributes and the default style.
 * Text capitalization is not touched here and comes from the theme or XML.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 红色按钮
 */
public class RedButton extends AppCompatButton {

    public RedButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_red_button);
        // The Theme overload of getColorStateList exists only from API 23; before that the
        // one-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_red_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_red_button_text));
        }

        // The value is in pixels after getDimensionPixelSize, hence the px unit.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
    }

    public RedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public RedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
