/*
 * A grey button that sets its own background, text color list and text size, and turns off
 * all-caps. Each constructor lets super read the attributes first and then calls applyStyle, so
 * these four settings override anything given in XML.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 灰色按钮
 */
public class GreyButton extends AppCompatButton {

    public GreyButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_grey_button);
        // The version check is needed because getColorStateList with a Theme argument is available
        // only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_grey_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_grey_button_text));
        }

        // The dimension is read already converted to pixels, so it is applied in COMPLEX_UNIT_PX
        // rather than scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        setAllCaps(false);
    }

    public GreyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public GreyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
