package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** In the meeting: the screen that the join job (14) opens starts and shows the meeting. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingJobTest {
    private SignedInSession session;
    private CloudStore.Account other;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Job 14 as JoinMeetingJobTest does it, then the meeting screen the app starts. */
    ActivityController<JalrovikMeetingActivity> joinMeeting() throws Exception {
        other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.call_number)).setText(other.roomNumber);
        SignedInSession.idle();
        join.findViewById(R.id.join_meeting).performClick();
        GuestJoinJobTest.clickWhenShown(join, RemindSettingDialog.class, R.id.dialog_primary_button);
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(JalrovikMeetingActivity.class, next[0]).setup();
    }

    @Test
    public void theMeetingScreenShowsTheRoomCalledAndTheOwnCell() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        SignedInSession.idle();
        assertFalse(screen.isFinishing());
        // the outgoing page names the room being joined; the own video cell carries the user's name
        TextView room = screen.findViewById(R.id.tv_displayName);
        assertTrue(room.isShown());
        assertEquals("Bob", room.getText().toString());
        TextView own = screen.findViewById(R.id.profile_name_text);
        assertTrue(own.isShown());
        assertEquals(session.account.displayName, own.getText().toString());
    }
}
