package com.valvirex.android.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.MeetingChatJobTest;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.NemoCircleSettingActivity;
import com.valvirex.android.activity.business.NemosActivity;
import com.valvirex.android.activity.business.actions.ContentOnlyActivity;
import com.valvirex.android.activity.business.actions.StartMeetingJobTest;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.valvirex.android.contact.activity.AvailableCMRDetailActivity;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.view.dialog.RemindSettingDialog;
import com.valvirex.shared.Msg;

import cloudstub.CloudStore;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.manager.PushManager;



import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 18, 19, 20 and 41: an incoming call, the preview before joining, calling a contact, device or room, casting content only to a meeting room. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    SignedInSession session;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        return next[0];
    }

    private CallMeetingParam meeting() throws InterruptedException {
        Intent meeting = started();
        assertEquals(JalrovikMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        return meeting.getParcelableExtra("callMeetingParam");
    }

    /** The main screen's "+", its content-only row, the number typed and the share button. */
    private void castContentOnly(String number) throws Exception {
        ContentOnlyActivity screen = StartMeetingJobTest.tapAddMenu(R.string.sharescreen_title, ContentOnlyActivity.class).get();
        Finger.type(screen.findViewById(R.id.call_number_view), number);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.share_content).isEnabled());
        Finger.tap(screen, R.id.share_content);
    }

    /** Job 41: the content-only screen's number and share button join that room in meeting mode 6. */
    @Test
    public void contentOnlyJoinsTheRoomInContentMode() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        castContentOnly(bob.roomNumber);

        CallMeetingParam param = meeting();
        assertEquals(bob.roomNumber + "@CONFNO", param.getRemoteUri());
        assertEquals(6, param.getMeetingMode());
    }

    /** Content only goes to rooms and devices: a person's app (a soft terminal) is refused with the app's tip. */
    @Test
    public void contentOnlyToAPersonIsRefused() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("13400000002", null, "Bob");
        castContentOnly(bob.phone);
        String tip = session.app.getString(R.string.str_share_screen_join_error);
        SignedInSession.waitFor(() -> shadowOf(session.app).getShownToasts().stream().anyMatch(t -> t.getView() != null
                && tip.equals(((TextView) t.getView().findViewById(com.jalrovik.base.uikit.R.id.toast_tv)).getText().toString())));
        assertNull(shadowOf(session.app).getNextStartedActivity());
    }

    /** Job 19: with "preview before join" set, a recent call on the main page opens the preview, whose buttons turn camera and microphone off and on and whose choices the call takes. */
    @Test
    public void previewFromARecentCallJoinsWithTheChosenMicrophone() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        // an earlier call to Bob's room (content only, job 41, which asks for no camera and microphone) leaves a recent call
        castContentOnly(bob.roomNumber);
        meeting();
        // "preview before join" set earlier in the call settings
        new MeetingPreferences(session.app, String.valueOf(session.account.id)).setPreviewBeforeJoin(true);

        shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        main = Finger.launch(MainActivity.class).get();
        ListView recent = main.findViewById(R.id.listView);
        SignedInSession.waitFor(() -> recent.getChildCount() > recent.getHeaderViewsCount());
        Finger.tap(recent, bob.roomNumber);
        ActivityController<VideoPreviewActivity> screen = Finger.opened(VideoPreviewActivity.class);
        VideoPreviewActivity preview = screen.get();
        // the call asked for no camera: the preview's camera button opens the camera for the own video, turns it off and on again
        assertFalse(XYRTCEngineProvider.getEngine().isLocalVideoEnabled());
        Finger.tap(preview, R.id.image_video);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isLocalVideoEnabled() && InMeetingJobTest.cameraOpen());
        Finger.tap(preview, R.id.image_video);
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isLocalVideoEnabled());
        Finger.tap(preview, R.id.image_video);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isLocalVideoEnabled() && InMeetingJobTest.cameraOpen());
        // the preview's own microphone button (a video cell holds another image_audio) turns it off, on and off again
        ImageView mic = preview.findViewById(R.id.layout_mute).findViewById(R.id.image_audio);
        for (int shown : new int[]{R.drawable.ic_preview_audio_mute, R.drawable.ic_preview_audio, R.drawable.ic_preview_audio_mute}) {
            Finger.tap(mic);
            SignedInSession.waitFor(() -> shadowOf(mic.getDrawable()).getCreatedFromResId() == shown);
        }
        Finger.tap(preview, R.id.bt_join_meeting);

        // the meeting screen takes the camera over: it stays open when the finished preview ends
        CallMeetingParam param = Finger.opened(JalrovikMeetingActivity.class).get().getIntent().getParcelableExtra("callMeetingParam");
        screen.pause().stop().destroy();
        assertTrue(InMeetingJobTest.cameraOpen());
        assertEquals(bob.roomNumber + "@CONFNO", param.getRemoteUri());
        assertTrue(param.isAudioMute());
    }

    /** Job 18: a call from Bob rings on the push socket; the app opens the meeting screen on the invitation, whose reject reaches Bob's side. */
    @Test
    public void incomingCallOpensTheMeetingScreenAndIsRejected() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        openPushSocket();
        String callId = ring(bob);

        JalrovikMeetingActivity screen = Finger.opened(JalrovikMeetingActivity.class).get();
        CallMeetingParam param = screen.getIntent().getParcelableExtra("callMeetingParam");
        assertEquals(IntentActions.Call.INCOMING, param.getAction());
        assertEquals(bob.id + "@SOFT", param.getRemoteUri());
        assertEquals("Bob", param.getRemoteName());
        Finger.tap(screen, R.id.tv_reject_call);
        assertEquals(callId, session.logged("call (\\w+) declined by account " + session.account.id));
    }

    /**
     * Job 18: a call that has ended by the time its meeting screen is up (declined at once, as when Bob hangs up)
     * leaves the screen to close itself after a second; left before that, the screen goes and nothing runs after it.
     */
    @Test
    public void anEndedCallsScreenLeftWithinASecondGoesQuietly() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        openPushSocket();
        ring(bob);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isInCall());
        XYRTCEngineProvider.getEngine().rejectInvitation();
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isInCall());

        ActivityController<JalrovikMeetingActivity> screen = Finger.opened(JalrovikMeetingActivity.class);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Jobs 18 and 52 after signing out and in again in one run: a call opens the incoming-call screen once, and a
     * notice pushed in real time (Bob's friend request) reaches the app once.
     */
    @Test
    public void afterSigningOutAndInACallAndANoticeArriveOnce() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        ActivityController<MainActivity> first = openPushSocket();
        // out as the profile's log-out button does (done when the service reports BS_LOGOUT), and in again
        int[] heard = new int[2];
        session.service.registerMessenger(new Messenger(new Handler(Looper.getMainLooper(), m -> {
            heard[0] += m.what == Msg.Business.BS_LOGOUT ? 1 : 0;
            heard[1] += m.what == Msg.Business.BS_REAL_TO_NOTIFICATION_BAR ? 1 : 0;
            return true;
        })));
        session.service.logout();
        SignedInSession.waitFor(() -> heard[0] == 1);
        // the login screen it opens clears the task, the main screen with it
        first.pause().stop().destroy();
        session.signIn();
        openPushSocket();
        ring(bob);

        JalrovikMeetingActivity screen = Finger.opened(JalrovikMeetingActivity.class).get();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            SignedInSession.idle();
            Intent next = shadowOf(session.app).getNextStartedActivity();
            assertTrue(next == null || !JalrovikMeetingActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        Finger.tap(screen, R.id.tv_reject_call);

        String mine = RestManager.getSecurityKey();
        use(session.server.store().openSession(bob, false, "Bob").securityKey, bob.id);
        CustomRestAccessor.getInstance().sendPostRequest(UrlManager.getInstance().getAddFriendUrl(session.account.id),
                RequestBodies.create(Collections.singletonMap("message", "hi"))).blockingFirst();
        use(mine, session.account.id);
        SignedInSession.waitFor(() -> heard[1] > 0);
        Thread.sleep(1000);
        SignedInSession.idle();
        assertEquals(1, heard[1]);
    }

    /** What the login screen does after a login (it fetches the server config, whose answer opens the push socket), then the app's start. */
    private ActivityController<MainActivity> openPushSocket() throws Exception {
        session.service.fetchServerConfig(true, true);
        ActivityController<MainActivity> main = Finger.launch(MainActivity.class);
        SignedInSession.waitFor(PushManager.getInstance()::isConnected);
        return main;
    }

    /** Bob calls the user: the stand-in rings the call on the user's push socket; the call's id. */
    String ring(CloudStore.Account bob) throws Exception {
        String call = console("/cloudstub/calls", "{\"from\":" + bob.id + ",\"to\":\"" + SignedInSession.IDENTITY + "\"}");
        assertTrue(call, call.contains("\"delivered\":1"));
        return call.replaceAll(".*\"callId\":\"(\\w+)\".*", "$1");
    }

    private String console(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Job 20: a colleague found in the directory's search is called by video from the contact's card. */
    @Test
    public void colleagueIsCalledFromTheContactCard() throws Exception {
        CloudStore.Account bob = colleagueBob();

        contactsTab();
        Finger.tap(main, R.id.text_search_keyword);
        ContactSearchActivity search = Finger.opened(ContactSearchActivity.class).get();
        View found = search.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        EditText key = found.findViewById(R.id.text_search_keyword);
        Finger.type(key, "bo");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = found.findViewById(R.id.result_list);
        SignedInSession.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        Finger.tap(list, "Bob");

        EnterpriseContactDetailActivity card = Finger.opened(EnterpriseContactDetailActivity.class).get();
        // once the cloud answers, the card shows the colleague's cloud meeting room
        SignedInSession.waitFor(() -> bob.roomNumber.equals(((TextView) card.findViewById(R.id.cmr_number)).getText().toString()));
        Finger.tap(card, R.id.dial_video);
        GuestJoinJobTest.clickWhenShown(card, RemindSettingDialog.class, R.id.dialog_primary_button);

        CallMeetingParam param = meeting();
        assertEquals(bob.id + "@SOFT", param.getRemoteUri());
        assertEquals("Bob", param.getRemoteName());
    }

    /** Job 20: a terminal bound to the account is called from its screen, opened from the contacts tab's device list. */
    @Test
    public void boundDeviceIsCalledFromItsScreen() throws Exception {
        String terminal = console("/cloudstub/devices", "{\"deviceSN\":\"SN-1\",\"displayName\":\"Living room\",\"code\":\"482913\"}");
        long id = Long.parseLong(terminal.replaceAll(".*\"id\":(\\d+).*", "$1"));
        session.service.addOrBindNemoByCode("482913", 0, "phone-sn", false);
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(id) != null);
        // a second terminal: the contacts tab lists "my devices" from two on
        String office = console("/cloudstub/devices", "{\"deviceSN\":\"SN-2\",\"displayName\":\"Office\",\"code\":\"482914\"}");
        session.service.addOrBindNemoByCode("482914", 0, "phone-sn", false);
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(Long.parseLong(office.replaceAll(".*\"id\":(\\d+).*", "$1"))) != null);
        // in an enterprise, the contacts tab lists the directory with its header rows
        colleagueBob();
        session.signIn();
        SignedInSession.waitFor(() -> EnterprisePreferences.getInstance().isUserInEnterprise(session.account.id));

        contactsTab();
        SignedInSession.waitFor(() -> main.findViewById(R.id.rela_self_nemo).isShown());
        Finger.tap(main, R.id.rela_self_nemo);
        NemosActivity devices = Finger.opened(NemosActivity.class).get();
        ListView list = devices.findViewById(R.id.nemo_list);
        SignedInSession.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("Living room".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.nemo_admin)).getText())) {
                Finger.tap(list.getChildAt(i).findViewById(R.id.nemo_setting_container));
            }
        }
        NemoCircleSettingActivity screen = Finger.opened(NemoCircleSettingActivity.class).get();
        ViewGroup grid = screen.findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> grid.getChildCount() == 2); // the circle loaded: the ADD and DELETE tiles
        // the blue bar says Call, and the button below it what its tap does, each readably
        View call = screen.findViewById(R.id.call_device), below = screen.findViewById(R.id.optButton_layout);
        TextView word = Finger.find(call, TextView.class), unbind = Finger.find(below, TextView.class);
        assertEquals("Call", word.getText().toString());
        assertEquals("Unbind Device", unbind.getText().toString());
        assertTrue("readable words", MeetingChatJobTest.contrast(word) >= 4.5 && MeetingChatJobTest.contrast(unbind) >= 4.5);
        assertNotNull("the button below has a shape", below.getBackground());
        Finger.tap(call, "Call");
        GuestJoinJobTest.clickWhenShown(screen, RemindSettingDialog.class, R.id.dialog_primary_button);

        CallMeetingParam param = meeting();
        assertEquals(id + "@HARD", param.getRemoteUri());
        assertEquals("Living room", param.getRemoteName());
    }

    /** Job 20: the enterprise's cloud meeting room, from the contacts tab's room row, the room list and the room's page. */
    @Test
    public void enterpriseRoomIsCalledFromItsPage() throws Exception {
        CloudStore.Account bob = colleagueBob();
        // signed in again, the login tells the app it is in an enterprise
        session.signIn();
        SignedInSession.waitFor(() -> EnterprisePreferences.getInstance().isUserInEnterprise(session.account.id));
        // the contacts tab loads the directory (departments, the department's members, the rooms) and lists it
        contactsTab();
        View[] row = new View[1];
        SignedInSession.waitFor(() -> (row[0] = main.findViewById(R.id.available_cmr_layout)) != null && row[0].isShown());
        Finger.tap(row[0]);
        AvailableCMRActivity rooms = Finger.opened(AvailableCMRActivity.class).get();
        assertEquals(2, new DatabaseAccessor().getAvailableCMR().size());
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        SignedInSession.waitFor(() -> list.getChildCount() == 2);
        Finger.tap(list, bob.roomNumber);
        AvailableCMRDetailActivity room = Finger.opened(AvailableCMRDetailActivity.class).get();
        Finger.tap(room, R.id.enter_cmr_div);
        GuestJoinJobTest.clickWhenShown(room, RemindSettingDialog.class, R.id.dialog_primary_button);

        assertEquals(bob.roomNumber + "@CONFNO", meeting().getRemoteUri());
    }

    /** The app opened, then the tab bar's contacts tab. */
    private void contactsTab() throws InterruptedException {
        main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.tongxunllu));
    }

    /** Bob, who asked to join the user's new enterprise "Acme" and was let in. */
    private CloudStore.Account colleagueBob() {
        CloudStore.Account bob = session.server.store().createAccount("13400000002", null, "Bob");
        String acme = (String) ((Map<?, ?>) RestManager.getInstance()
                .addContact(RequestBodies.create(Collections.singletonMap("name", "Acme"))).blockingFirst()).get("id");
        String mine = RestManager.getSecurityKey();
        use(session.server.store().openSession(bob, false, "Bob").securityKey, bob.id);
        RestManager.getInstance().modifyContact(acme, RequestBodies.create(Collections.singletonMap("realName", "Bob"))).blockingFirst();
        use(mine, session.account.id);
        Map<String, String> agree = new HashMap<>();
        agree.put("msgId", session.server.store().noticesAfter(session.account.id, "0").get(0).get("msgId").getAsString());
        agree.put("operation", "1");
        RestManager.getInstance().submitContactByKey(acme, RequestBodies.create(agree)).blockingFirst();
        return bob;
    }

    private static void use(String securityKey, long uid) {
        RestManager.setSecurityKey(securityKey);
        UrlManager.setUid(uid);
        RestManager.getInstance().rebuildServices(securityKey);
    }
}
