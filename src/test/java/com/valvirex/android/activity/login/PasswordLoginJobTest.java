package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.view.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: from the app's start, the account and password typed on the login screen sign in and open the main screen, as the next start does with the login kept. */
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

    /**
     * The next start after a sign-in, the app's process having ended (its per-user stores closed, its service started
     * anew): the kept login opens the main screen, the start's cloud meeting room sync saves the room, and the business
     * thread answers a later sync.
     */
    @Test
    public void nextStartKeepsTheLogin() throws Exception {
        submit(Finger.launch(LoginActivity.class).get(), SignedInSession.PASSWORD);
        assertEquals(MainActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        SignedInSession.waitFor(() -> session.account.roomNumber.equals(savedRoomNumber()));
        // the room the sign-in saved is cleared, so that the start's own sync shows
        StatefulDatabaseRepository.getInstance().clearMeetingRoom();
        StatefulDatabaseRepository.getInstance().release();
        SplashRoutingTest.bindOwnService(session.app);
        Finger.launch(MainActivity.class);
        SignedInSession.waitFor(() -> session.account.roomNumber.equals(savedRoomNumber()));
        StatefulDatabaseRepository.getInstance().clearMeetingRoom();
        MeetingManager.getInstance().syncCloudMeetingRooms(session.account.id);
        SignedInSession.waitFor(() -> session.account.roomNumber.equals(savedRoomNumber()));
    }

    /** A room sync after a sign-in, the app holding only a room the server no longer has: the server's room is saved in its place. */
    @Test
    public void roomSyncSavesTheServersRoomOverAnOldOne() throws Exception {
        session.signIn();
        DatabaseAccessor db = new DatabaseAccessor();
        SignedInSession.waitFor(() -> !db.getCmrs().isEmpty());
        String id = db.getCmrs().get(0).getId();
        db.deleteCmr();
        CloudMeetingRoom old = new CloudMeetingRoom();
        old.setId("old-room");
        db.createOrUpdateCmr(old);
        MeetingManager.getInstance().syncCloudMeetingRooms(session.account.id);
        SignedInSession.waitFor(() -> db.existCmr(id) && !db.existCmr("old-room"));
    }

    private static String savedRoomNumber() {
        StatefulDatabaseRepository repository = StatefulDatabaseRepository.getInstance();
        MeetingRoom room = repository == null ? null : repository.getMeetingRoom();
        return room == null ? null : room.getMeetingNumber();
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

    /**
     * An account marked for a second step by password: its sign-in opens the password step (the field's hint whole, its
     * reset shown, Confirm below the field), which signs in.
     */
    @Test
    public void secondStepByPasswordSignsIn() throws Exception {
        AccountSteps.markSecondStep(session, "PASSWORD");
        submit(Finger.launch(LoginActivity.class).get(), SignedInSession.PASSWORD);
        DoubleCheckActivity screen = Finger.opened(DoubleCheckActivity.class).get();
        PasswordView password = screen.findViewById(R.id.pv_pwd);
        EditText field = password.getEditText();
        float hint = field.getPaint().measureText(field.getHint().toString());
        int room = field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight();
        assertTrue("the hint needs " + hint + " px, has " + room, hint <= room);
        Finger.tap(password, screen.getString(R.string.action_forgot_password));
        assertEquals(SmsChangedPwdActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        View confirm = screen.findViewById(R.id.bt_confirm);
        assertTrue("Confirm lies below the field", confirm.getTop() >= password.getBottom());
        Finger.type(password.getEditText(), SignedInSession.PASSWORD);
        Finger.tap(confirm);
        AccountSteps.awaitCloudRoom(session);
        assertEquals(GuideAfterRegisterActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    private static void submit(LoginActivity login, String password) {
        Finger.type(login.findViewById(R.id.email), SignedInSession.PHONE);
        Finger.type(login.findViewById(R.id.password), password);
        Finger.tap(login, R.id.sign_in_button);
    }
}
