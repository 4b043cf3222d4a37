package com.jalrovik.base.xyapp.datepicker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jalrovik.base.xyapp.datepicker.date.DayPicker;
import com.jalrovik.base.xyapp.datepicker.week.HourWheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day wheel follows the chosen month and keeps the chosen day inside it; the hour wheel of
 * the scheduling dialog is selected by its label.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPickerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dayRangeFollowsTheMonthAndClampsTheSelection() {
        DayPicker picker = new DayPicker(context);
        picker.updateDayRange(2023, 1);
        picker.scrollToDay(31, false);
        assertEquals(31, picker.getSelectedDay());

        picker.updateDayRange(2024, 2);
        assertEquals(29, picker.getDataList().size());
        assertEquals(29, picker.getSelectedDay());

        picker.updateDayRange(2023, 2);
        assertEquals(28, picker.getDataList().size());
        assertEquals(28, picker.getSelectedDay());
    }

    @Test
    public void minDateInTheSameMonthCutsTheEarlierDays() {
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(2024, Calendar.MARCH, 10);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(2024, Calendar.APRIL, 20);
        DayPicker picker = new DayPicker(context);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());

        picker.updateDayRange(2024, 3);
        assertEquals(Integer.valueOf(10), picker.getDataList().get(0));
        assertEquals(22, picker.getDataList().size());

        picker.updateDayRange(2024, 4);
        assertEquals(Integer.valueOf(1), picker.getDataList().get(0));
        assertEquals(20, picker.getDataList().size());
    }

    @Test
    public void hourIsSelectedByExactLabel() {
        HourWheelPicker hours = new HourWheelPicker(context);
        List<String> labels = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            labels.add(String.format("%02d", h));
        }
        hours.setDataList(labels);

        hours.setSelectHour("07");
        assertEquals(7, hours.getHourSelectPosition());
        assertEquals(7, hours.getCurrentPosition());

        hours.setSelectHour("7");
        assertEquals(7, hours.getHourSelectPosition());
    }
}
