package com.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.live.api.LiveCallback;
import com.live.api.LiveEngine;
import com.live.api.LiveEngineProvider;
import com.live.repository.LiveRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 32: watching a live broadcast. The live page is shown in its container; when the page
 * reports the broadcast as running, the host is asked once to start watching that broadcast, and
 * when it reports the end, to stop; hiding the page hides the container.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    private final List<String> calls = new ArrayList<>();
    private AppCompatActivity activity;
    private FrameLayout container;
    private LiveEngine engine;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // The live page URL is built from the meeting's call parameters.
        new ViewModelProvider(activity).get(MeetingViewModel.class).setCallMeetingParam(new CallMeetingParam());
        engine = new LiveEngineProvider().provide(activity);
        engine.registerLiveCallback(activity, new HostCallback());
    }

    @Test
    public void runningBroadcastStartsWatchingOnceAndEndStopsIt() {
        engine.showOrHideLive(activity, container, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());

        LiveRepository.JsBridge page = new LiveRepository(activity).createJsBridge();
        page.setLiveInfo("{\"type\":\"live\",\"data\":{\"liveId\":\"L-77\",\"conferenceNo\":\"9100\",\"status\":\"LIVING\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        page.setLiveInfo("{\"type\":\"live\",\"data\":{\"liveId\":\"L-77\",\"conferenceNo\":\"9100\",\"status\":\"LIVING\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        page.setLiveInfo("{\"type\":\"live\",\"data\":{\"liveId\":\"L-77\",\"conferenceNo\":\"9100\",\"status\":\"END\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, calls.size());
        assertEquals("start L-77 9100", calls.get(0));
        assertEquals("stop", calls.get(1));

        engine.showOrHideLive(activity, container, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    private class HostCallback implements LiveCallback {
        @Override
        public String getApiGatewayParams() {
            return "{}";
        }

        @Override
        public String getLivePageUrl() {
            return "file:///android_asset/live/index.html#/watch";
        }

        @Override
        public void startWatchLive(String viewId, String cmsAddr) {
            calls.add("start " + viewId + " " + cmsAddr);
        }

        @Override
        public void stopWatchLive() {
            calls.add("stop");
        }

        @Override
        public void watchLiveShare(String shareThumbnail, String shareUrl, String shareTitle, String shareDescription,
                                   boolean shareToTimeline) {
        }

        @Override
        public void requestCameraPermission(PermissionCallback callback) {
        }

        @Override
        public void requestStoragePermission(PermissionCallback callback) {
        }

        @Override
        public void debugAudioDump() {
        }

        @Override
        public void debugRosterShow() {
        }

        @Override
        public void debugStatisticsShow() {
        }

        @Override
        public void debugMediaVideoDump() {
        }

        @Override
        public void debugSaveDump() {
        }
    }
}
