package com.solrelin.datepicker.week;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;
import com.solrelin.datepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17 (schedule a meeting): each day row of the date wheel ends with the weekday name of its
 * date key.
 */
@RunWith(RobolectricTestRunner.class)
public class DateWeekDialogFragmentTest {

    @Test
    public void weekdayNameFollowsTheDateKey() {
        Context context = RuntimeEnvironment.getApplication();
        long monday = DateFormatUtil.parseMillis("2024-01-01", false);
        long sunday = DateFormatUtil.parseMillis("2024-01-07", false);
        long saturday = DateFormatUtil.parseMillis("2024-01-06", false);
        assertEquals(context.getString(R.string.string_mon), DateWeekDialogFragment.formatWeekName(monday, context));
        assertEquals(context.getString(R.string.string_sun), DateWeekDialogFragment.formatWeekName(sunday, context));
        assertEquals(context.getString(R.string.string_sat), DateWeekDialogFragment.formatWeekName(saturday, context));
    }
}
