package com.valvirex.android.contact;

import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.EngineStarted;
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
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.enterprise.ApplyToJoinEnterpriseActivity;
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

    /** Job 42: search the enterprise directory on the contact search screen; the colleague is listed. */
    @Test
    public void directorySearchListsTheColleague() throws Exception {
        session.signIn();
        colleagues();
        ContactSearchActivity screen = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        View search = screen.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        EditText key = search.findViewById(R.id.text_search_keyword);
        key.setText("bo");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.result_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Bob", ((DepartmentsMumber) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
        // Bob has a session of his own: the list shows him available
        waitFor(() -> "idle".equals(((DepartmentsMumber) list.getAdapter().getItem(list.getHeaderViewsCount())).getState()));
    }

    /** The user, in Acme with Bob and signed in again (the login tells the app), on the contacts tab. */
    private MainActivity contactsTab() throws Exception {
        session.signIn();
        colleagues();
        session.signIn();
        waitFor(() -> EnterprisePreferences.getInstance().isUserInEnterprise(session.account.id));
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        ((ViewPager) start.get().findViewById(R.id.pager)).setCurrentItem(MainPagerAdapter.TAB_CONTACTS);
        start.visible();
        return start.get();
    }

    /** Taps a row once it is laid out where a finger can reach it; the screen that opens. */
    private Intent tap(Activity screen, int row, Class<?> opens) throws InterruptedException {
        View[] view = new View[1];
        waitFor(() -> (view[0] = screen.findViewById(row)) != null && view[0].isShown() && view[0].getHeight() > 0);
        view[0].performClick();
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && opens.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Job 43: favourites from the contacts tab's row: a colleague picked on the selection screen is listed; removed again. */
    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        MainActivity main = contactsTab();
        ContactFavouriteActivity screen = Robolectric.buildActivity(ContactFavouriteActivity.class,
                tap(main, R.id.my_favourite, ContactFavouriteActivity.class)).setup().get();
        TextView total = screen.findViewById(R.id.tv_totle);
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());

        // the title's "add" (PublicTitleLayoutBinding.rightText is the layout's tv_mid_title) opens the selection screen
        TextView add = screen.findViewById(R.id.tv_mid_title);
        assertEquals(app.getString(R.string.add_contact), add.getText().toString());
        add.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        picker.findViewById(R.id.text_search_keyword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = picker.getSupportFragmentManager().findFragmentByTag("ContactSearchFragment").getView();
        EditText key = search.findViewById(R.id.text_search_keyword);
        key.setText("bo");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.result_list);
        waitFor(() -> found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        picker.findViewById(R.id.complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ListView list = screen.findViewById(R.id.favourite_list_view);
        waitFor(() -> total.isShown() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(app.getString(R.string.favourites_total, 1), total.getText().toString());

        // "add" again hands the selection screen the favourites the server lists
        add.performClick();
        ArrayList<AddMoreDataModel> listed = shadowOf(screen).getNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("selected_contact_result");
        assertEquals(server.store().findByIdentity("13400000002").id, listed.get(0).getDeviceId());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_call).performClick();
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());
    }

    /** Job 43: the enterprise's rooms from the contacts tab's row; the room search screen finds Bob's room. */
    @Test
    public void roomIsFoundOnTheRoomSearchScreen() throws Exception {
        MainActivity main = contactsTab();
        CloudStore.Account bob = server.store().findByIdentity("13400000002");
        AvailableCMRActivity rooms = Robolectric.buildActivity(AvailableCMRActivity.class,
                tap(main, R.id.available_cmr_layout, AvailableCMRActivity.class)).setup().get();
        rooms.findViewById(R.id.cmr_search_et).performClick();
        CMRSearchActivity search = Robolectric.buildActivity(CMRSearchActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.cmr_search_et)).setText(bob.roomNumber);
        RecyclerView found = search.findViewById(R.id.result_list);
        waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        Intent room = shadowOf(search).getNextStartedActivity();
        assertEquals(bob.roomNumber, room.getStringExtra(AvailableCMRDetailActivity.EXTRA_CMR_NUMBER));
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
        screen.findViewById(R.id.next_button).performClick();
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
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        NemoNotificationDetailActivity card = Robolectric.buildActivity(NemoNotificationDetailActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.contact_detail_agree_button).performClick();
        waitFor(() -> !((List<?>) RestManager.getInstance().getContactList(ada.id).blockingFirst()).isEmpty());
        List<?> friends = (List<?>) RestManager.getInstance().getContactList(ada.id).blockingFirst();
        assertEquals((double) bob.id, ((Map<?, ?>) friends.get(0)).get("id"));
    }

    /** Job 47: outside an enterprise, the contacts tab's "create enterprise" opens the page the server config names. */
    @Test
    public void createEnterpriseOpensTheServersPage() throws Exception {
        session.signIn();
        session.service.fetchServerConfig(true, true);
        waitFor(() -> UserConfigStore.getInstance().getUrlBean() != null);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        ((ViewPager) start.get().findViewById(R.id.pager)).setCurrentItem(MainPagerAdapter.TAB_CONTACTS);
        start.visible();
        String url = tap(start.get(), R.id.bt_create_enterprise, WebPageActivity.class).getStringExtra("webpageactivity.key.url");
        assertEquals("https://127.0.0.1:" + server.httpsPort() + "/enterprise/create", url);
        String plain = "http://127.0.0.1:" + server.httpPort() + "/enterprise/create";
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(plain).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.header("Content-Type").startsWith("text/html"));
        }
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
        ((EditText) screen.findViewById(R.id.et_input_user_name)).setText(" Ada Lee ");
        screen.findViewById(R.id.bt_apply_join).performClick();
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
            ((EditText) screen.findViewById(R.id.et_input_user_name)).setText("Ada");
            screen.findViewById(R.id.bt_apply_join).performClick();
            waitFor(() -> app.getString(tip).equals(toastText()));
            assertTrue(!screen.isFinishing());
        }
    }
}
