package com.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.net.manager.RestManager;
import com.live.repository.LiveRepository;
import com.valvirex.android.Finger;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.SplashActivity;

import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 32: a live link opened in the app leads to the live screen, which loads the live page and watches the stream the page names. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        session.service.fetchServerConfig(true, true); // what the login screen does after the login
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void liveLinkOpensTheLiveScreenAndWatches() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalrovik://joinLive?liveId=L7&confNum=9100009&audienceId=A3"))
                .setClassName(session.app, SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Finger.opened(MainActivity.class);
        JalrovikMeetingActivity screen = Finger.opened(JalrovikMeetingActivity.class).get();
        SignedInSession.idle();

        LiveFragment live = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                live = (LiveFragment) f;
            }
        }
        // the live page of the server config, asked for this live, this meeting and this audience, with the user's key
        Uri page = Uri.parse(shadowOf(live.binding.webviewLive).getLastLoadedUrl());
        assertEquals("/live/", page.getPath());
        assertEquals("L7", page.getQueryParameter("liveId"));
        assertEquals("9100009", page.getQueryParameter("confNum"));
        assertEquals("A3", page.getQueryParameter("audienceId"));
        assertEquals(RestManager.getSecurityKey(), page.getQueryParameter("securityKey"));

        // the page tells the app that the live is on: the app starts watching it
        LiveRepository.JsBridge bridge = (LiveRepository.JsBridge) shadowOf(live.binding.webviewLive).getJavascriptInterface("jalrovik");
        bridge.setLiveInfo("{\"data\":{\"liveId\":\"L7\",\"conferenceNo\":\"9100009\",\"status\":\"LIVING\"}}");
        MeetingViewModel meeting = screen.getViewModelProvider().get(MeetingViewModel.class);
        SignedInSession.waitFor(() -> {
            MeetingStateInfo state = meeting.observeMeetingState().getValue();
            return state != null && "CALL_STATE_LIVE_CONNECTED".equals(state.meetingState);
        });
        // the page tells the app that the live has ended: the app stops watching
        bridge.setLiveInfo("{\"data\":{\"liveId\":\"L7\",\"conferenceNo\":\"9100009\",\"status\":\"END\"}}");
        SignedInSession.waitFor(() -> "CALL_STATE_LIVE_DISCONNECTED".equals(meeting.observeMeetingState().getValue().meetingState));

        // closing the live screen stops watching
        Finger.tap(live.binding.imageClose);
        assertTrue(screen.isFinishing());
    }
}
