package com.valvirex.android.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.NemoCircleSettingActivity;
import com.valvirex.android.activity.business.actions.ContentOnlyActivity;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.valvirex.android.contact.activity.AvailableCMRDetailActivity;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudStore;



import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 19, 20 and 41: the preview before joining, calling a contact from the directory, casting content only to a meeting room. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private SignedInSession session;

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

    private void castContentOnly(String number) throws InterruptedException {
        ContentOnlyActivity screen = Robolectric.buildActivity(ContentOnlyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.call_number_view)).setText(number);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.share_content).isEnabled());
        screen.findViewById(R.id.share_content).performClick();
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

    /** Job 19: with "preview before join" set, a recent call on the main page opens the preview, whose choices the call takes. */
    @Test
    public void previewFromARecentCallJoinsWithTheChosenMicrophone() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        // an earlier call to Bob's room (content only, job 41, which asks for no camera and microphone) leaves a recent call
        castContentOnly(bob.roomNumber);
        meeting();
        WarppedSettingActivity settings = Robolectric.buildActivity(WarppedSettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.video_preview_join_switch)).setChecked(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recent = main.findViewById(R.id.listView);
        int[] row = {-1};
        SignedInSession.waitFor(() -> {
            for (int i = recent.getHeaderViewsCount(); recent.getAdapter() != null && i < recent.getAdapter().getCount(); i++) {
                if (recent.getAdapter().getItem(i) instanceof NewCallRecord
                        && bob.roomNumber.equals(((NewCallRecord) recent.getAdapter().getItem(i)).getNumber())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        recent.performItemClick(null, row[0], 0);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, started()).setup().get();
        preview.findViewById(R.id.image_audio).performClick();
        preview.findViewById(R.id.bt_join_meeting).performClick();

        CallMeetingParam param = meeting();
        assertEquals(bob.roomNumber + "@CONFNO", param.getRemoteUri());
        assertTrue(param.isAudioMute());
    }

    /** Job 18: a call from Bob rings on the push socket; the app opens the meeting screen on the invitation, whose reject reaches Bob's side. */
    @Test
    public void incomingCallOpensTheMeetingScreenAndIsRejected() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        // the login screen fetches the server config after the login; with it the app opens its push socket
        session.service.fetchServerConfig(true, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        session.logged("push socket open for account (" + session.account.id + ")");
        String call = console("/cloudstub/calls", "{\"from\":" + bob.id + ",\"to\":\"" + SignedInSession.IDENTITY + "\"}");
        String callId = call.replaceAll(".*\"callId\":\"(\\w+)\".*", "$1");

        Intent incoming = started();
        CallMeetingParam param = incoming.getParcelableExtra("callMeetingParam");
        assertEquals(JalrovikMeetingActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals(IntentActions.Call.INCOMING, param.getAction());
        assertEquals(bob.id + "@SOFT", param.getRemoteUri());
        assertEquals("Bob", param.getRemoteName());
        JalrovikMeetingActivity screen = Robolectric.buildActivity(JalrovikMeetingActivity.class, incoming).setup().get();
        SignedInSession.idle();
        screen.findViewById(R.id.tv_reject_call).performClick();
        assertEquals(callId, session.logged("call (\\w+) declined by account " + session.account.id));
    }

    private String console(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Job 20: a colleague found in the directory is called by video from the contact's card. */
    @Test
    public void colleagueIsCalledFromTheContactCard() throws Exception {
        CloudStore.Account bob = colleagueBob();

        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        View found = search.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        EditText key = found.findViewById(R.id.text_search_keyword);
        key.setText("bo");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = found.findViewById(R.id.result_list);
        int row = list.getHeaderViewsCount();
        SignedInSession.waitFor(() -> list.getAdapter().getCount() > row + list.getFooterViewsCount());
        list.performItemClick(null, row, 0);

        EnterpriseContactDetailActivity card = Robolectric.buildActivity(EnterpriseContactDetailActivity.class, started()).setup().get();
        // once the cloud answers, the card shows the colleague's cloud meeting room
        SignedInSession.waitFor(() -> bob.roomNumber.equals(((TextView) card.findViewById(R.id.cmr_number)).getText().toString()));
        card.findViewById(R.id.dial_video).performClick();
        GuestJoinJobTest.clickWhenShown(card, RemindSettingDialog.class, R.id.dialog_primary_button);

        CallMeetingParam param = meeting();
        assertEquals(bob.id + "@SOFT", param.getRemoteUri());
        assertEquals("Bob", param.getRemoteName());
    }

    /** Job 20: a terminal bound to the account is called from its screen's call button. */
    @Test
    public void boundDeviceIsCalledFromItsScreen() throws Exception {
        String terminal = console("/cloudstub/devices", "{\"deviceSN\":\"SN-1\",\"displayName\":\"Living room\",\"code\":\"482913\"}");
        long id = Long.parseLong(terminal.replaceAll(".*\"id\":(\\d+).*", "$1"));
        session.service.addOrBindNemoByCode("482913", 0, "phone-sn", false);
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(id) != null);
        // as the device list's row opens the device's screen (NemoDeviceAdapter)
        Intent open = new Intent(session.app, NemoCircleSettingActivity.class).putExtra(NemoCircleSettingActivity.KEY_DEVICE_ID, id)
                .putExtra(NemoCircleSettingActivity.KEY_DEVICE, (Parcelable) new DatabaseAccessor().getDeviceById(id));
        NemoCircleSettingActivity screen = Robolectric.buildActivity(NemoCircleSettingActivity.class, open).setup().get();
        SignedInSession.idle();
        screen.findViewById(R.id.call_device).performClick();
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
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        ((ViewPager) start.get().findViewById(R.id.pager)).setCurrentItem(MainPagerAdapter.TAB_CONTACTS);
        start.visible();
        View[] row = new View[1];
        SignedInSession.waitFor(() -> (row[0] = start.get().findViewById(R.id.available_cmr_layout)) != null
                && row[0].isShown() && row[0].getHeight() > 0);
        row[0].performClick();
        Intent[] open = new Intent[1];
        SignedInSession.waitFor(() -> (open[0] = shadowOf(session.app).getNextStartedActivity()) != null
                && AvailableCMRActivity.class.getName().equals(open[0].getComponent().getClassName()));
        assertEquals(2, new DatabaseAccessor().getAvailableCMR().size());
        AvailableCMRActivity rooms = Robolectric.buildActivity(AvailableCMRActivity.class, open[0]).setup().get();
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        SignedInSession.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.cmr_info_tv)).getText().toString().endsWith(bob.roomNumber)) {
                list.getChildAt(i).performClick();
            }
        }
        AvailableCMRDetailActivity room = Robolectric.buildActivity(AvailableCMRDetailActivity.class, started()).setup().get();
        room.findViewById(R.id.enter_cmr_div).performClick();
        GuestJoinJobTest.clickWhenShown(room, RemindSettingDialog.class, R.id.dialog_primary_button);

        assertEquals(bob.roomNumber + "@CONFNO", meeting().getRemoteUri());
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
