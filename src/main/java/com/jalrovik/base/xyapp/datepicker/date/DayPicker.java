/*
 * A scrolling wheel of day-of-month numbers, shown two digits wide and zero-padded, whose entries
 * run from minDay to maxDay and whose position is always the day minus minDay. It starts on the
 * current month and today's day. Callers set the bounding dates with setMinDate and setMaxDate,
 * then call updateDayRange for each year and month so the list is cut to those bounds. A wheel
 * change stores the day and forwards it to the optional day listener.
 */
package com.jalrovik.base.xyapp.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the bounds and selection as plain day numbers and the bounding dates as epoch
 * milliseconds.
 */
public class DayPicker extends WheelPicker<Integer>{

    private int startYear;
    private int endYear;

    private int minDay;
    private int selectedDay;
    private int maxDay;


    private long maxDate;
    private long minDate;

    public DayPicker(Context context) {
        this(context, null);
    }

    public DayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sizes every item for two characters, matching the two-digit format set below.
        setItemMaximumWidthText("00");
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(2);
        setDataFormat(nf);

        minDay = 1;
        maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        populateDays();
        selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        scrollToDay(selectedDay, false);
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<Integer>() {
            @Override
            public void onWheelSelected(Integer data, int position) {
                // The only place selectedDay changes, so scrolling through code does not update it
                // until the wheel reports a selection.
                selectedDay = data;
                if(onDaySelectedListener != null){
                    onDaySelectedListener.onDaySelected(data);
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch, so it must run after minDay or maxDay changes or positions
     * will no longer match days.
     */
    private void populateDays(){
        List<Integer> days = new ArrayList<>();
        for(int i=minDay; i<=maxDay; i++){
            days.add(i);
        }
        setDataList(days);
    }

    /**
     * Month is 1-based here, while Calendar months are 0-based, hence the +1 and -1 below. maxDate
     * and minDate must be set first, because they are read from the fields. If the year and month
     * equal maxDate's, the list ends on that date's day; otherwise it ends on the month's last
     * day. Likewise minDate's month starts on its day, others on 1.
     */
    public void updateDayRange(int year, int month){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxDate);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH)+1;
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(maxYear == year && maxMonth == month){
            this.maxDay = maxDay;
        } else{
            calendar.set(year, month-1, 1);
            this.maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        calendar.setTimeInMillis(minDate);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH)+1;
        int minDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(minYear == year && minMonth == month){
            this.minDay = minDay;
        } else{
            this.minDay = 1;
        }
        populateDays();
        // Keeps the old day inside the new range: with a range of 10 to 30, a selected day of 31
        // scrolls to 30 and one of 5 scrolls to 10.
        if(selectedDay < this.minDay){
            scrollToDay(this.minDay, false);
        }else if(selectedDay > this.maxDay){
            scrollToDay(this.maxDay, false);
        }else{
            scrollToDay(selectedDay, false);
        }

    }

    /**
     * Converts a day to a list index by subtracting minDay: with minDay 10, day 15 maps to
     * position 5.
     */
    public void scrollToDay(int day, boolean smoothScroll){
        setCurrentPosition(day-minDay, smoothScroll);
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * Scrolls smoothly; selectedDay follows only once the wheel listener reports the new item.
     */
    public void setSelectedDay(int selectedDay) {
        scrollToDay(selectedDay, true);
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public interface OnDaySelectedListener{
        void onDaySelected(int day);
    }

    private DayPicker.OnDaySelectedListener onDaySelectedListener;

    public void setOnDaySelectedListener(DayPicker.OnDaySelectedListener onDaySelectedListener){
        this.onDaySelectedListener = onDaySelectedListener;
    }

}
