/*
 * A string wheel for city names that stores whichever item the wheel reports as selected and
 * passes each selection, with its position, to one optional listener set through the setter.
 */
package com.valvirex.android.utils.area;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

public class CityPicker extends WheelPicker<String> {

    /**
     * Last item handed to the wheel callback; it stays null until the wheel first reports a
     * selection.
     */
    private String mSelectCity;

    private OnCitySelectedListener mOnCitySelectedListener;

    public interface OnCitySelectedListener {
        void onCitySelected(String city, int position);
    }

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        // The callback is installed once per instance and reads the listener field on every
        // selection, so the listener can be set or swapped after construction.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                mSelectCity = item;
                if (mOnCitySelectedListener != null) {
                    mOnCitySelectedListener.onCitySelected(item, position);
                }
            }
        });
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.mOnCitySelectedListener = onCitySelectedListener;
    }
}
