package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.AddFriendActivity;
import com.valvirex.android.activity.business.actions.AddNemoByNemoIdActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.Msg;

import cloudstub.CloudStore;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 45 and 46 from the app's start: two terminals bound by their codes, one found under my devices, renamed, a friend found from its circle's ADD tile (his privacy switched on), the other terminal added there, and the first unbound in its circle's settings; a friend added to a circle by a member holding privacy; requests to join a circle agreed from their notice. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // in an enterprise, where the contacts tab lists my devices
        RestManager.getInstance().addContact(RequestBodies.create(Collections.singletonMap("name", "Acme"))).blockingFirst();
        session.signIn();
        SignedInSession.waitFor(() -> EnterprisePreferences.getInstance().isUserInEnterprise(session.account.id));
        shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void boundTerminalIsRenamedAndUnbound() throws Exception {
        session.service.fetchServerConfig(true, true); // as the login screen does: the app opens its push socket
        session.logged("push socket open for account (" + session.account.id + ")");
        MainActivity main = Finger.launch(MainActivity.class).get();
        long hall = bind(main, "SN-7", "Hall", "80000077");
        bind(Finger.opened(MainActivity.class).get(), "SN-8", "Porch", "80000078"); // a candidate for Hall's circle

        main = Finger.opened(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.tongxunllu));
        View devices = main.findViewById(R.id.rela_self_nemo);
        SignedInSession.waitFor(devices::isShown);
        Finger.tap(devices);
        NemosActivity mine = Finger.opened(NemosActivity.class).get();
        ListView list = mine.findViewById(R.id.nemo_list);
        SignedInSession.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Hall", ((TextView) list.getChildAt(0).findViewById(R.id.nemo_admin)).getText().toString());
        Finger.tap(list.getChildAt(0).findViewById(R.id.nemo_setting_container));
        NemoCircleSettingActivity circle = Finger.opened(NemoCircleSettingActivity.class).get();
        ViewGroup grid = circle.findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> grid.getChildCount() == 2); // the circle loaded: the ADD and DELETE tiles

        Finger.tap(circle, R.id.layout_nemo_name);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_text);
        Finger.type(name, "Kitchen");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        TextView title = circle.findViewById(R.id.nemo_circle_name);
        SignedInSession.waitFor(() -> "Kitchen".equals(title.getText().toString()));

        // the ADD tile opens the member selector, whose "add more friends" finds a user by phone
        session.server.store().createAccount("+86-13400000002", null, "Bob");
        Finger.tap(grid.getChildAt(0).findViewById(R.id.action_picture));
        NemoCircleSelectMemberActivity selector = Finger.opened(NemoCircleSelectMemberActivity.class).get();
        Finger.tap(selector, R.id.add_more_friends_layout);
        AddFriendActivity search = Finger.opened(AddFriendActivity.class).get();
        EditText phone = search.findViewById(R.id.text_search_phone);
        Finger.type(phone, "13400000002");
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // the keyboard's enter key
        OperationDetailActivity detail = Finger.opened(OperationDetailActivity.class).get();
        assertEquals("Bob", ((UserProfile) detail.getIntent().getParcelableExtra("m_user")).getDisplayName());
        // the privacy switch takes a tap on its centre: its knob moves to its right end
        View privacy = detail.findViewById(R.id.add_someone_in_circle);
        int off = rightEnd(privacy);
        Finger.tap(privacy);
        assertNotEquals(off, rightEnd(privacy));
        detail.onBackPressed(); // back to the circle, as a user goes
        search.onBackPressed();
        selector.onBackPressed();
        // my other terminal is a candidate: its page's "Add device" adds it to the circle at once
        Finger.tap(grid.getChildAt(0).findViewById(R.id.action_picture));
        ListView candidates = Finger.opened(NemoCircleSelectMemberActivity.class).get().findViewById(R.id.select_mem_list);
        SignedInSession.waitFor(() -> candidates.getChildCount() == 1);
        Finger.tap(candidates.getChildAt(0).findViewById(R.id.select_radio));
        Finger.tap(Finger.opened(OperationDetailActivity.class).get(), R.id.operation_button);
        SignedInSession.waitFor(() -> "Device added: you manage both devices".equals(GuestJoinJobTest.latestToast()));
        SignedInSession.waitFor(() -> grid.getChildCount() == 3); // Porch, then the ADD and DELETE tiles
        TextView porch = grid.getChildAt(0).findViewById(R.id.name);
        assertEquals("Porch", porch.getText().toString());
        for (int i = 0; i < 3; i++) { // each cell shows a member or an action, not both
            View cell = grid.getChildAt(i);
            assertNotEquals(cell.findViewById(R.id.name).isShown(), cell.findViewById(R.id.action_name).isShown());
        }

        Finger.tap(circle.findViewById(R.id.optButton_layout), "Unbind Device");
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_text) == null);
        assertEquals(circle.getString(R.string.unbind_device_prompt), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.input_dialog_prompt_content)).getText().toString());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(hall) == null);
        // the screen closes, and the load of the circle its last message started ends
        SignedInSession.waitFor(circle::isFinishing);
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded); // after the screen's loads, which run one at a time
        loaded.get(15, TimeUnit.SECONDS);
    }

    /** Job 46: Ada, holding privacy in Carol's circle, adds her friend Bob from its ADD tile; the grid then shows him. */
    @Test
    public void privacyMemberAddsAFriendToTheCircle() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13400000002", null, "Bob");
        CloudStore.Account carol = session.server.store().createAccount("+86-13400000003", null, "Carol");
        long hall = post("/cloudstub/devices", null, "{\"deviceSN\":\"SN-8\",\"displayName\":\"Hall\"}").get("id").getAsLong();
        // Carol binds it and lets Ada in with privacy; Ada agrees to Bob's friend request
        post("/api/rest/v3/en/users/" + carol.id + "/addOrBindNemoByCode", carol, "{\"code\":\"SN-8\"}");
        post("/api/rest/v3/en/circleofnemo/" + hall + "/member/" + session.account.id, carol, "[{\"authName\":\"PRIVACY\",\"authValue\":true}]");
        post("/api/rest/v3/en/friendreq/" + bob.id + "/contacts/" + session.account.id, bob, "{}");
        post("/api/rest/v3/en/friend/" + session.account.id + "/contacts/" + bob.id, session.account, "{}");
        session.signIn(); // the login syncs friends and devices
        session.service.fetchServerConfig(true, true); // as the login screen does: the app opens its push socket
        session.logged("push socket open for account (" + session.account.id + ")");

        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.tongxunllu));
        SignedInSession.waitFor(main.findViewById(R.id.rela_self_nemo)::isShown);
        Finger.tap(main.findViewById(R.id.rela_self_nemo));
        ListView list = Finger.opened(NemosActivity.class).get().findViewById(R.id.nemo_list);
        SignedInSession.waitFor(() -> list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0).findViewById(R.id.nemo_setting_container));
        NemoCircleSettingActivity circle = Finger.opened(NemoCircleSettingActivity.class).get();
        ViewGroup grid = circle.findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> grid.getChildCount() == 2); // Ada, then the ADD tile
        // the button below the bar leaves Carol's circle, as it says; Ada stays
        Finger.tap(circle.findViewById(R.id.optButton_layout), "Leave");
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("Leave Hall?", ((TextView) leave.findViewById(R.id.input_dialog_prompt_content)).getText().toString());
        Finger.tap(leave.findViewById(android.R.id.button2));
        SignedInSession.waitFor(() -> !leave.isShowing());
        Finger.tap(grid.getChildAt(1).findViewById(R.id.action_picture));
        ListView candidates = Finger.opened(NemoCircleSelectMemberActivity.class).get().findViewById(R.id.select_mem_list);
        SignedInSession.waitFor(() -> candidates.getChildCount() == 1);
        Finger.tap(candidates.getChildAt(0).findViewById(R.id.select_radio)); // Bob's row
        Finger.tap(Finger.opened(OperationDetailActivity.class).get(), R.id.operation_button);
        SignedInSession.waitFor(() -> grid.getChildCount() == 3);
        Finger.tap(grid, "Bob");
    }

    /**
     * Job 45: Bob's request to bind Ada's terminal, sent while she is signed out, and Carol's from her terminal's circle
     * reach Ada as notices; she agrees to each on its card, and Bob is in Hall's circle, Hall in Porch's. Ada asks to
     * join Porch's circle; once Carol agrees, Ada's "My devices" lists Porch.
     */
    @Test
    public void requestsToJoinACircleAreAgreedFromTheNotice() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13400000002", null, "Bob");
        CloudStore.Account carol = session.server.store().createAccount("+86-13400000003", null, "Carol");
        long hall = post("/cloudstub/devices", null, "{\"deviceSN\":\"SN-7\",\"displayName\":\"Hall\",\"nemoNumber\":\"80000077\"}")
                .get("id").getAsLong();
        long porch = post("/cloudstub/devices", null, "{\"deviceSN\":\"SN-8\",\"displayName\":\"Porch\",\"nemoNumber\":\"80000078\"}")
                .get("id").getAsLong();
        post("/api/rest/v3/en/users/" + session.account.id + "/addOrBindNemoByCode", session.account, "{\"code\":\"SN-7\"}");
        post("/api/rest/v3/en/users/" + carol.id + "/addOrBindNemoByCode", carol, "{\"code\":\"SN-8\"}");
        boolean[] out = new boolean[1];
        session.service.registerMessenger(new Messenger(new Handler(Looper.getMainLooper(), m -> out[0] |= m.what == Msg.Business.BS_LOGOUT)));
        session.service.logout(); // as the profile's log-out button does
        SignedInSession.waitFor(() -> out[0]);
        // both requests as the app sends them (AccountRestApi.addNemoByNumber), Bob's while Ada is signed out
        post("/api/rest/v3/en/nemoreq/userid/nemo_number/80000077", bob, "{\"message\":\"hi\",\"requesterId\":" + bob.id + "}");
        session.signIn(); // the login syncs the devices and the requests waiting for her
        session.service.fetchServerConfig(true, true); // as the login screen does: the app opens its push socket
        session.logged("push socket open for account (" + session.account.id + ")");
        post("/api/rest/v3/en/nemoreq/deviceid/nemo_number/80000077", carol, "{\"message\":\"\",\"requesterId\":" + porch + "}");
        NotificationManager notices = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
        SignedInSession.waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty());
        shadowOf(notices).getAllNotifications().get(0).contentIntent.send(); // the notice's tap
        ListView list = Finger.opened(NewMsgsActivity.class).get().findViewById(R.id.new_msgs_list);
        SignedInSession.waitFor(() -> list.getChildCount() == 2);
        Finger.tap(list, "Bob");
        NotificationDetailActivity card = Finger.opened(NotificationDetailActivity.class).get();
        Finger.tap(card, R.id.operation_button);
        SignedInSession.waitFor(card::isFinishing);
        assertEquals(2, circle(hall, bob).getAsJsonArray("users").size());
        SignedInSession.waitFor(() -> InMeetingJobTest.shows(list, "The request to join Hall was approved.")); // Ada's row for it

        Finger.tap(list, "Porch");
        NotificationDetailActivity terminal = Finger.opened(NotificationDetailActivity.class).get();
        Finger.tap(terminal, R.id.operation_button);
        SignedInSession.waitFor(terminal::isFinishing);
        assertEquals(hall, circle(porch, carol).getAsJsonArray("nemos").get(0).getAsJsonObject()
                .getAsJsonObject("nemo").get("id").getAsLong());

        MainActivity main = Finger.launch(MainActivity.class).get();
        // Ada asks to join Porch's circle and Carol agrees
        post("/api/rest/v3/en/nemoreq/userid/nemo_number/80000078", session.account, "{\"message\":\"\",\"requesterId\":" + session.account.id + "}");
        post("/api/rest/v3/en/nemo/userid/nemo_number/80000078", carol, "{\"requesterId\":" + session.account.id + "}");
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.tongxunllu));
        SignedInSession.waitFor(main.findViewById(R.id.rela_self_nemo)::isShown);
        Finger.tap(main.findViewById(R.id.rela_self_nemo));
        ListView mine = Finger.opened(NemosActivity.class).get().findViewById(R.id.nemo_list);
        SignedInSession.waitFor(() -> mine.getChildCount() == 2);
        assertTrue(InMeetingJobTest.shows(mine, "Porch"));
        scan(Finger.launch(MainActivity.class).get(), "80000078"); // a member scans Porch again: its page offers no "Add device"
        assertEquals(View.GONE, Finger.opened(NemoDetailActivity.class).get().findViewById(R.id.optButton).getVisibility());
    }

    /** The terminal's circle as that member sees it on the stand-in. */
    private JsonObject circle(long nemoId, CloudStore.Account as) throws Exception {
        String key = session.server.store().openSession(as, false, null).securityKey;
        okhttp3.Request r = new okhttp3.Request.Builder().url("http://127.0.0.1:" + session.server.httpPort()
                + "/api/rest/v3/en/circleofnemo/" + nemoId + "?securityKey=" + key).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(r).execute()) {
            assertEquals(200, answer.code());
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
    }

    /** Job 46: a mistyped number in the circle's "Add device" is refused as a wrong number. */
    @Test
    public void mistypedNumberInAddDeviceIsWrong() throws Exception {
        MainActivity main = Finger.launch(MainActivity.class).get();
        bind(main, "SN-7", "Hall", "80000077");
        main = Finger.opened(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.tongxunllu));
        SignedInSession.waitFor(main.findViewById(R.id.rela_self_nemo)::isShown);
        Finger.tap(main.findViewById(R.id.rela_self_nemo));
        ListView list = Finger.opened(NemosActivity.class).get().findViewById(R.id.nemo_list);
        SignedInSession.waitFor(() -> list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0).findViewById(R.id.nemo_setting_container));
        ViewGroup grid = Finger.opened(NemoCircleSettingActivity.class).get().findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> grid.getChildCount() > 0);
        Finger.tap(grid.getChildAt(0).findViewById(R.id.action_picture));
        Finger.tap(Finger.opened(NemoCircleSelectMemberActivity.class).get(), R.id.add_new_nemos_layout);
        EditText number = Finger.opened(AddNemoByNemoIdActivity.class).get().findViewById(R.id.text_nemo_id);
        Finger.type(number, "80000070"); // one digit off Hall's
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // the keyboard's enter key
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_prompt_content) != null);
        assertEquals("Wrong device number or code. Please check it and try again.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.input_dialog_prompt_content)).getText().toString());
    }

    /** Another app's request (or, with no account, the console's) to the stand-in; its answer. */
    private JsonObject post(String path, CloudStore.Account as, String json) throws Exception {
        String key = as == null ? "" : "?securityKey=" + session.server.store().openSession(as, false, null).securityKey;
        okhttp3.Request r = new okhttp3.Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + path + key)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(r).execute()) {
            assertEquals(200, answer.code());
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
    }

    /** A terminal announces itself and is bound by its code, scanned from main's menu; its id. */
    private long bind(MainActivity main, String serial, String name, String number) throws Exception {
        long id = post("/cloudstub/devices", null, "{\"deviceSN\":\"" + serial + "\",\"displayName\":\"" + name
                + "\",\"nemoNumber\":\"" + number + "\"}").get("id").getAsLong();
        scan(main, number);
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(id) != null);
        return id;
    }

    /** The camera, opened from main's menu, sees a terminal's code: its number, encrypted as the app's own codes are. */
    private void scan(MainActivity main, String number) throws Exception {
        Finger.tapMenu(main, R.id.action_item_scan);
        QrCodeCaptureActivity scanner = Finger.opened(QrCodeCaptureActivity.class).get();
        SignedInSession.idle();
        scanner.onResultCallback("https://www.qrcode.example/app?obj=" + Base64.encodeToString(
                CryptoUtils.encryptAes(CryptoUtils.getKey(), ("nemoNumber=" + number).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
    }

    /** The colour view shows at its right end, halfway down. */
    private static int rightEnd(View view) {
        Bitmap seen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(seen));
        return seen.getPixel(view.getWidth() - 1, view.getHeight() / 2);
    }
}
