package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.widget.ScanRectFaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.activity.business.actions.face.FaceCollectionActivity;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;

import cloudstub.CloudStore;
import io.jalrovik.rtc.internal.observer.JNIObserver;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Job 31: from the profile screen the user photographs the own face with the front camera and uploads it for recognition;
 * in a meeting, faces are shown named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceCollectionJobTest.JpegCamera.class)
public class FaceCollectionJobTest {
    private final InMeetingJobTest meeting = new InMeetingJobTest();
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
        session = meeting.session;
        SignedInSession.waitFor(() -> UrlManager.getServerConfig() != null);
        shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        // the enterprise's client configuration turns the face row on (the app keeps it here; not served)
        CustomizationPreferences.getInstance().putValue("enableSetFaceInfo", "true");
    }

    @After
    public void tearDown() throws Exception {
        ShadowCamera.clearCameraInfo();
        meeting.tearDown();
    }

    @Test
    public void facePictureIsUploadedAndShown() throws Exception {
        MainActivity main = Finger.launch(MainActivity.class).get();
        UserProfileActivity profile = openProfile(main);
        TextView state = profile.findViewById(R.id.face_info_state);
        assertEquals(profile.getString(R.string.jalrovik_text_face_info_not_set), state.getText().toString());
        Finger.tap(profile, R.id.layout_upload_face_info);

        FaceCollectionActivity face = Finger.opened(FaceCollectionActivity.class).get();
        SignedInSession.idle();
        Camera camera = ReflectionHelpers.getField(face, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Finger.tap(face, R.id.take_photo_iv);
        shadowOf(camera).invokeAutoFocusCallback(true, camera); // focused: the picture is taken
        SignedInSession.idle();
        assertEquals(View.VISIBLE, face.findViewById(R.id.upload_photo_layout).getVisibility());
        assertTrue(shadowOf(camera).isReleased());

        Finger.tap(face, R.id.upload_photo_upload);
        SignedInSession.waitFor(() -> face.findViewById(R.id.my_photo_layout).getVisibility() == View.VISIBLE);
        String url = session.logged("face picture of user " + session.account.id + " stored: (\\S+)");
        assertEquals(url, ReflectionHelpers.getField(face, "faceImageUrl"));
        // the server keeps the picture the camera took, under that URL
        File photo = ReflectionHelpers.getField(ReflectionHelpers.getField(face, "presenter"), "photoFile");
        byte[] kept = session.server.store().file(Long.parseLong(url.substring(url.lastIndexOf('/') + 1))).data;
        assertArrayEquals(Files.readAllBytes(photo.toPath()), kept);

        // the profile screen shows "set", also where the app keeps no URL (another phone): it asks the face service
        UserConfigStore.getInstance().setFaceImageUrl(null);
        face.getOnBackPressedDispatcher().onBackPressed();
        Finger.tap(profile, R.id.image_back_close);
        UserProfileActivity again = openProfile(main);
        TextView againState = again.findViewById(R.id.face_info_state);
        SignedInSession.waitFor(() -> again.getString(R.string.jalrovik_text_face_info_set).equals(againState.getText().toString()));
        assertEquals(url, UserConfigStore.getInstance().getFaceImageUrl());
    }

    /** In a meeting, with other people's faces shown (the face settings), a face the call module reports is named. */
    @Test
    public void faceInTheMeetingIsNamed() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        Finger.tap(screen, R.id.more);
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        Finger.tap(sheet, screen.getString(R.string.meeting_button_open_face_info));
        SignedInSession.idle();
        View settings = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FaceAiSettingDialog")).getView();
        Finger.tap(settings, "Remote face");

        // the call module's face event on the main cell, for Bob's face (he stored it for recognition)
        CloudStore.Account bob = meeting.other;
        uploadFace(bob);
        VideoInfo main = new ViewModelProvider(screen).get(MeetingViewModel.class).getFocusVideo();
        String event = "{\"participantId\":" + main.participantId + ",\"type\":0,\"callUri\":\"" + main.remoteUri
                + "\",\"positionVec\":[{\"faceId\":" + bob.id + ",\"left\":2500,\"top\":1000,\"right\":5000,\"bottom\":6000}]}";
        JNIObserver.getInstance().onAiFaceRecv(event);
        // the next event of that face shows its name-plate
        SignedInSession.waitFor(() -> {
            JNIObserver.getInstance().onAiFaceRecv(event);
            return named(screen.getWindow().getDecorView(), "Bob");
        });
    }

    /** From the main screen: the Me tab, then its profile row. */
    private static UserProfileActivity openProfile(MainActivity main) throws InterruptedException {
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.user_myself));
        Finger.tap(main, R.id.action_item_name);
        UserProfileActivity profile = Finger.opened(UserProfileActivity.class).get();
        SignedInSession.idle();
        return profile;
    }

    /** A camera whose picture is a JPEG, as a phone's camera hands it (Robolectric's hands no bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    /** A face picture stored for recognition from that user's phone (the face service's upload form). */
    private void uploadFace(CloudStore.Account user) throws Exception {
        okhttp3.RequestBody form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("metadata", null, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"userId\":\"" + user.id + "\",\"userName\":\"" + user.displayName + "\"}"))
                .addFormDataPart("faceImage.jpg", "faceImage.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        okhttp3.Response stored = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + "/ai/face/addUpdateUser").post(form).build()).execute();
        assertEquals(200, stored.code());
    }

    /** Whether a face frame under root (the default style: its name drawn under the frame) shows that name. */
    private static boolean named(View root, String name) {
        return root instanceof ScanRectFaceView ? name.equals(((ScanRectFaceView) root).getName()) : children(root).anyMatch(v -> named(v, name));
    }

    private static java.util.stream.Stream<View> children(View v) {
        if (!(v instanceof ViewGroup)) {
            return java.util.stream.Stream.empty();
        }
        ViewGroup g = (ViewGroup) v;
        return java.util.stream.IntStream.range(0, g.getChildCount()).mapToObj(g::getChildAt);
    }
}
