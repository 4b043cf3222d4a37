package com.solrelin.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The wheel of the solrelin date pickers: the same wheel as
 * {@link com.jalrovik.base.xyapp.datepicker.WheelPicker}.
 */
public class WheelPicker<T> extends com.jalrovik.base.xyapp.datepicker.WheelPicker<T> {

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
