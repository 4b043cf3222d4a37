package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // from the app's start: the Me tab, its profile row
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.user_myself));
        Finger.tap(main, R.id.action_item_name);
        UserProfileActivity profile = Finger.opened(UserProfileActivity.class).get();
        SignedInSession.idle();

        Finger.tap(profile, R.id.logout_btn);
        SignedInSession.idle();
        DialogFragment prompt = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Exist");
        Finger.tap(prompt.getDialog().findViewById(com.chat.R.id.dialog_primary_button));

        Finger.opened(LoginActivity.class);
        assertNull(session.server.store().session(securityKey));
        assertNull(new DatabaseAccessor().getLoginUser());
    }
}
