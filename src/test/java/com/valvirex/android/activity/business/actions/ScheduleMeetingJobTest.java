package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 17: a signed-in user, from the home tab's tile, schedules a meeting for tomorrow, sends the invitation by SMS and gets a calendar reminder. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleMeetingJobTest {
    private final TimeZone zone = TimeZone.getDefault();
    private SignedInSession session;
    private PhoneCalendar phoneCalendar;

    @Before
    public void setUp() throws Exception {
        // the zone name a phone at +8 shows (the app matches the served zones' offsets against it)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        phoneCalendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        session = SignedInSession.start().signIn();
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> {
            try {
                return session.service.getCmr() != null;
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(session.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void meetingTomorrowIsScheduledSentBySmsAndRemindedInTheCalendar() throws Exception {
        StartMeetingActivity screen = StartMeetingJobTest.tapHomeTile(R.string.str_sponsor_meeting, StartMeetingActivity.class).get();
        // the phone's zone, found in the served list; its row opens the zone list on it
        TextView zoneRow = screen.findViewById(R.id.tv_time_zone);
        SignedInSession.waitFor(() -> zoneRow.getText().toString().matches("\\(GMT\\+08:00\\) \\S.*"));
        Finger.tap(screen, R.id.layoutTimeZone);
        Intent zones = shadowOf(session.app).getNextStartedActivity();
        assertEquals(TimeZoneSelectActivity.class.getName(), zones.getComponent().getClassName());
        assertEquals(8 * 3600000, TimeZone.getTimeZone(zones.getStringExtra("CURRENT_TIME_ZONE_ID")).getRawOffset());

        // the calendar reminder is on (its default)
        assertTrue(((Switch) screen.findViewById(R.id.switchCalendar)).isChecked());
        Finger.type(screen.findViewById(R.id.et_subject), "Budget review");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        Finger.tap(screen, R.id.layoutTime);
        DateTimePickerDialog picker = (DateTimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("TimeDialogFragment");
        // the wheels turned to tomorrow 10:00
        picker.setSelectedDateTime(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 10, 0);
        Finger.tap(picker.getDialog().findViewById(R.id.btn_time_decide));
        SignedInSession.idle();

        // the share sheet opened, cancelled and opened again
        Finger.tap(screen, R.id.bt_invite);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteShareBottomSheetDialog);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_cancel));
        Finger.tap(screen, R.id.bt_invite);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        StartMeetingJobTest.pick(InviteShareBottomSheetDialog.InviteType.SMS);
        Intent[] sms = new Intent[1];
        SignedInSession.waitFor(() -> (sms[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        // the invitation the cloud wrote for the scheduled meeting: its title, the room
        String body = sms[0].getStringExtra("sms_body");
        assertTrue(body, body.contains("Budget review") && body.contains(session.account.roomNumber));

        // the phone's calendar holds the meeting an hour long from tomorrow 10:00, reminded 5 minutes before
        ContentValues event = phoneCalendar.rows("events").get(0);
        assertEquals("Budget review", event.getAsString(CalendarContract.Events.TITLE));
        // its invitation gives the cloud's dial-in numbers
        String about = event.getAsString(CalendarContract.Events.DESCRIPTION);
        assertTrue(about, about.contains("Dial-in number: +86 10 5600 0001") && !about.contains("null"));
        long dtStart = event.getAsLong(CalendarContract.Events.DTSTART);
        assertEquals(start.getTimeInMillis() / 60000, dtStart / 60000);
        assertEquals(dtStart + 3600000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        ContentValues reminder = phoneCalendar.rows("reminders").get(0);
        assertEquals(event.getAsLong("_id"), reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(5, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        // the calendar hands the event back to the app's reminder screen
        Intent open = new Intent(CalendarContract.ACTION_HANDLE_CUSTOM_EVENT).setPackage(session.app.getPackageName())
                .setDataAndType(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getAsLong("_id")), "vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_CUSTOM_APP_URI, event.getAsString(CalendarContract.Events.CUSTOM_APP_URI));
        assertEquals(MeetingReminderActivity.class.getName(),
                session.app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void zoneListIsSearchedFromTheKeyboardsSearchKey() throws Exception {
        StartMeetingActivity screen = StartMeetingJobTest.tapHomeTile(R.string.str_sponsor_meeting, StartMeetingActivity.class).get();
        Finger.tap(screen, R.id.layoutTimeZone);
        TimeZoneSelectActivity zones = Finger.opened(TimeZoneSelectActivity.class).get();
        EditText search = zones.findViewById(R.id.et_input_key_word);
        Finger.typeKeys(search, "Tokyo");
        search.onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = zones.findViewById(R.id.time_zone_recyclerview);
        SignedInSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void schedulePagePicksItsStartOnThePhone() throws Exception {
        // the main screen's "schedule meeting" entry: the H5 page in WebBusinessActivity
        WebBusinessActivity page = StartMeetingJobTest.tapAddMenu(R.string.schedule_meeting, WebBusinessActivity.class).get();
        WebView web = page.findViewById(R.id.web_view);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // what the page's script calls: the phone's date picker on that start, the choice back to the page
        Object bridge = shadowOf(web).getJavascriptInterface("jalrovik");
        bridge.getClass().getMethod("selectTime", long.class, String.class).invoke(bridge, start.getTimeInMillis(), "onStartPicked");
        SignedInSession.idle();
        DateTimePickerDialog picker = (DateTimePickerDialog) page.getSupportFragmentManager().findFragmentByTag("TimeDialogFragment");
        Finger.tap(picker.getDialog().findViewById(R.id.btn_time_decide));
        assertEquals("Javascript:onStartPicked('" + start.getTimeInMillis() + "')", shadowOf(web).getLastLoadedUrl());
    }

    /** The phone's calendar (the device's provider, not the app's): rows by table, found by "col = ?" selections. */
    public static class PhoneCalendar extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        List<ContentValues> rows(String table) {
            return tables.computeIfAbsent(table, t -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1L);
            rows.add(row);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            Matcher m = Pattern.compile("(\\w+) = \\?").matcher(selection == null ? "" : selection);
            List<String> columns = new ArrayList<>();
            while (m.find()) {
                columns.add(m.group(1));
            }
            for (ContentValues row : rows(uri.getPathSegments().get(0))) {
                boolean match = true;
                for (int i = 0; i < columns.size(); i++) {
                    match &= args[i].equals(row.getAsString(columns.get(i)));
                }
                if (match) {
                    c.addRow(new Object[]{row.get("_id")});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
