package com.valvirex.android.activity.login;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_email);
        SetEmailActivity set = Finger.opened(SetEmailActivity.class).get();
        SignedInSession.idle();
        Finger.type(set.findViewById(R.id.email_address), "ada@example.com");
        Finger.tap(set, R.id.set_email_next_button);

        SignedInSession.waitFor(() -> "ada@example.com".equals(session.account.email));
        // the app keeps it as the user's address, not yet validated, and says where the check went
        SignedInSession.waitFor(() -> "ada@example.com".equals(new DatabaseAccessor().getLoginUser().getEmail()));
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bind_email_confirm) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bind_email_confirm));
    }
}
