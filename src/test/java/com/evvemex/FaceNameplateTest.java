package com.evvemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.api.FaceCallback;
import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceEngineProvider;
import com.evvemex.state.FaceStateViewModel;
import com.evvemex.widget.ScanRectFaceView;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.FacePosition;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 31: face name-plates. An AI face event for the participant in the main cell makes the face
 * module ask the host once for the names of the unknown faces, and then hand the host one face
 * view per face, named and placed on the face (positions are ten-thousandths of the video size).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceNameplateTest {

    private final List<long[]> asked = new ArrayList<>();
    private List<FaceView> shown = Collections.emptyList();
    private FaceEngine engine;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();

        VideoInfo main = new VideoInfo();
        main.remoteUri = "2001@remote";
        new ViewModelProvider(activity).get(MeetingViewModel.class).setFocusVideo(main);
        FaceStateViewModel faceState = new ViewModelProvider(activity).get(FaceStateViewModel.class);
        faceState.setSpeaking(true);
        faceState.setPosition(1);

        engine = new FaceEngineProvider().provide(activity);
        engine.registerFaceCallback(activity, new HostCallback());
        engine.setFullCellParams(1280, 720, 1280, 720, 1f, 1f);
    }

    @Test
    public void faceEventShowsNamedFrameOnTheFace() {
        engine.onAiFace(event(2001, "2001@remote", face(11, 2500, 1000, 5000, 6000)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, asked.size());
        assertArrayEquals(new long[]{11}, asked.get(0));
        assertEquals(1, shown.size());
        FaceView view = shown.get(0);
        assertTrue(view instanceof ScanRectFaceView);
        assertEquals("Ann Lee", ((ScanRectFaceView) view).getName());
        assertEquals(11, view.getFaceId());
        // 2500/10000 of 1280 = 320, 1000/10000 of 720 = 72, 5000/10000 of 1280 = 640. The bottom
        // of a landscape stream also gets top * ((1280 * 3/4 - 720) / 2) / 10000 = 12.
        assertEquals(320, view.getStartX());
        assertEquals(72, view.getStartY());
        assertEquals(640, view.getEndX());
        assertEquals(432 + 12, view.getEndY());
    }

    @Test
    public void eventForAnotherParticipantShowsNothing() {
        engine.onAiFace(event(2002, "2002@remote", face(12, 100, 100, 200, 200)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, asked.size());
        assertEquals(0, shown.size());
    }

    private static AIParam event(long participantId, String callUri, FacePosition position) {
        AIParam param = new AIParam();
        param.participantId = participantId;
        param.callUri = callUri;
        param.type = 1;
        param.positionVec = new ArrayList<>(Collections.singletonList(position));
        return param;
    }

    private static FacePosition face(int id, int left, int top, int right, int bottom) {
        FacePosition position = new FacePosition();
        position.faceId = id;
        position.left = left;
        position.top = top;
        position.right = right;
        position.bottom = bottom;
        return position;
    }

    private class HostCallback implements FaceCallback {
        @Override
        public String getLocalVideoStreamId() {
            return "local";
        }

        @Override
        public boolean isFrontCamera() {
            return false;
        }

        @Override
        public void refreshRequestLayout() {
        }

        @Override
        public void faceEventReport() {
        }

        @Override
        public void faceDetect(int action, boolean enable) {
        }

        @Override
        public void showFaceView(List<FaceView> faceList) {
            shown = new ArrayList<>(faceList);
        }

        @Override
        public void enableElectronicBadge(boolean enable) {
        }

        @Override
        public boolean broadcastLocalFace() {
            return false;
        }

        @Override
        public void setBroadcastLocalFace(boolean broadcast) {
        }

        @Override
        public void getMultiFaceInfo(long[] targetUserId, ResponseCallback callback) {
            asked.add(targetUserId);
            callback.onResponse("[{\"userId\":11,\"userName\":\"Ann Lee\",\"userTitle\":\"Engineer\"}]");
        }
    }
}
