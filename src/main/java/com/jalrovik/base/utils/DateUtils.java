/*
 * Converts between epoch milliseconds, Date objects and text, using fixed or caller-given
 * SimpleDateFormat patterns, clock-style duration strings, Chinese weekday and relative-day
 * labels, and comparisons or differences between two timestamps. Every method that formats or
 * parses builds its own SimpleDateFormat or Calendar, so no formatter is shared between calls or
 * threads. Methods without an explicit Locale use the device's default locale, and all of them use
 * the default time zone. formatMillis chains normalizeDate, formatDate and parseDate, so its
 * pattern must survive being formatted and then parsed back. The same-day, same-month and
 * same-year checks format both timestamps as local yyyy-MM-dd text and compare the numeric parts.
 */
package com.jalrovik.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * 计时用 1分钟毫秒数
     */
    public static final int ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * 1小时毫秒数
     */
    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    /**
     * 1天的毫秒数
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 5分钟的毫秒数
     */
    public static final int FIVE_MINUTES_MILLIS = 5 * 60 * 1000;

    /**
     * 根据给定的格式，解析时间
     *
     * @param formatString
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String formatString, String pattern) throws ParseException {
        // Parses with the default locale and time zone. SimpleDateFormat is lenient by default, so
        // out-of-range fields such as month 13 roll over into the next year instead of failing. It
        // throws ParseException only when the start of the text does not match the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.parse(formatString);
    }

    /**
     * 将时间戳格化为指定格式的时间
     *
     * @param timeMillis 时间戳
     * @param pattern    format日期格式
     * @throws ParseException 解析异常
     */
    public static String formatMillis(long timeMillis, String pattern) throws ParseException {
        // Formats the Date that normalizeDate rebuilt from the pattern's own text, so only the
        // fields the pattern shows are kept. It throws ParseException if that text cannot be
        // parsed back with the same pattern.
        Date date = normalizeDate(timeMillis, pattern);
        return formatDate(date, pattern);
    }

    /**
     * 转换时间 毫秒ms to hh:mm:ss
     */
    public static String formatClock(long ms) {
        // Uses whole seconds and splits them into hours, minutes and seconds. Hours are not capped
        // at 24, so 90,061,000 ms gives 25:01:01.
        long second = ms / 1000;
        int hh = (int) (second / 3600);
        int mm = (int) (second % 3600 / 60);
        int ss = (int) (second % 60);
        // Under one hour the hour field is left out and minutes are padded to two digits, so
        // 65,000 ms gives 01:05.
        if (hh == 0) {
            if (mm < 10) {
                if (ss < 10) {
                    return "0" + mm + ":0" + ss;
                } else {
                    return "0" + mm + ":" + ss;
                }
            }
            if (ss < 10) {
                return mm + ":0" + ss;
            } else {
                return mm + ":" + ss;
            }
        }
        // One to nine hours get a leading zero, so 3,723,000 ms gives 01:02:03. Ten or more hours
        // are printed as they are.
        if (hh < 10) {
            if (mm < 10) {
                if (ss < 10) {
                    return "0" + hh + ":0" + mm + ":0" + ss;
                } else {
                    return "0" + hh + ":0" + mm + ":" + ss;
                }
            } else {
                if (ss < 10) {
                    return "0" + hh + ":" + mm + ":0" + ss;
                } else {
                    return "0" + hh + ":" + mm + ":" + ss;
                }
            }
        }
        if (mm < 10) {
            if (ss < 10) {
                return hh + ":0" + mm + ":0" + ss;
            } else {
                return hh + ":0" + mm + ":" + ss;

            }
        }
        if (ss < 10) {
            return hh + ":" + mm + ":0" + ss;
        } else {
            return hh + ":" + mm + ":" + ss;
        }
    }

    /**
     * 转换时间 毫秒ms to dd天hh:mm:ss
     */
    public static String formatTimeWithDay(long ms) {
        long second = ms / 1000;
        int hh = (int) (second / 3600);
        int mm = (int) (second % 3600 / 60);
        int ss = (int) (second % 60);
        int dd = hh / 24;
        // A span of 24 hours or more returns only the whole-day count with the day suffix,
        // dropping everything else. So 90,000,000 ms, which is 25 hours, gives 1 followed by the
        // suffix.
        if (dd > 0)
            return dd + "天";
        // Below 24 hours the hour field is always shown with two digits, so 125,000 ms gives
        // 00:02:05, unlike formatClock's 02:05.
        if (hh == 0) {
            if (mm < 10) {
                if (ss < 10) {
                    return "00:0" + mm + ":0" + ss;
                } else {
                    return "00:0" + mm + ":" + ss;
                }
            } else {
                if (ss < 10) {
                    return "00:" + mm + ":0" + ss;
                } else {
                    return "00:" + mm + ":" + ss;
                }
            }
        }
        if (hh < 10) {
            if (mm < 10) {
                if (ss < 10) {
                    return "0" + hh + ":" + "0" + mm + ":" + "0" + ss;
                } else {
                    return "0" + hh + ":" + "0" + mm + ":" + ss;
                }
            } else {
                if (ss < 10) {
                    return "0" + hh + ":" + mm + ":" + "0" + ss;
                } else {
                    return "0" + hh + ":" + mm + ":" + ss;
                }
            }
        }
        if (mm < 10) {
            if (ss < 10) {
                return hh + ":" + "0" + mm + ":" + "0" + ss;
            } else {
                return hh + ":" + "0" + mm + ":" + ss;
            }
        } else {
            if (ss < 10) {
                return hh + ":" + mm + ":" + "0" + ss;
            } else {
                return hh + ":" + mm + ":" + ss;
            }
        }
    }

    /**
     * 判断两个日期是否同年同月，且第一个日期的日大于第二个日期的日
     *
     * @param time
     * @param time2
     * @return
     */
    public static boolean isLaterDayInSameMonth(long time, long time2) {
        // Compares local calendar dates, not elapsed time. Day 10 at 23:00 against day 9 at 01:00
        // of the same month returns true. The 1st of a month against the last day of the previous
        // month returns false, because the months differ.
        Date da1 = new Date(time);
        String todyStr;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        todyStr = format.format(da1);
        Date da2 = new Date(time2);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String todyStr1 = format2.format(da2);

        if (TextUtils.isEmpty(todyStr) || TextUtils.isEmpty(todyStr1))
            return false;
        String[] tody = todyStr.split("-");
        String[] tody1 = todyStr1.split("-");
        if (tody.length < 3 || tody1.length < 3)
            return false;
        int day = Integer.parseInt(tody[2]);
        int day1 = Integer.parseInt(tody1[2]);
        int year = Integer.parseInt(tody[0]) - Integer.parseInt(tody1[0]);
        int month = Integer.parseInt(tody[1]) - Integer.parseInt(tody1[1]);
        if (year == 0 && month == 0 && day > day1)
            return true;
        else
            return false;
    }

    /**
     * Computes time2 minus time1 and returns only its minute part after whole days and hours are
     * removed. A gap of 7,530,000 ms (2 h 5 min 30 s) gives 5. Division truncates toward zero, so
     * a negative gap gives a result from -59 to 0.
     */
    public static long minutesOfDifference(long time1, long time2) {
        Date endTime = new Date(time2);
        Date startTime = new Date(time1);
        long time = endTime.getTime() - startTime.getTime();
        long day = time / (24 * 60 * 60 * 1000);
        long hours = (time / (60 * 60 * 1000) - day * 24);
        return ((time / (60 * 1000)) - day * 24 * 60 - hours * 60);
    }

    /**
     * 格式化毫秒为分钟
     * 向上取整：1-60秒结果为1，61-120秒结果为2
     *
     * @param miniSecond
     * @return
     */
    public static String toMinutesCeil(long miniSecond) {
        long minute = 1;
        // An exact multiple of a minute, including 0, returns the plain quotient; any other value
        // adds one. So 60,000 gives 1, 60,001 gives 2, and 0 gives 0.
        return miniSecond == 0 || miniSecond % (60 * 1000) == 0 ? String.valueOf((int) (miniSecond / (60 * 1000) + minute - 1)) : String.valueOf((int) (miniSecond / (60 * 1000) + minute));
    }

    /**
     * The order is reversed from minutesOfDifference: this method computes time1 minus time2.
     * Taking the remainder by a day and then by an hour leaves the minute part, so a gap of 1 day
     * 3 h 20 min gives 20.
     */
    public static long minuteOfHourDifference(long time1, long time2) {
        Date endTime = new Date(time1);
        Date startTime = new Date(time2);
        long time = endTime.getTime() - startTime.getTime();
        time = time % (24 * 60 * 60 * 1000);
        return (time % (60 * 60 * 1000)) / (60 * 1000);
    }

    /**
     * 格式化时间戳（秒） MM/dd/yyyy HH:mm:ss
     */
    public static String formatUnixSeconds(long seconds) {
        // Takes epoch seconds, not milliseconds. Multiplying by 1000 in long arithmetic converts
        // them before local formatting.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return dateFormat.format(new Date(seconds * 1000));
    }

    /**
     * 格式化时间戳（毫秒） MM/dd
     */
    public static String formatMonthDay(long mills) {
        // Uses the default locale and time zone, as do the other fixed-pattern formatters below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        return dateFormat.format(new Date(mills));
    }

    /**
     * 格式化时间戳（毫秒） HH:mm
     */
    public static String formatHourMinute(long mills) {
        // formatClockHourMinute uses the same pattern and so returns the same text for the same
        // input.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(mills));
    }

    /**
     * 格式化时间戳（毫秒） yyyy/MM/dd
     */
    public static String formatYearMonthDay(long mills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(new Date(mills));
    }

    public static String formatDateMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public static String formatMonthDayMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        return format.format(date);
    }

    public static String formatSlashDateMinute(long time) {
        // formatSlashDateMinuteAlt applies the identical pattern, so both return the same string
        // for a given time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(new Date(time));
    }


    public static String formatYear(long mills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(new Date(mills));
    }

    public static String formatClockHourMinute(long mills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(mills));
    }

    public static String formatSlashDateMinuteAlt(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(date);
    }

    /**
     * 格式化时间戳（秒） MM/dd/yyyy HH:mm
     */
    public static String formatUnixSecondsAlt(long seconds) {
        // Also takes epoch seconds, like formatUnixSeconds, but leaves the seconds field out of
        // the output.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        return dateFormat.format(new Date(seconds * 1000));
    }

    /**
     * Formats and then parses with the same pattern, so any field the pattern omits takes the
     * parser's default. With yyyy-MM-dd, for example, the result is local midnight of that day.
     */
    public static Date normalizeDate(long timeMillis, String pattern) throws ParseException {
        Date date = new Date(timeMillis);
        String dateString = formatDate(date, pattern);
        return parseDate(dateString, pattern);
    }

    /**
     * 返回时间差， 只返回小时数
     *
     * @param time1
     * @param time2
     * @return
     */
    public static long hoursOfDifference(long time1, long time2) {
        // Computes time1 minus time2, takes the remainder by one day, and returns the hour part: 0
        // to 23, or -23 to 0 when time2 is later. A gap of 1 day 5 h 40 min gives 5.
        Date endTime = new Date(time1);
        Date startTime = new Date(time2);
        long time = endTime.getTime() - startTime.getTime();
        time = time % (24 * 60 * 60 * 1000);
        return time / (60 * 60 * 1000);
    }

    /**
     * 返回时间差， 只返回分钟
     *
     * @param time1
     * @param time2
     * @return xx分钟
     */
    public static long minutesOfDifferenceAlt(long time1, long time2) {
        // Uses the same arithmetic and argument order as minutesOfDifference: time2 minus time1,
        // minute part only.
        Date endTime = new Date(time2);
        Date startTime = new Date(time1);
        long time = endTime.getTime() - startTime.getTime();
        long day = time / (24 * 60 * 60 * 1000);
        long hours = (time / (60 * 60 * 1000) - day * 24);
        return ((time / (60 * 1000)) - day * 24 * 60 - hours * 60);
    }

    public static boolean isAfterCutoff2020(long timeMillis) {
        // The cutoff string is parsed again on every call in the default time zone, so the instant
        // it stands for depends on that zone. A time equal to the cutoff returns false.
        return timeMillis > parseDateTimeMillis("2020-02-03 00:00:00");
    }


    private static long parseDateTimeMillis(String dateTime) {
        try {
            // Locale.CHINA affects only the formatting symbols; the time zone is still the
            // default.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = format.parse(dateTime);
            return date.getTime();
        } catch (Throwable ignore) {
        }
        // Any Throwable from parsing is swallowed, and the method then returns 0.
        return 0;
    }

    /**
     * 将时间戳格化为指定格式的时间
     *
     * @param date    时间戳
     * @param pattern format日期格式
     */
    public static String formatDate(Date date, String pattern) {
        // Uses the default locale and time zone, with a new formatter for each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    public static String formatHourMinuteUs(Date date) {
        // Locale.US fixes the digits and symbols, so the 24-hour output does not depend on the
        // device locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return format.format(date);
    }

    /**
     * 获取给定时间是星期几
     */
    public static String getWeekdayName(long currentTime) {

        String week = "";
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTime);
        // DAY_OF_WEEK is always one of the seven constants tested below, so exactly one check
        // matches and the result is a single weekday name in the local time zone.
        int week2 = instance.get(Calendar.DAY_OF_WEEK);

        if (week2 == Calendar.SUNDAY) {
            week += "周日";
        }
        if (week2 == Calendar.MONDAY) {
            week += "周一";
        }
        if (week2 == Calendar.TUESDAY) {
            week += "周二";
        }
        if (week2 == Calendar.WEDNESDAY) {
            week += "周三";
        }
        if (week2 == Calendar.THURSDAY) {
            week += "周四";
        }
        if (week2 == Calendar.FRIDAY) {
            week += "周五";
        }
        if (week2 == Calendar.SATURDAY) {
            week += "周六";
        }
        return week;
    }

    /**
     * 获取相差的天数
     *
     * @param current   日期
     * @param startTime 开始日期
     * @return 返回相差的天数
     */
    public static long daysBetween(long current, long startTime) {
        // A startTime of 0 returns 0. Otherwise the result counts whole 24-hour periods, truncated
        // toward zero, not calendar date changes. So 47 hours gives 1, and a start later than
        // current gives zero or a negative value.
        if (startTime == 0) {
            return 0;
        }

        return (current - startTime) / 1000 / 60 / 60 / 24;
    }

    public static String formatWithLocale(Context context, String pattern, long date) {
        // DateFormat.format(Object) accepts the long as a Number of epoch milliseconds. Locale.US
        // fixes month and weekday names whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        return dateFormat.format(date);
    }

    /**
     * 获取上一周（周一至周日）的日期范围
     *
     * @return 周一日期-周日日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatWeekRange(String pattern) {
        StringBuilder result = new StringBuilder();

        Calendar cal = Calendar.getInstance();

        // set(DAY_OF_WEEK, ...) stays inside the calendar's current week, and that week's
        // boundaries follow the default locale's first day of week. So which Sunday and Monday are
        // chosen depends on the locale. With a Sunday-first week, running on a Sunday moves back a
        // week first, so today is never used as the end of the range.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.WEEK_OF_MONTH, -1);
        }

        // 时分秒归0
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Only hour, minute and second are reset; milliseconds stay, which shows only if the
        // pattern prints them.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date sundayDate = cal.getTime(); // 获取周日日期

        // Stepping back one week before picking Monday places that Monday before the Sunday found
        // above. With a Sunday-first week it lands six days before that Sunday.
        cal.add(Calendar.WEEK_OF_MONTH, -1); // 周1
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date mondayDate = cal.getTime(); // 获取周一日期

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        // The output is the Monday text and the Sunday text joined by a single hyphen.
        result.append(sdf.format(mondayDate)).append("-").append(sdf.format(sundayDate));

        return result.toString();
    }


    /**
     * Returns epoch milliseconds as decimal text in the default time zone. If the text does not
     * match yyyy-MM-dd HH:mm, it prints the stack trace and returns null.
     */
    public static String parseToMillisString(String dateString) {
        String result = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = formatter.parse(dateString);
            long time = date.getTime();
            result = String.valueOf(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseMinuteMillis(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The date starts at the epoch, so a ParseException leaves it unchanged and the method
        // returns 0.
        Date date = new Date(0);
        try {
             date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
       return date.getTime();
    }

    /**
     * Checks for the same local calendar day, not being within 24 hours, so 23:59 and 00:01 of the
     * next day return false.
     */
    public static boolean isSameDay(long time1,long time2) {
        Date da1 = new Date(time1);
        String todyStr;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        todyStr = format.format(da1);
        Date da2 = new Date(time2);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String todyStr1 = format2.format(da2);

        if (TextUtils.isEmpty(todyStr) || TextUtils.isEmpty(todyStr1))
            return false;
        String[] tody = todyStr.split("-");
        String[] tody1 = todyStr1.split("-");
        if (tody.length < 3 || tody1.length < 3)
            return false;
        int year = Integer.parseInt(tody[0]) - Integer.parseInt(tody1[0]);
        int month = Integer.parseInt(tody[1]) - Integer.parseInt(tody1[1]);
        int day = Integer.parseInt(tody[2]) - Integer.parseInt(tody1[2]);
        if (year == 0 && month == 0 && day == 0)
            return true;
        else
            return false;
    }

    /**
     * Only the year field of each local date is compared.
     */
    public static boolean isSameYear(long time1,long time2) {
        Date da1 = new Date(time1);
        String todyStr;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        todyStr = format.format(da1);
        Date da2 = new Date(time2);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String todyStr1 = format2.format(da2);

        if (TextUtils.isEmpty(todyStr) || TextUtils.isEmpty(todyStr1))
            return false;
        String[] tody = todyStr.split("-");
        String[] tody1 = todyStr1.split("-");
        if (tody.length < 3 || tody1.length < 3)
            return false;
        int year = Integer.parseInt(tody[0]) - Integer.parseInt(tody1[0]);
        if (year == 0)
            return true;
        else
            return false;
    }



    public static String formatDuration(long timeInMillis) {
        // intValue keeps only the low 32 bits, so input beyond Integer.MAX_VALUE ms (about 24.8
        // days) wraps before the division.
        int secondsOfTotal = Long.valueOf( timeInMillis).intValue() / 1000;

        int minuteOfTotal = secondsOfTotal / 60;

        int hourOfTotal = minuteOfTotal / 60;

        int minutes = minuteOfTotal % 60;
        int seconds = secondsOfTotal % 60;

        StringBuilder result = new StringBuilder();
        // Hours appear only when nonzero; they are padded to at least two digits but not capped.
        // So 3,661,000 ms gives 01:01:01, and 61,000 ms gives 01:01.
        if (hourOfTotal > 0) {
            result.append(hourOfTotal < 10 ? "0" + hourOfTotal : hourOfTotal);
            result.append(":");
            result.append(minutes < 10 ? "0" + minutes : minutes);
            result.append(":");
            result.append(seconds < 10 ? "0" + seconds : seconds);
        } else {

            result.append(minutes < 10 ? "0" + minutes : minutes);
            result.append(":");
            result.append(seconds < 10 ? "0" + seconds : seconds);
        }
        return result.toString();
    }

    public static String formatRelativeDay(long timeInMillis) {

        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The timestamp is formatted to text and then split back into numeric fields. minute stays
        // a string, so it keeps its leading zero, while hour loses it: 09:05 becomes hour 9 and
        // minute "05".
        String formatTime = new SimpleDateFormat(pattern, Locale.US).format(timeInMillis);  // 设置格式
        DecimalFormat df = new DecimalFormat("00");
        String[] DateAndTime = formatTime.split(" ");                         // 拆分成 年月日 时分秒
        int year = 0, month = 0, day = 0, hour = 0, second = 0;
        String minute = null;
        if (DateAndTime.length > 0) {
            String[] DateS = DateAndTime[0].split("-");                      // 把年月日拆分开
            for (int i = 0; i < DateS.length; i++) {
                year = Integer.valueOf(DateS[0]);                                // 年
                month = Integer.valueOf(DateS[1]);                              // 月
                day = Integer.valueOf(DateS[2]);                                 // 日
            }
            String[] split = DateAndTime[1].split(":");                    // 把：时分秒拆分
            for (int i = 0; i < split.length; i++) {
                hour = Integer.valueOf(split[0]);                                // 时
                minute = split[1];                                               // 分
                second = Integer.valueOf(Integer.valueOf(split[2]));         // 秒
            }
        }
        // The current time is read in the default time zone, the same zone used to format the
        // timestamp above.
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);                            // 获取当前年
        int moth = mCalendar.get(Calendar.MONTH) + 1;                        // 月 + 1 因为本来获取的就比这小1个月
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);                     // 获取当前日
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);                     // 小时
        int mMinute = mCalendar.get(Calendar.MINUTE);                        // 分钟
        int mSecond = mCalendar.get(Calendar.SECOND);                        // 秒
        int mWeekday = mCalendar.get(Calendar.DAY_OF_WEEK);                  // 星期
        String loginDate = "";
        // On the same day, the hour selects a period-of-day label and keeps 24-hour numbering, so
        // 14:05 gives the afternoon label with 14:05. Hour 0 is shown as 12, so 00:30 gives the
        // early-morning label with 12:30.
        if ((year == mYear) && (month == moth) && (mDay - day == 0)) {//同年同月同日
            if (hour <= 6) {

                if (hour == 0) {
                    hour = 12;
                    loginDate = "凌晨 " + hour + ":" + minute;
                } else {
                    loginDate = "凌晨 " + hour + ":" + minute;
                }
            } else if ((hour > 6) && (hour <= 8)) {
                loginDate = "早上 " + (hour) + ":" + minute;
            } else if ((hour > 8) && (hour <= 11)) {
                loginDate = "上午 " + (hour) + ":" + minute;
            } else if ((hour > 11) && (hour <= 12)) {
                loginDate = "中午 " + (hour) + ":" + minute;
            } else if ((hour > 12) && (hour <= 17)) {
                loginDate = "下午 " + (hour) + ":" + minute;
            } else if ((hour > 17) && (hour <= 19)) {
                loginDate = "傍晚 " + (hour) + ":" + minute;
            } else if (hour > 19) {
                loginDate = "晚上 " + (hour) + ":" + minute;
            } else {
                loginDate = " ";
            }
        } else if ((year == mYear) && (month == moth) && (mDay - day == 1)) {//同年同月，前一天
            loginDate = "昨天";
        } else if (year == mYear) {
            loginDate = month + "月" + day + "日";
        } else {
            // Other years use year/month/day without zero padding, for example 2019/3/7.
            loginDate = year + "/" + month + "/" + day;
        }
        return loginDate;
    }

    // ---- names the callers use for the formats above ----

    // An end time on the next day shows its day as well as its time.
    public static boolean isWithinOneDay(long startTime, long endTime) {
        // Compares elapsed time only, not calendar days. A gap under 86,400,000 ms returns true,
        // and so does any negative gap where end is before start.
        return endTime - startTime < ONE_DAY_MILLIS;
    }
}
