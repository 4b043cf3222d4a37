package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        LoginActivity login = Finger.launch(LoginActivity.class).get();
        submit(login, SignedInSession.PASSWORD);
        assertEquals(MainActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        LoginActivity login = Finger.launch(LoginActivity.class).get();
        submit(login, "Wrong-999");
        SignedInSession.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("loginError") != null);
        DialogFragment error = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("loginError");
        assertTrue(error.getDialog().isShowing());
        assertNull(new DatabaseAccessor().getLoginUser());
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
    }

    private static void submit(LoginActivity login, String password) {
        Finger.type(login.findViewById(R.id.email), SignedInSession.PHONE);
        Finger.type(login.findViewById(R.id.password), password);
        Finger.tap(login, R.id.sign_in_button);
    }
}
