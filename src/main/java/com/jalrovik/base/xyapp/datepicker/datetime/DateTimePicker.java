package com.jalrovik.base.xyapp.datepicker.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;
import com.jalrovik.base.xyapp.datepicker.date.DayPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Five wheels side by side: year, month (1 to 12), day, hour (0 to 23) and minute (in steps of
 * {@link #getMinuteStep()}). The day wheel follows the chosen year and month. It starts at the
 * current date and time; the years run from this year to {@link #YEAR_SPAN} years later.
 */
public class DateTimePicker extends LinearLayout {

    public static final int YEAR_SPAN = 10;
    private static final int DEFAULT_MINUTE_STEP = 1;

    private final WheelPicker<Integer> yearPicker;
    private final WheelPicker<Integer> monthPicker;
    private final DayPicker dayPicker;
    private final WheelPicker<Integer> hourPicker;
    private final WheelPicker<Integer> minutePicker;
    private final int minuteStep = DEFAULT_MINUTE_STEP;
    private final int firstYear;

    private int year;
    private int month;
    private int hour;
    private int minute;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        NumberFormat twoDigits = NumberFormat.getNumberInstance();
        twoDigits.setMinimumIntegerDigits(2);
        twoDigits.setGroupingUsed(false);

        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR);
        year = firstYear;
        month = now.get(Calendar.MONTH) + 1;
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE) / minuteStep * minuteStep;

        yearPicker = new WheelPicker<>(context);
        yearPicker.setItemMaximumWidthText("0000");
        yearPicker.setDataList(range(firstYear, firstYear + YEAR_SPAN, 1));
        monthPicker = new WheelPicker<>(context);
        monthPicker.setItemMaximumWidthText("00");
        monthPicker.setDataFormat(twoDigits);
        monthPicker.setDataList(range(1, 12, 1));
        dayPicker = new DayPicker(context);
        hourPicker = new WheelPicker<>(context);
        hourPicker.setItemMaximumWidthText("00");
        hourPicker.setDataFormat(twoDigits);
        hourPicker.setDataList(range(0, 23, 1));
        minutePicker = new WheelPicker<>(context);
        minutePicker.setItemMaximumWidthText("00");
        minutePicker.setDataFormat(twoDigits);
        minutePicker.setDataList(range(0, 59, minuteStep));

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, new LayoutParams(params));
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));
        addView(hourPicker, new LayoutParams(params));
        addView(minutePicker, new LayoutParams(params));

        yearPicker.setOnWheelChangeListener((item, position) -> {
            year = item;
            dayPicker.updateDayRange(year, month);
        });
        monthPicker.setOnWheelChangeListener((item, position) -> {
            month = item;
            dayPicker.updateDayRange(year, month);
        });
        hourPicker.setOnWheelChangeListener((item, position) -> hour = item);
        minutePicker.setOnWheelChangeListener((item, position) -> minute = item);

        setDate(year, month, now.get(Calendar.DAY_OF_MONTH), false);
        setTime(hour, minute, false);
    }

    private static List<Integer> range(int from, int to, int step) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            values.add(i);
        }
        return values;
    }

    /** Shows the date; month is 1 to 12. A year outside the wheel's years is ignored. */
    public void setDate(int year, int month, int day, boolean smoothScroll) {
        if (year >= firstYear && year <= firstYear + YEAR_SPAN) {
            this.year = year;
            yearPicker.setCurrentPosition(year - firstYear, smoothScroll);
        }
        if (month >= 1 && month <= 12) {
            this.month = month;
            monthPicker.setCurrentPosition(month - 1, smoothScroll);
        }
        dayPicker.updateDayRange(this.year, this.month);
        dayPicker.scrollToDay(day, smoothScroll);
    }

    /** Shows the time; a minute between steps shows the step before it. */
    public void setTime(int hour, int minute, boolean smoothScroll) {
        if (hour >= 0 && hour <= 23) {
            this.hour = hour;
            hourPicker.setCurrentPosition(hour, smoothScroll);
        }
        if (minute >= 0 && minute <= 59) {
            this.minute = minute / minuteStep * minuteStep;
            minutePicker.setCurrentPosition(minute / minuteStep, smoothScroll);
        }
    }

    public int getYear() {
        return year;
    }

    /** The chosen month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return dayPicker.getSelectedDay();
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMinuteStep() {
        return minuteStep;
    }

    public WheelPicker<Integer> getYearPicker() {
        return yearPicker;
    }

    public WheelPicker<Integer> getMonthPicker() {
        return monthPicker;
    }

    public DayPicker getDayPicker() {
        return dayPicker;
    }

    public WheelPicker<Integer> getHourPicker() {
        return hourPicker;
    }

    public WheelPicker<Integer> getMinutePicker() {
        return minutePicker;
    }
}
