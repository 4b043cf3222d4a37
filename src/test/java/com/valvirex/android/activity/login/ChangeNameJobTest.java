package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.utils.activity.CropActivity;
import com.valvirex.android.preferences.UserConfigStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: a signed-in user changes the display name and the picture on the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNameJobTest {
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
    public void newNameIsKeptAndShown() throws Exception {
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_name);
        AccountSteps.answerInput(profile, "ChangeName", "Alice Chen");

        SignedInSession.waitFor(() -> "Alice Chen".equals(session.account.displayName));
        TextView name = profile.findViewById(R.id.profile_name);
        SignedInSession.waitFor(() -> "Alice Chen".equals(name.getText().toString()));
    }

    @Test
    public void pictureFromTheAlbumBecomesTheProfilePicture() throws Exception {
        shadowOf(session.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserProfileActivity profile = AccountSteps.openProfile();
        // the picture sheet opened, closed and opened again, then the album picked
        Finger.tap(profile, R.id.layout_profile_pic);
        Finger.tap(sheet(), profile.getString(R.string.cancel));
        Finger.tap(profile, R.id.layout_profile_pic);
        Finger.tap(sheet(), profile.getString(R.string.from_local_gallery));
        SignedInSession.idle();
        ShadowActivity screen = shadowOf(profile);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the album's answer: a picture on the phone's storage
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ada.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picture = Uri.fromFile(file);
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // the crop screen: "crop and save" in its action bar; its answer goes back to the profile
        CropActivity cropScreen = Finger.opened(CropActivity.class).get();
        Finger.tapMenu(cropScreen, Menu.NONE);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        screen.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        SignedInSession.waitFor(() -> session.account.profilePicture.startsWith("http"));
        SignedInSession.waitFor(() -> session.account.profilePicture.equals(new DatabaseAccessor().getLoginUser().getProfilePicture()));
        // the app fetches the new picture from its address and keeps it for its web pages
        byte[] stored = session.server.store().file(Long.parseLong(session.account.profilePicture.replaceAll(".*/", ""))).data;
        SignedInSession.waitFor(() -> ("data:image/png;base64," + Base64.encodeToString(stored, Base64.NO_WRAP))
                .equals(UserConfigStore.getInstance().getUserPictureBase64()));
    }

    private static View sheet() {
        SignedInSession.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
