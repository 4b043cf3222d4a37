package com.valvirex.android.activity.business.actions.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Job 31: from the profile screen the user photographs the own face with the front camera and uploads it for recognition. */
@RunWith(RobolectricTestRunner.class)
public class FaceCollectionJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        session.service.fetchServerConfig(true, true); // what the login screen does after the login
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
        session.close();
    }

    @Test
    public void facePictureIsUploadedAndShown() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        TextView state = profile.findViewById(R.id.face_info_state);
        assertEquals(profile.getString(R.string.jalrovik_text_face_info_not_set), state.getText().toString());
        profile.findViewById(R.id.layout_upload_face_info).performClick();
        Intent open = shadowOf(session.app).getNextStartedActivity();

        FaceCollectionActivity face = Robolectric.buildActivity(FaceCollectionActivity.class, open).setup().get();
        SignedInSession.idle();
        Camera camera = ReflectionHelpers.getField(face, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        face.findViewById(R.id.take_photo_iv).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera); // focused: the picture is taken
        SignedInSession.idle();
        assertEquals(View.VISIBLE, face.findViewById(R.id.upload_photo_layout).getVisibility());
        assertTrue(shadowOf(camera).isReleased());

        face.findViewById(R.id.upload_photo_upload).performClick();
        SignedInSession.waitFor(() -> face.findViewById(R.id.my_photo_layout).getVisibility() == View.VISIBLE);
        String url = session.logged("face picture of user " + session.account.id + " stored: (\\S+)");
        assertEquals(url, ReflectionHelpers.getField(face, "faceImageUrl"));
        // the server keeps the picture the camera took, under that URL
        File photo = ReflectionHelpers.getField(ReflectionHelpers.getField(face, "presenter"), "photoFile");
        byte[] kept = session.server.store().file(Long.parseLong(url.substring(url.lastIndexOf('/') + 1))).data;
        assertArrayEquals(Files.readAllBytes(photo.toPath()), kept);

        // the profile screen shows "set", also where the app keeps no URL (another phone): it asks the face service
        UserConfigStore.getInstance().setFaceImageUrl(null);
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TextView againState = again.findViewById(R.id.face_info_state);
        SignedInSession.waitFor(() -> again.getString(R.string.jalrovik_text_face_info_set).equals(againState.getText().toString()));
        assertEquals(url, UserConfigStore.getInstance().getFaceImageUrl());
    }
}
