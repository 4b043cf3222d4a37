/*
 * Converts between epoch milliseconds and text in one of two fixed patterns: a date alone, or a
 * date with 24-hour hours and minutes. Each call builds a new SimpleDateFormat with the Chinese
 * locale and the default time zone. Parsing returns 0 for any failure instead of throwing, so 0
 * cannot tell bad input apart from the epoch itself.
 */
package com.jalrovik.base.xyapp.datepicker.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * format dateMillis to string
     */
    public static String formatMillis(long dateMills, boolean isDateTime) {
        // The boolean picks the pattern: true adds the space and HH:mm part.
        String pattern = createSdf(isDateTime);
        return formatMillisWithPattern(dateMills, pattern);
    }

    private static String formatMillisWithPattern(long dateMills, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(new Date(dateMills));
    }

    /**
     * parse string to millis time
     */
    public static long parseMillis(String dateTime, boolean isDateTime) {
        // The text must fit the chosen pattern, so a date-only string parsed with isDateTime true
        // fails and gives 0.
        String pattern = createSdf(isDateTime);
        return parseMillisWithPattern(dateTime, pattern);
    }

    private static long parseMillisWithPattern(String dateTime, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            Date time = simpleDateFormat.parse(dateTime);
            return time.getTime();
        } catch (Throwable e) {
            return 0L;
        }

    }

    /**
     * Returns a pattern string, not a formatter; the callers build the formatter.
     */
    private static String createSdf(boolean isDateTime) {
        String pattern;
        if (isDateTime) {
            pattern = DATE_TIME_FORMAT;
        } else{
            pattern = DATE_FORMAT;
        }
        return pattern;
    }
}
