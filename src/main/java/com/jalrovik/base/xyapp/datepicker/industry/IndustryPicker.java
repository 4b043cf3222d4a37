/*
 * String wheel picker that forwards each wheel selection, with its index, to one
 * OnIndustrySelectedListener; IndustryDialog registers itself as that listener. The two shorter
 * constructors chain to the three-argument one. That constructor sets the item width text and
 * installs the wheel-change listener, which also records the selected string.
 */
package com.jalrovik.base.xyapp.datepicker.industry;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class IndustryPicker extends WheelPicker<String> {
    private List<String> items;
    private OnIndustrySelectedListener listener;
    public IndustryPicker(Context context) {
        this(context, null);
    }

    public void setNumber(String min) {
        // The argument is ignored; the current position is set to 0.
        setCurrentPosition(0);
    }

    /**
     * 滚动监听
     *
     * @param listener OnIndustrySelectedListener
     */
    public void setOnIndustrySelectedListener(OnIndustrySelectedListener listener) {
        this.listener = listener;
    }

    private String selectedItem;

    public IndustryPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustryPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // "00" is passed to WheelPicker as the text used for the maximum item width.
        setItemMaximumWidthText("00");
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String data, int position) {
                selectedItem = data;
                // listener stays null until setOnIndustrySelectedListener is called. Selections
                // made before then only update selectedItem.
                if (listener != null) {
                    listener.onIndustrySelected(data, position);
                }
            }
        });
    }

    /**
     * 选中时回调
     */
    public interface OnIndustrySelectedListener {
        void onIndustrySelected(String item, int position);
    }
}
