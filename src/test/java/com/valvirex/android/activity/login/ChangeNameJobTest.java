package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.utils.activity.CropActivity;
import com.valvirex.android.preferences.UserConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        profile.findViewById(R.id.layout_profile_name).performClick();
        SignedInSession.idle();
        View dialog = profile.getSupportFragmentManager().findFragmentByTag("ChangeName").getView();
        ((EditText) dialog.findViewById(R.id.dialog_input_iv)).setText("Alice Chen");
        dialog.findViewById(R.id.dialog_primary_button).performClick();

        SignedInSession.waitFor(() -> "Alice Chen".equals(session.account.displayName));
        TextView name = profile.findViewById(R.id.profile_name);
        SignedInSession.waitFor(() -> "Alice Chen".equals(name.getText().toString()));
    }

    @Test
    public void pictureFromTheAlbumBecomesTheProfilePicture() throws Exception {
        shadowOf(session.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        // the picture sheet opened, closed and opened again, then the album picked
        profile.findViewById(R.id.layout_profile_pic).performClick();
        SignedInSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.cancel));
        profile.findViewById(R.id.layout_profile_pic).performClick();
        SignedInSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.from_local_gallery));
        SignedInSession.idle();
        ShadowActivity screen = shadowOf(profile);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // the crop screen's answer: the cut picture
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));

        SignedInSession.waitFor(() -> session.account.profilePicture.startsWith("http"));
        SignedInSession.waitFor(() -> session.account.profilePicture.equals(new DatabaseAccessor().getLoginUser().getProfilePicture()));
        // the app fetches the new picture from its address and keeps it for its web pages
        byte[] stored = session.server.store().file(Long.parseLong(session.account.profilePicture.replaceAll(".*/", ""))).data;
        SignedInSession.waitFor(() -> ("data:image/png;base64," + Base64.encodeToString(stored, Base64.NO_WRAP))
                .equals(UserConfigStore.getInstance().getUserPictureBase64()));
    }
}
