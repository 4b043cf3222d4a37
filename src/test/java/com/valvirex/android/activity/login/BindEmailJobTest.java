package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10 by e-mail: a signed-in user binds an e-mail address from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailJobTest {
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
    public void addressIsBoundToTheAccount() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        profile.findViewById(R.id.layout_profile_email).performClick();
        SetEmailActivity set = Robolectric.buildActivity(SetEmailActivity.class, AccountSteps.next(session)).setup().get();
        SignedInSession.idle();
        ((EditText) set.findViewById(R.id.email_address)).setText("ada@example.com");
        set.findViewById(R.id.set_email_next_button).performClick();

        SignedInSession.waitFor(() -> "ada@example.com".equals(session.account.email));
        // the app keeps it as the user's address, not yet validated
        SignedInSession.waitFor(() -> "ada@example.com".equals(new DatabaseAccessor().getLoginUser().getEmail()));
    }
}
