/*
 * A grey button for dialogs. It shares GreyButton's text color list and text size but uses the
 * uikit_bg_grey_dialog_button background. Every constructor calls applyStyle after super, so the
 * background, color, size and all-caps setting here replace values from XML or the default style.
 */
package com.jalrovik.base.uikit.button;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.jalrovik.base.uikit.R;

/**
 * @discription 灰色Dialog按钮
 */
public class GreyDialogButton extends AppCompatButton {

    public GreyDialogButton(Context context) {
        super(context);
        applyStyle();
    }

    // 设置样式
    private void applyStyle() {
        setBackgroundResource(R.drawable.uikit_bg_grey_dialog_button);
        // Passing the context theme, possible only from API 23, lets theme attributes in the grey
        // color list resolve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setTextColor(getResources().getColorStateList(R.color.uikit_color_grey_button_text,getContext().getTheme()));
        }else{
            setTextColor(getResources().getColorStateList(R.color.uikit_color_grey_button_text));
        }

        // The size comes back in whole pixels from getDimensionPixelSize and is applied as px so
        // it is not scaled twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_button_text));
        setAllCaps(false);
    }

    public GreyDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public GreyDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
