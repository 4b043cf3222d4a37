package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalrovik.base.utils.Base64Utils2;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.utils.ClipBoardUtil;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: a signed-in user opens the join screen from the home tab's tile, types a meeting number, chooses to join
 * with the microphone muted and taps join; the meeting screen opens on that room, muted.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void joiningByNumberOpensTheMeetingOfThatRoom() throws Exception {
        CloudStore.Account other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        JoinMeetingActivity screen = StartMeetingJobTest.tapHomeTile(R.string.str_join_meeting, JoinMeetingActivity.class).get();
        Finger.type(screen.findViewById(R.id.call_number), other.roomNumber);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.join_meeting).isEnabled());
        Finger.tap(screen, R.id.swithc_aduio);
        Finger.tap(screen, R.id.join_meeting);
        // the first meeting asks once whether to join with camera and microphone on
        GuestJoinJobTest.clickWhenShown(screen, RemindSettingDialog.class, R.id.dialog_primary_button);

        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(JalrovikMeetingActivity.class.getName(), next[0].getComponent().getClassName());
        CallMeetingParam param = next[0].getParcelableExtra("callMeetingParam");
        assertEquals(other.roomNumber + "@CONFNO", param.getRemoteUri());
        assertTrue(param.isAudioMute());
    }

    @Test
    public void copiedMeetingWithUnreadableTimesOffersNoDialog() throws Exception {
        CloudStore.Account other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        // an invitation copied elsewhere: the room's number and, Base64-coded, times that are no epoch milliseconds
        ClipboardManager clipboard = (ClipboardManager) session.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "#Meeting ID：" + other.roomNumber + "&"
                + Base64Utils2.encodeBase64("today&tomorrow")));
        MainActivity main = Finger.launch(MainActivity.class).get();
        // the number is looked up, no join dialog is offered and the clip is cleared
        SignedInSession.waitFor(() -> ClipBoardUtil.paste(main).isEmpty());
        assertFalse(main.isFinishing());
    }
}
