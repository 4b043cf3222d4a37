/*
 * Static helpers that format durations and epoch times as text and convert between millisecond
 * values, Date objects and strings using SimpleDateFormat patterns. Each call builds a new
 * SimpleDateFormat with the default locale and time zone, except where Locale.US is passed.
 */
package com.valvirex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Splits a millisecond duration into hours, minutes and seconds, padding each part to two
     * digits and leaving hours out when zero; for example 65000 gives 01:05 and 3725000 gives
     * 01:02:05. Hours are not capped at 24.
     */
    public static String formatTime(long time) {

        long seconds = time / 1000;
        int h = (int) (seconds / 3600);
        int m = (int) (seconds % 3600 / 60);
        int s = (int) (seconds % 60);
        return h == 0 ? ((m < 10 ? (s < 10 ? ("0" + m + ":0" + s) : ("0" + m + ":"
                + s)) : (s < 10 ? (m + ":0" + s) : (m + ":" + s)))) : ((h < 10 ? (m < 10 ? (s < 10 ? ("0" + h + ":0" + m + ":0" + s) : ("0" + h + ":0" + m
                + ":" + s))
                : (s < 10 ? ("0" + h + ":" + m + ":0" + s) : ("0" + h + ":" + m + ":" + s)))
                : (m < 10 ? (s < 10 ? (h + ":0" + m + ":0" + s) : (h + ":0" + m + ":" + s))
                : (s < 10 ? (h + ":" + m + ":0" + s) : (h + ":" + m + ":" + s)))));

    }

    public static String longToString(long millSec, String strFormat) throws ParseException{
        Date date = longToDate(millSec, strFormat);
        return dateToString(date, strFormat);
    }

    public static Date stringToDate(String str, String strFormat) throws ParseException{
        SimpleDateFormat df = new SimpleDateFormat(strFormat);
        return df.parse(str);
    }

    /**
     * Formatting and then parsing back drops whatever the pattern does not show; with yyyy-MM-dd
     * the time of day becomes midnight.
     */
    public static Date longToDate(long millSec, String strFormat) throws ParseException{
        String date = dateToString(new Date(millSec), strFormat);
        return stringToDate(date, strFormat);
    }

    public static String dateToString(Date date, String strFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(date);
    }

    public static String lognToStringDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // The input is in seconds; because time is a long, the multiplication stays in long
        // arithmetic.
        Date d1 = new Date(1000 * time);
        return df.format(d1);
    }

    public static String timeToStringDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date d1 = new Date(1000 * time);
        return df.format(d1);
    }

    public static String timeToStringMinuteSecond(Date d1) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
        return df.format(d1);
    }
}
