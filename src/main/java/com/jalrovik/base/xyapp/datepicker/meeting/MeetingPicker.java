/*
 * String wheel picker for room descriptions that forwards each wheel selection, with its index, to
 * one OnMeetingSelectedListener registered through setOnIndustrySelectedListener. The two shorter
 * constructors chain to the three-argument one. That constructor sets the item width text and
 * installs the wheel-change listener, which also records the selected string.
 */
package com.jalrovik.base.xyapp.datepicker.meeting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class MeetingPicker extends WheelPicker<String> {

    private List<String> items;

    private OnMeetingSelectedListener listener;

    public MeetingPicker(Context context) {
        this(context, null);
    }

    public void setNumber(String min) {
        // The argument is ignored; the current position is set to 0.
        setCurrentPosition(0);
    }

    /**
     * 滚动监听
     *
     * @param listener OnMeetingSelectedListener
     */
    public void setOnIndustrySelectedListener(OnMeetingSelectedListener listener) {
        this.listener = listener;
    }

    private String selectedItem;

    public MeetingPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMaximumWidthText("00");
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String data, int position) {
                selectedItem = data;
                // listener is null until MeetingDialog registers itself. Earlier selections only
                // update selectedItem.
                if (listener != null) {
                    listener.onMeetingSelected(data, position);
                }
            }
        });
    }

    public interface OnMeetingSelectedListener {
        void onMeetingSelected(String item, int position);
    }
}
