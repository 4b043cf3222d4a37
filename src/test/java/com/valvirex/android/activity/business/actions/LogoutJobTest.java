package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a signed-in user logs out on the profile screen; the cloud session ends and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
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
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        String securityKey = new DatabaseAccessor().getLoginResponse().getSecurityKey();
        assertNotNull(session.server.store().session(securityKey));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        shadowOf(session.app).clearNextStartedActivities();

        profile.findViewById(R.id.logout_btn).performClick();
        SignedInSession.idle();
        DialogFragment prompt = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Exist");
        prompt.getDialog().findViewById(com.chat.R.id.dialog_primary_button).performClick();

        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(session.server.store().session(securityKey));
        assertNull(new DatabaseAccessor().getLoginUser());
    }
}
