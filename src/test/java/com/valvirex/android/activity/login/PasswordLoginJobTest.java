package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: from the app's start, the account and password typed on the login screen sign in and open the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
        session.createAccount();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void passwordLoginOpensTheMainScreen() throws Exception {
        LoginActivity login = loginScreen();
        submit(login, SignedInSession.PASSWORD);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        LoginActivity login = loginScreen();
        submit(login, "Wrong-999");
        SignedInSession.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("loginError") != null);
        DialogFragment error = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("loginError");
        assertTrue(error.getDialog().isShowing());
        assertNull(new DatabaseAccessor().getLoginUser());
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
    }

    private LoginActivity loginScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(session.app, SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void submit(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(SignedInSession.PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
