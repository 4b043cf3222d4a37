package com.valvirex.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valvirex.android.contact.activity.ContactFavouriteActivity;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.data.DepartmentsMumber;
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
    }

    /** Job 43: favourites screen: add a colleague (the selection screen's result), it is listed; remove it again. */
    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        CloudStore.Account bob = server.store().createAccount("13400000002", null, "Bob");
        session.signIn();
        ContactFavouriteActivity screen = Robolectric.buildActivity(ContactFavouriteActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.tv_totle);
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());

        AddMoreDataModel pick = new AddMoreDataModel();
        pick.setDeviceId(bob.id);
        pick.setFollowMemberType(0);
        ArrayList<AddMoreDataModel> picked = new ArrayList<>(Collections.singletonList(pick));
        // the title's "add" (PublicTitleLayoutBinding.rightText is the layout's tv_mid_title)
        TextView add = screen.findViewById(R.id.tv_mid_title);
        assertEquals(app.getString(R.string.add_contact), add.getText().toString());
        add.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selected_contact_result", picked));
        ListView list = screen.findViewById(R.id.favourite_list_view);
        waitFor(() -> total.isShown() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(app.getString(R.string.favourites_total, 1), total.getText().toString());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_call).performClick();
        waitFor(() -> screen.findViewById(R.id.view_empty).isShown());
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
