package com.jalrovik.base.xyapp.datepicker;

import static org.junit.Assert.assertEquals;

import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;

import org.junit.Test;

import java.util.Calendar;

/**
 * Date keys of the meeting scheduling pickers ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm").
 */
public class DateFormatUtilTest {

    @Test
    public void dateKeyParsesToLocalMidnight() {
        long millis = DateFormatUtil.parseMillis("2024-02-29", false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals("2024-02-29", DateFormatUtil.formatMillis(millis, false));
    }

    @Test
    public void dateTimeRoundTrips() {
        long millis = DateFormatUtil.parseMillis("2024-12-31 23:45", true);
        assertEquals("2024-12-31 23:45", DateFormatUtil.formatMillis(millis, true));
    }

    @Test
    public void unparsableTextGivesZero() {
        assertEquals(0L, DateFormatUtil.parseMillis("31/12/2024", false));
        assertEquals(0L, DateFormatUtil.parseMillis(null, true));
    }
}
