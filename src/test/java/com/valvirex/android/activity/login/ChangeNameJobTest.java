package com.valvirex.android.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a signed-in user changes the display name on the profile screen. */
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
}
