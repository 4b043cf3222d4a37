/*
 * A string wheel for district names that records the item the wheel reports as selected and
 * forwards each selection, together with its position, to one optional listener registered through
 * the setter.
 */
package com.valvirex.android.utils.area;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

public class DistrictPicker extends WheelPicker<String> {

    /**
     * Holds the last item given to the wheel callback and is null until the wheel first reports a
     * selection.
     */
    private String mSelectDistrict;

    private OnDistrictSelectedListener mDistrictSelectedListener;

    public interface OnDistrictSelectedListener {
        void onDistrictSelected(String district, int position);
    }

    public DistrictPicker(Context context) {
        this(context, null);
    }

    public DistrictPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DistrictPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        // Set up once in the constructor; the listener field is read on each selection, so a
        // listener set later still receives later selections.
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                mSelectDistrict = item;
                if (mDistrictSelectedListener != null) {
                    mDistrictSelectedListener.onDistrictSelected(item, position);
                }
            }
        });
    }

    public void setOnDistrictSelectedListener(OnDistrictSelectedListener onDistrictSelectedListener) {
        this.mDistrictSelectedListener = onDistrictSelectedListener;
    }
}
