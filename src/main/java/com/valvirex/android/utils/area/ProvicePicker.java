/*
 * A string wheel for province names that remembers the item the wheel reports as selected and
 * relays each selection, with its position, to one optional listener supplied through the setter.
 */
package com.valvirex.android.utils.area;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

public class ProvicePicker extends WheelPicker<String> {

    /**
     * Last item passed in by the wheel callback; null until the wheel first reports a selection.
     */
    private String mSelectProvice;

    private OnProviceSelectedListener mProviceSelectedListener;

    public interface OnProviceSelectedListener {
        void onProviceSelected(String provice, int position);
    }

    public ProvicePicker(Context context) {
        this(context, null);
    }

    public ProvicePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProvicePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        // Installed once per instance; because the listener is read on each selection, it may be
        // set or replaced after construction.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                mSelectProvice = item;
                if (mProviceSelectedListener != null) {
                    mProviceSelectedListener.onProviceSelected(item, position);
                }
            }
        });
    }

    public void setOnProviceSelectedListener(OnProviceSelectedListener onProviceSelectedListener) {
        this.mProviceSelectedListener = onProviceSelectedListener;
    }
}
