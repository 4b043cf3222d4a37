/*
 * An EditText with no background whose text size, text colour and hint colour come from the
 * uikit's resources. Each constructor calls applyStyle after the superclass constructor, so these
 * values override any set by XML attributes or a default style.
 */
package com.jalrovik.base.uikit.inputview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalrovik.base.uikit.R;

public class InputView extends AppCompatEditText {
    public InputView(Context context) {
        super(context);
        applyStyle();
    }

    private void applyStyle() {
        // Resource id 0 removes whatever background the theme or attributes supplied.
        setBackgroundResource(0);
        //设置文字大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_dialog_input_text));

        // The getColor overload that takes a Theme exists only from API 23 (M), so older releases
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextColor(getResources().getColor(R.color.color_input_text, getContext().getTheme()));
            setHintTextColor(getResources().getColor(R.color.color_input_hint_text, getContext().getTheme()));
        } else {
            setTextColor(getResources().getColor(R.color.color_input_text));
            setHintTextColor(getResources().getColor(R.color.color_input_hint_text));
        }
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
