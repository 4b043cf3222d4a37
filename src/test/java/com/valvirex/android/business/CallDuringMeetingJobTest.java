package com.valvirex.android.business;

import static org.junit.Assert.assertEquals;

import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import cloudstub.CloudStore;
import io.jalrovik.rtc.internal.manager.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18 during a meeting, in a process of its own: the engine outlives a test, and the main screens of a class's
 * earlier tests would each decline the call again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDuringMeetingJobTest {
    /** A call from Cy during a meeting in Bob's room is declined; leaving the meeting then closes its screen. */
    @Test
    public void callDuringAMeetingIsDeclinedAndLeavingClosesTheMeeting() throws Exception {
        CallJobsTest calls = new CallJobsTest();
        calls.setUp();
        try {
            SignedInSession session = calls.session;
            CloudStore.Account cy = session.server.store().createAccount("+86-13800000003", "x", "Cy");
            session.service.fetchServerConfig(true, true);
            InMeetingJobTest meeting = new InMeetingJobTest();
            meeting.session = session;
            JalrovikMeetingActivity screen = meeting.joinMeeting().get();
            SignedInSession.waitFor(PushManager.getInstance()::isConnected);
            String callId = calls.ring(cy);
            assertEquals(callId, session.logged("call (\\w+) declined by account " + session.account.id));
            Finger.tap(screen, R.id.endcall_btn_layout);
            SignedInSession.waitFor(screen::isFinishing);
        } finally {
            calls.tearDown();
        }
    }
}
