package com.valvirex.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.EngineStarted;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.NemoNotificationDetailActivity;
import com.valvirex.android.activity.business.NewMsgsActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.valvirex.android.contact.activity.AvailableCMRDetailActivity;
import com.valvirex.android.contact.activity.CMRSearchActivity;
import com.valvirex.android.contact.activity.ContactFavouriteActivity;
import com.valvirex.android.contact.activity.ContactSelectActivity;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.enterprise.ApplyToJoinEnterpriseActivity;
import com.valvirex.android.enterprise.CreateEnterpriseActivity;
import com.valvirex.android.enterprise.MessageNewsActivity;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.rest.model.UserProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 42, 43, 44, 47 (enterprise directory, favourites, friends, enterprise) from the app's screens and service,
 * signed in through the app (SignedInSession). What other people do (a colleague applying, a friend inviting)
 * goes through the app's REST calls under their own stand-in session.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SignedInSession session;
    private CloudServer server;
    /** The main screen as the launcher opened it (a turned phone rebuilds it). */
    private ActivityController<MainActivity> launched;

    @Before
    public void setUp() throws Exception {
        EngineStarted.await();
        session = SignedInSession.start();
        server = session.server;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Someone else's phone: their session on the stand-in, held by the app's REST clients. */
    private CloudStore.Account as(String phone, String name) {
        CloudStore.Account a = server.store().findByIdentity(phone);
        if (a == null) {
            a = server.store().createAccount(phone, null, name);
        }
        CloudStore.Session s = server.store().openSession(a, false, name);
        use(s.securityKey, a.id);
        return a;
    }

    /** Back to the signed-in user's login. */
    private void back() {
        use(new DatabaseAccessor().getLoginResponse().getSecurityKey(), session.account.id);
    }

    private static void use(String securityKey, long uid) {
        RestManager.setSecurityKey(securityKey);
        UrlManager.setUid(uid);
        RestManager.getInstance().rebuildServices(securityKey);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the main looper's clock runs on too (the screens debounce their input)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.jalrovik.base.uikit.R.id.toast_tv)).getText().toString();
    }

    /** An enterprise made by the current user through the app's REST call; its id. */
    private static String createEnterprise(String name) {
        Map<?, ?> made = (Map<?, ?>) RestManager.getInstance()
                .addContact(RequestBodies.create(Collections.singletonMap("name", name))).blockingFirst();
        return (String) made.get("id");
    }

    /** The signed-in user's enterprise Acme with Bob as a member (Bob applied, the user agreed). */
    private void colleagues() {
        String acme = createEnterprise("Acme");
        as("13400000002", "Bob");
        RestManager.getInstance().modifyContact(acme, RequestBodies.create(Collections.singletonMap("realName", "Bob"))).blockingFirst();
        back();
        Map<String, String> agree = new HashMap<>();
        agree.put("msgId", server.store().noticesAfter(session.account.id, "0").get(0).get("msgId").getAsString());
        agree.put("operation", "1");
        RestManager.getInstance().submitContactByKey(acme, RequestBodies.create(agree)).blockingFirst();
    }

    /** The user, in Acme with Bob and signed in again (the login tells the app), on the contacts tab of the app opened from the launcher, once it lists Bob. */
    private MainActivity contactsTab() throws Exception {
        session.signIn();
        colleagues();
        session.signIn();
        waitFor(() -> EnterprisePreferences.getInstance().isUserInEnterprise(session.account.id));
        MainActivity main = contacts();
        // the tab's member list stores the colleagues on the phone, which typing searches
        waitFor(() -> listsBob(main));
        return main;
    }

    /** The app opened from the launcher, on its contacts tab. */
    private MainActivity contacts() throws Exception {
        launched = Finger.launch(MainActivity.class);
        Finger.tap(launched.get().findViewById(R.id.indicator), app.getString(R.string.tongxunllu));
        return launched.get();
    }

    /** Whether the screen's directory list (the contacts tab's, or the picker's) shows Bob; listing him stores him on the phone. */
    private static boolean listsBob(Activity screen) {
        return InMeetingJobTest.shows(screen.findViewById(R.id.contact_list_view), "Bob");
    }

    /** Taps the view with id once it shows (the screens fill in after their data arrives). */
    private static void tapWhenShown(Activity screen, int id) throws InterruptedException {
        waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown());
        Finger.tap(screen, id);
    }

    /** The first row of a list once it holds one, shown. */
    private static View firstRow(ListView list) throws InterruptedException {
        waitFor(() -> list.isShown() && list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && list.getChildCount() > list.getHeaderViewsCount());
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Types key into a search field and presses the keyboard's search key. */
    private static void search(View root, String key) {
        EditText field = root.findViewById(R.id.text_search_keyword);
        Finger.type(field, key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Job 42: the contacts tab's search field; a name nobody has shows no result; the colleague is listed while his name is typed and found by the search key, shown available, and his row opens his card. */
    @Test
    public void directorySearchListsTheColleague() throws Exception {
        MainActivity main = contactsTab();
        assertFalse(Finger.menuShows(main, "Search")); // the tab's field searches; the toolbar holds no "Search" of its own
        tapWhenShown(main, R.id.text_search_keyword);
        ContactSearchActivity screen = Finger.opened(ContactSearchActivity.class).get();
        View searchView = screen.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        // a name nobody has: the pane under the field says there is no result
        search(searchView, "Zephyrine");
        waitFor(() -> InMeetingJobTest.shows(searchView, app.getString(R.string.no_search_result)));
        ListView list = searchView.findViewById(R.id.result_list);
        EditText field = searchView.findViewById(R.id.text_search_keyword);
        // typing searches the phone's store, which the tab's member list filled: Bob is listed before the search key
        Finger.type(field, "bo");
        firstRow(list);
        Object stored = list.getAdapter().getItem(list.getHeaderViewsCount());
        // the search key asks the cloud, whose answer replaces the list
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && list.getAdapter().getItem(list.getHeaderViewsCount()) != stored);
        View row = firstRow(list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        DepartmentsMumber bob = (DepartmentsMumber) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Bob", bob.getName());
        // Bob has a session of his own: the list shows him available
        waitFor(() -> "idle".equals(bob.getState()));
        Finger.tap(row);
        Intent card = Finger.opened(EnterpriseContactDetailActivity.class).get().getIntent();
        assertEquals("Bob", ((DepartmentsMumber) card.getParcelableExtra("m_enterprise_contact")).getName());
    }

    /** Job 43: favourites from the contacts tab's row: a colleague picked on the selection screen is listed; removed again. */
    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        MainActivity main = contactsTab();
        tapWhenShown(main, R.id.my_favourite);
        ContactFavouriteActivity screen = Finger.opened(ContactFavouriteActivity.class).get();
        TextView total = screen.findViewById(R.id.tv_totle);
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());

        // the title's "add" (PublicTitleLayoutBinding.rightText is the layout's tv_mid_title) opens the selection screen
        TextView add = screen.findViewById(R.id.tv_mid_title);
        assertEquals(app.getString(R.string.add_contact), add.getText().toString());
        Finger.tap(add);
        ContactSelectActivity picker = Finger.opened(ContactSelectActivity.class).get();
        Intent pick = picker.getIntent();
        // the picker fetches the directory again: Bob is listed, and stored, before a user types
        waitFor(() -> listsBob(picker));
        tapWhenShown(picker, R.id.text_search_keyword);
        SignedInSession.idle();
        View searchView = picker.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        Finger.type(searchView.findViewById(R.id.text_search_keyword), "bo");
        Finger.tap(firstRow(searchView.findViewById(R.id.result_list)));
        Finger.tap(picker, R.id.complete);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Android hands the picker's result back to the favourites screen
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ListView list = screen.findViewById(R.id.favourite_list_view);
        firstRow(list);
        waitFor(total::isShown);
        assertEquals(app.getString(R.string.favourites_total, 1), total.getText().toString());

        // "add" again hands the selection screen the favourites the server lists
        Finger.tap(add);
        ContactSelectActivity again = Finger.opened(ContactSelectActivity.class).get();
        ArrayList<AddMoreDataModel> listed = again.getIntent().getParcelableArrayListExtra("selected_contact_result");
        assertEquals(server.store().findByIdentity("13400000002").id, listed.get(0).getDeviceId());
        Finger.tap(again, R.id.back);

        // a long press on the row offers its removal
        Finger.longPress(firstRow(list));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_call));
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());
    }

    /** Job 43: the enterprise's rooms from the contacts tab's row; the room search says when nothing matches and finds Bob's room; its page's enter calls it. */
    @Test
    public void roomIsFoundOnTheRoomSearchScreen() throws Exception {
        contactsTab();
        // the phone turned on the tab: the rebuilt screen's tab lists Bob
        MainActivity main = launched.recreate().get();
        waitFor(() -> listsBob(main));
        CloudStore.Account bob = server.store().findByIdentity("13400000002");
        tapWhenShown(main, R.id.available_cmr_layout);
        AvailableCMRActivity rooms = Finger.opened(AvailableCMRActivity.class).get();
        Finger.tap(rooms, R.id.cmr_search_et);
        CMRSearchActivity search = Finger.opened(CMRSearchActivity.class).get();
        // a key nobody matches says so
        Finger.type(search.findViewById(R.id.cmr_search_et), "Zephyrine");
        waitFor(() -> InMeetingJobTest.shows(search.getWindow().getDecorView(), app.getString(R.string.no_search_result)));
        Finger.type(search.findViewById(R.id.cmr_search_et), bob.roomNumber);
        RecyclerView found = search.findViewById(R.id.result_list);
        waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        Finger.tap(found.getChildAt(0));
        AvailableCMRDetailActivity room = Finger.opened(AvailableCMRDetailActivity.class).get();
        assertEquals(bob.roomNumber, room.getIntent().getStringExtra(AvailableCMRDetailActivity.EXTRA_CMR_NUMBER));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Finger.tap(room, R.id.enter_cmr_div);
        // the call's settings ask first; "sure" calls the room
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_primary_button));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(JalrovikMeetingActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(((CallMeetingParam) call.getParcelableExtra("callMeetingParam")).getRemoteUri().startsWith(bob.roomNumber));
    }

    /** Job 43: on a selection screen not opened from the favourites, a tapped room in the room list shows checked. */
    @Test
    public void tappedRoomShowsCheckedOnTheSelectionScreen() throws Exception {
        contactsTab();
        CloudStore.Account bob = server.store().findByIdentity("13400000002");
        Intent open = new Intent(app, ContactSelectActivity.class)
                .putParcelableArrayListExtra("selected_contact_result", new ArrayList<AddMoreDataModel>());
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, open).setup().get();
        // the screen's loading flag opens its room list (the header's room row sets it on the favourites' picker)
        new ViewModelProvider(picker).get(ContactListViewModel.class).setLoading(true);
        SignedInSession.idle();
        RecyclerView rooms = picker.getSupportFragmentManager().findFragmentByTag("AvailableCMRFragment").getView().findViewById(R.id.listView);
        waitFor(() -> InMeetingJobTest.shows(rooms, bob.roomNumber));
        Finger.tap(rooms, bob.roomNumber);
        waitFor(() -> {
            for (int i = 0; i < rooms.getChildCount(); i++) {
                View row = rooms.getChildAt(i);
                if (InMeetingJobTest.shows(row, bob.roomNumber)) {
                    return row.findViewById(R.id.action_checkbutton).isSelected();
                }
            }
            return false;
        });
    }

    /** Job 44: a friend invitation sent to the user's phone; accepted on the invitation screen; both are friends. */
    @Test
    public void invitationIsAcceptedOnItsScreen() throws Exception {
        CloudStore.Account bob = as("13400000002", "Bob");
        session.service.inviteFriend(SignedInSession.IDENTITY, new long[0], null);
        session.signIn();
        waitFor(() -> !((List<?>) RestManager.getInstance().listFriendRequests(session.account.id).blockingFirst()).isEmpty());
        // the guide hands the invitations on as profiles
        UserProfile from = new UserProfile();
        from.setId(bob.id);
        from.setDisplayName("Bob");
        Intent open = new Intent(app, InviteMsgActivity.class)
                .putParcelableArrayListExtra(InviteMsgActivity.EXTRA_INVITATION_LIST, new ArrayList<>(Collections.singletonList(from)));
        InviteMsgActivity screen = Robolectric.buildActivity(InviteMsgActivity.class, open).setup().get();
        Finger.tap(screen, R.id.next_button);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(IntentActions.Activity.MAIN_ACTIVITY, shadowOf(screen).getNextStartedActivity().getAction());
        List<?> friends = (List<?>) RestManager.getInstance().getContactList(session.account.id).blockingFirst();
        assertEquals("Bob", ((Map<?, ?>) friends.get(0)).get("displayName"));
    }

    /** Job 44: Bob's friend request reaches Ada in real time as a notice; its tap lists it; its card agrees; both are friends. */
    @Test
    public void friendRequestIsAgreedOnItsCard() throws Exception {
        session.signIn();
        CloudStore.Account ada = session.account;
        session.service.fetchServerConfig(true, true); // as the login screen does: the app opens its push socket
        session.logged("push socket open for account (" + ada.id + ")");
        CloudStore.Account bob = as("13400000002", "Bob");
        // the request as the app sends it (ContactManager.addFriend); Ada gets it in real time
        CustomRestAccessor.getInstance().sendPostRequest(UrlManager.getInstance().getAddFriendUrl(ada.id),
                RequestBodies.create(Collections.singletonMap("message", "hi"))).blockingFirst();
        back();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notices).size() > 0);

        // the notice's tap: the new messages' action (IntentActions.NEW_MSG_ACTIVITY)
        Intent tapped = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(IntentActions.Activity.NEW_MSG_ACTIVITY, tapped.getAction());
        ResolveInfo opens = app.getPackageManager().resolveActivity(tapped, 0);
        assertEquals(NewMsgsActivity.class.getName(), opens.activityInfo.name);
        NewMsgsActivity news = Robolectric.buildActivity(NewMsgsActivity.class, tapped.setClassName(app, opens.activityInfo.name)).setup().get();
        ListView list = news.findViewById(R.id.new_msgs_list);
        Finger.tap(firstRow(list));
        assertEquals(1, list.getAdapter().getCount());
        NemoNotificationDetailActivity card = Finger.opened(NemoNotificationDetailActivity.class).get();
        tapWhenShown(card, R.id.contact_detail_agree_button);
        waitFor(() -> !((List<?>) RestManager.getInstance().getContactList(ada.id).blockingFirst()).isEmpty());
        List<?> friends = (List<?>) RestManager.getInstance().getContactList(ada.id).blockingFirst();
        assertEquals((double) bob.id, ((Map<?, ?>) friends.get(0)).get("id"));
    }

    /** Job 47: outside an enterprise, the contacts tab's "create enterprise" opens the page the server config names; the app's own form makes one. */
    @Test
    public void createEnterpriseOpensTheServersPage() throws Exception {
        session.signIn();
        session.service.fetchServerConfig(true, true);
        waitFor(() -> UserConfigStore.getInstance().getUrlBean() != null);
        tapWhenShown(contacts(), R.id.bt_create_enterprise);
        String url = Finger.opened(WebPageActivity.class).get().getIntent().getStringExtra("webpageactivity.key.url");
        assertEquals("https://127.0.0.1:" + server.httpsPort() + "/enterprise/create", url);
        String plain = "http://127.0.0.1:" + server.httpPort() + "/enterprise/create";
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(plain).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.header("Content-Type").startsWith("text/html"));
        }
        // the app's own form refuses a 3-character name, saying the rule
        CreateEnterpriseActivity form = Robolectric.buildActivity(CreateEnterpriseActivity.class).setup().get();
        SignedInSession.idle();
        Finger.type(form.findViewById(R.id.et_enterprise_name), "Abc");
        Finger.tap(form, R.id.bt_create_enterprise);
        waitFor(() -> "The name must be 4 to 64 characters".equals(toastText()));
        // it reads down: the label, the field, the tip, then Create; the success page's views wait in their group
        int[] down = {R.id.my_enterprise_text, R.id.et_enterprise_name, R.id.tv_nc20_enterprise, R.id.bt_create_enterprise};
        for (int i = 1; i < down.length; i++) {
            View above = form.findViewById(down[i - 1]);
            View below = form.findViewById(down[i]);
            int[] a = new int[2];
            int[] b = new int[2];
            above.getLocationOnScreen(a);
            below.getLocationOnScreen(b);
            assertTrue(above.isShown() && below.isShown() && a[1] + above.getHeight() <= b[1]);
        }
        View success = form.findViewById(R.id.liner_enterprise_success);
        for (int id : new int[] {R.id.tv_join_enterprise_name, R.id.bt_share_join_enterprise, R.id.bt_invitate_meeting, R.id.tv_skip, R.id.bt_confirm}) {
            assertTrue(success.findViewById(id) != null && !success.isShown());
        }
        // a 4-character name makes the enterprise: the success group takes the form's place, and its Done closes it
        Finger.type(form.findViewById(R.id.et_enterprise_name), "Acme");
        Finger.tap(form, R.id.bt_create_enterprise);
        waitFor(success::isShown);
        assertTrue(!form.findViewById(R.id.et_enterprise_name).isShown());
        assertEquals("Done", ((TextView) form.findViewById(R.id.bt_confirm)).getText().toString());
        Finger.tap(form, R.id.bt_confirm);
        assertTrue(form.isFinishing());
    }

    /** Job 47: the form's name field keeps an accented letter as typed; only emoji are refused. */
    @Test
    public void enterpriseNameKeepsAnAccentedLetter() throws Exception {
        session.signIn();
        CreateEnterpriseActivity form = Robolectric.buildActivity(CreateEnterpriseActivity.class).setup().get();
        SignedInSession.idle();
        Finger.typeKeys(form.findViewById(R.id.et_enterprise_name), "Café");
        assertEquals("Café", ((TextView) form.findViewById(R.id.et_enterprise_name)).getText().toString());
    }

    /** Job 47: another user's enterprise: apply to join on its screen; its admin agrees (as the notice's button does); a member. */
    @Test
    public void applyToJoinThenAdminAgrees() throws Exception {
        CloudStore.Account admin = as("13400000001", "Admin");
        String acme = createEnterprise("Acme");
        session.signIn();
        Intent open = new Intent(app, ApplyToJoinEnterpriseActivity.class)
                .putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_ID, acme)
                .putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_NAME, "Acme");
        ApplyToJoinEnterpriseActivity screen = Robolectric.buildActivity(ApplyToJoinEnterpriseActivity.class, open).setup().get();
        Finger.type(screen.findViewById(R.id.et_input_user_name), " Ada Lee ");
        Finger.tap(screen, R.id.bt_apply_join);
        waitFor(screen::isFinishing);

        List<com.google.gson.JsonObject> notices = server.store().noticesAfter(admin.id, "0");
        assertTrue(notices.get(0).get("extra").getAsString().contains("\"realName\":\"Ada Lee\""));
        as("13400000001", "Admin");
        session.service.agreeOrRejectJoinEnterprise(acme, notices.get(0).get("msgId").getAsString(), "1");
        back();
        waitFor(() -> {
            Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) RestManager.getInstance().getDepartmentStruct(0, true).blockingFirst()).get("data");
            return data != null && acme.equals(data.get("enterpriseId"));
        });
        assertEquals("Acme", ((Map<?, ?>) RestManager.getInstance().fetchContactFavorites().blockingFirst()).get("enterpriseName"));
    }

    /** Job 47: Bob applies to join the user's enterprise; the user passes him from the bell's notices; Bob is a member. */
    @Test
    public void joinRequestIsPassedFromTheNotices() throws Exception {
        session.signIn();
        String acme = createEnterprise("Acme");
        as("13400000002", "Bob");
        RestManager.getInstance().modifyContact(acme, RequestBodies.create(Collections.singletonMap("realName", "Bob"))).blockingFirst();
        back();
        MainActivity main = Finger.launch(MainActivity.class).get();
        tapWhenShown(main, R.id.image_notice);
        MessageNewsActivity news = Finger.opened(MessageNewsActivity.class).get();
        tapWhenShown(news, R.id.tv_pass);
        as("13400000002", "Bob");
        waitFor(() -> {
            Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) RestManager.getInstance().getDepartmentStruct(0, true).blockingFirst()).get("data");
            return data != null && acme.equals(data.get("enterpriseId"));
        });
    }

    /** The apply screen's refusals: the enterprise takes no applications (3065), already in an enterprise (3064); the screen stays. */
    @Test
    public void applyRefusalsKeepTheScreen() throws Exception {
        as("13400000001", "Admin");
        String acme = createEnterprise("Acme");
        Map<String, String> closed = new HashMap<>();
        closed.put("enterpriseId", acme);
        closed.put("applyToJoin", "false");
        RestManager.getInstance().updateContactGroup(RequestBodies.create(closed)).blockingFirst();
        session.signIn();
        Intent open = new Intent(app, ApplyToJoinEnterpriseActivity.class).putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_ID, acme);
        for (int tip : new int[] {R.string.user_no_apply_tip, R.string.user_apply_has_exit_company_tip}) {
            if (tip == R.string.user_apply_has_exit_company_tip) {
                createEnterprise("Bolt");
            }
            ApplyToJoinEnterpriseActivity screen = Robolectric.buildActivity(ApplyToJoinEnterpriseActivity.class, open).setup().get();
            Finger.type(screen.findViewById(R.id.et_input_user_name), "Ada");
            Finger.tap(screen, R.id.bt_apply_join);
            waitFor(() -> app.getString(tip).equals(toastText()));
            assertTrue(!screen.isFinishing());
        }
    }
}
