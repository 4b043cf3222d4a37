/*
 * Creates calendar entries through the Android CalendarContract provider under a calendar owned by
 * this app. addCalendarEvent finds the app's calendar by account name and type, or creates it as a
 * sync adapter and looks it up again. It then inserts an event and a reminder 5 minutes before the
 * start. The delete helpers remove a calendar, an event or a reminder row by appending the given
 * id to the matching content URI. Failures show up as -1 or as a row count of 0.
 */
package com.valvirex.android.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.log.L;
import android.net.Uri;
import android.provider.CalendarContract;

import com.valvirex.android.R;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class CalendarReminderUtils {

    /**
     * Provider URIs for the calendars, events and reminders tables. Every insert, query and delete
     * below goes through one of them.
     */
    private static Uri CALENDER_URI = CalendarContract.Calendars.CONTENT_URI;
    private static Uri CALENDER_EVENT_URI = CalendarContract.Events.CONTENT_URI;
    private static Uri CALENDER_REMINDER_URI = CalendarContract.Reminders.CONTENT_URI;

    private static final String TAG = "CalendarReminderUtils";

    /**
     * Prefix of the custom app URI stored on each event, followed by the package name and a
     * per-event path.
     */
    private static String JALROVIK_SCHEMA = "meetingapp://";

    /**
     * Account name and type together identify the app's own calendar. checkCalendarAccount selects
     * on both, and addCalendarAccount writes both.
     */
    private static String CALENDARS_ACCOUNT_NAME = "calendar@account.example";

    private static String CALENDARS_ACCOUNT_TYPE = "com.valvirex.dragoon";

    // 1. 创建一个专属的日历账户，在日历管理，会看到专属日历账户
    private static long addCalendarAccount(Context context) {
        String calendarAccountName = context.getString(R.string.my_meeting_calendar_name);
        String calendarDisplayName = context.getString(R.string.my_meeting_calendar_display_name);
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues values = new ContentValues();
                                                        //日历管理上显示的名字
        values.put(CalendarContract.Calendars.NAME, calendarAccountName);
                                                                        //日历账户名
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
                                                                        //日历账户类型
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
                                                                        //日历的描述和名称
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
                                                                        //日历显示状态
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // Calendar colour as an ARGB int.
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
                                                                        //日历读写权限
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                                                                        //日历可以同步
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                                                                        //时区
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        // Owner account is set to the same value as the account name.
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
                                                                        //使用者是否可以修改日历
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider only lets sync adapters insert calendar rows. CALLER_IS_SYNCADAPTER=true,
        // together with the matching account name and type, marks this insert as coming from that
        // account.
        Uri uri = CALENDER_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(uri, values);
        L.i(TAG, "addCalendarAccount, result : " + result);
        // insert returns null when the provider refuses the row, which becomes -1. Otherwise the
        // new row id is the last path segment of the returned URI.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }


    // 2. 删除刚刚添加的的账户

    public static int deleteCalendarAccount(Context context, long id) {
        //传入之前获取到的uri和查询条件
        Uri deleteUri = ContentUris.withAppendedId(CALENDER_URI, id);
        // Returns the number of rows deleted, so 0 means no calendar had that id.
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        L.i(TAG, "deleteCalendarAccount, rows : "+rows);
        return rows;
    }


    /**
     * Returns an existing calendar's id first. Otherwise it inserts one and queries again, rather
     * than using the inserted id directly. Example: no calendar yet gives -1, the insert returns
     * 7, and the second query returns 7. A failed insert gives -1.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    // 3. 查询专属账户
    @SuppressLint("MissingPermission")
    private static int checkCalendarAccount(Context context) {
        // Selection binds the account name and type as arguments and fetches every column, so _ID
        // is available.
        Cursor cursor = context.getContentResolver().query(CALENDER_URI, null, CalendarContract
                        .Calendars.ACCOUNT_NAME + " = ? AND "+ CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);

        try {
            // If several calendars match, the first row's _ID is used. A null or empty cursor
            // falls through to -1.
            if (cursor != null && cursor.getCount() > 0) {
                L.i(TAG, "checkCalendarAccount, count : "+cursor.getCount());
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            // The cursor is closed on both the found and not-found paths, including after the
            // early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }


    //4. 添加日历事件

    @SuppressLint("MissingPermission")
    public static long addCalendarEvent(Context context, String title, String description, String location, long startTimeMilli, long duration) {
        // Any exception in this block, such as a missing calendar permission, is logged and ends
        // with -1.
        try {
            int calId = checkAndAddCalendarAccount(context);
            L.i(TAG, "addCalendarEvent, calendarId : " + calId);

            //添加日历事件
            if (calId > 0) {
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calId);
                //标题
                event.put(CalendarContract.Events.TITLE, title);
                //描述
                event.put(CalendarContract.Events.DESCRIPTION, description);
                //设置地点
                event.put(CalendarContract.Events.EVENT_LOCATION, location);

                // The Calendar round trip gives start equal to startTimeMilli and end equal to
                // start plus duration. Example: start 1,000,000 and duration 3,600,000 give end
                // 4,600,000, both in epoch milliseconds.
                Calendar mCalendar = Calendar.getInstance();

                mCalendar.setTimeInMillis(startTimeMilli);
                long start = mCalendar.getTime().getTime();

                mCalendar.setTimeInMillis(start + duration);
                long end = mCalendar.getTime().getTime();

                //开始时间
                event.put(CalendarContract.Events.DTSTART, start);
                event.put(CalendarContract.Events.DTEND, end);

                //设置存在提醒
                event.put(CalendarContract.Events.HAS_ALARM, 1);

                //设置时区
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                //设置自定义数据
                event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
                // The random UUID gives each event a distinct custom URI, even for repeated events
                // with the same title.
                event.put(CalendarContract.Events.CUSTOM_APP_URI, JALROVIK_SCHEMA + context.getPackageName() + "/events/" + UUID.randomUUID());

                //添加事件
                Uri uri = context.getContentResolver().insert(CALENDER_EVENT_URI, event);
                L.i(TAG, "addCalendarEvent, eventUri" + uri);

                //添加成功
                if (uri != null) {
                    //获取日历事件的id
                    long eventId = ContentUris.parseId(uri);
                    //添加预提醒
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                    // The reminder fires 5 minutes before DTSTART, as an alert.
                    values.put(CalendarContract.Reminders.MINUTES, 5);

                    //set alert mod
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    Uri reminderUri = context.getContentResolver().insert(CALENDER_REMINDER_URI, values);
                    L.i(TAG, "addCalendarEvent, reminderUri" + reminderUri);
                    if (reminderUri != null) {
                        // The value returned is the reminder row's id, not the event's id. A
                        // failed reminder insert returns -1, even though the event row already
                        // exists.
                        return ContentUris.parseId(reminderUri);
                    }
                }
            }

        } catch (Exception e) {
            L.i(TAG, e.getMessage());
        }
        return -1;
    }


    /**
     * 删除日历事件
     *
     * @param eventId
     */
    @SuppressLint("MissingPermission")
    public static int deleteCalendarEvent(Context context, long eventId) {
        // Deletes the event row whose _ID is eventId and returns the count, so 0 means nothing
        // matched.
        Uri deleteUri = ContentUris.withAppendedId(CALENDER_EVENT_URI, eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);

        L.i(TAG, "deleteCalendarEvent, rows : "+rows);
        return rows;
    }

    /**
     * 删除事件前的提醒
     *
     * @param eventId
     */
    public static int deleteCalenderReminder(Context context,long eventId) {
        // The id is appended to the reminders URI, so it is matched against the reminder row's own
        // _ID and not against its EVENT_ID column.
        Uri deleteUri = ContentUris.withAppendedId(CALENDER_REMINDER_URI, eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        L.i(TAG, "deleteCalenderReminder, rows : "+rows);
        return rows;
    }

}
