/*
 * Shows minutes as strings on a scrolling wheel and reports picks to an optional listener. The
 * constructor sets a wheel listener that records each landed item and forwards it. setSelectMinute
 * goes the other way: it finds a matching string in the wheel's data and scrolls to it.
 */
package com.solrelin.datepicker.week;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

import java.util.List;

/**
 * Minute wheel picker.
 */
public class MinuteWheelPicker extends WheelPicker<String> {

    /**
     * The minute which is selected.
     */

    private String selectedMinute;
    /**
     * Written only by setSelectMinute on a match; scrolling the wheel leaves it unchanged.
     */
    private int selectedPosition;
    private OnMinuteSelectedListener listener;
    /**
     * Refreshed from getDataList on each setSelectMinute call.
     */
    private List<String> minuteList;

    public MinuteWheelPicker(Context context) {
        this(context, null);
    }

    public MinuteWheelPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteWheelPicker(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        // Item width is measured from a two-digit sample.
        setItemMaximumWidthText("00");
        setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onWheelSelected(Object item, int position) {
                notifySelected((String) item, position);
            }

            // The minute is stored before the listener runs; with no listener set, only the store
            // happens.
            public void notifySelected(String item, int position) {
                selectedMinute = item;
                if (listener != null) {
                    listener.onMinuteSelected(item, position);
                }
            }
        });
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves to the first equal entry; an empty list or no match changes nothing, and s must be
     * non-null because s.equals is called.
     */
    public void setSelectMinute(String s) {
        minuteList = getDataList();
        if(minuteList != null && minuteList.size()>0) {
            for(int i=0;i<minuteList.size();i++) {
                if(s.equals(minuteList.get(i))) {
                    selectedPosition = i;
                    setCurrentPosition(i);
                    return;
                }
            }
        }
    }

    public int getMinuteSelectPosition() {
        return selectedPosition;
    }

    /**
     * The minute picked listener.
     */
    public interface OnMinuteSelectedListener {
        /**
         * Called when the minute is selected.
         *
         * @param minute The minute which is selected.
         * @param position The minute position.
         */
        void onMinuteSelected(String minute, int position);
    }
}
