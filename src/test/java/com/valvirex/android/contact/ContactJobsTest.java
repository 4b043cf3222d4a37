package com.valvirex.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.EngineStarted;
import com.valvirex.android.R;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.android.contact.activity.ContactFavouriteActivity;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.enterprise.ApplyToJoinEnterpriseActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.service.NemoAppService;

import api.IServiceAidl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

/** Jobs 42, 43, 44, 47 (enterprise directory, favourites, friends, enterprise) from the app's screens and service. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    /** The app's business service, as the screens bind it. */
    private IServiceAidl service;

    @Before
    public void setUp() throws Exception {
        EngineStarted.await();
        server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort(String.valueOf(server.httpPort()));
        ServerAddressUtil.setHttpsPort(String.valueOf(server.httpsPort()));
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        service = IServiceAidl.Stub.asInterface(binder);
        // the screens watch the screenshot folders a device has
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The sign-in step: the account's session on the stand-in, held by the app's REST clients as a login
     * leaves it (to be SignedInSession's sign-in once that is in main).
     */
    private CloudStore.Account signIn(String phone, String name) {
        CloudStore.Account a = server.store().findByIdentity(phone);
        if (a == null) {
            a = server.store().createAccount(phone, null, name);
        }
        CloudStore.Session s = server.store().openSession(a, false, name);
        RestManager.setSecurityKey(s.securityKey);
        UrlManager.setUid(a.id);
        RestManager.getInstance().rebuildServices(s.securityKey);
        return a;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the main looper's clock runs on too (the screens debounce their input)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** An enterprise made by its admin (through the app's REST call), with the admin's id. */
    private String enterprise(String adminPhone, String name) {
        signIn(adminPhone, "Admin");
        Map<?, ?> made = (Map<?, ?>) RestManager.getInstance()
                .createEnterprise(RequestBodies.create(Collections.singletonMap("name", name))).blockingFirst();
        return (String) made.get("id");
    }

    /** Ada's enterprise Acme with Bob as a member (Bob applied, Ada agreed), through the app's REST calls. */
    private void colleagues() {
        String acme = enterprise("13400000001", "Acme");
        signIn("13400000002", "Bob");
        RestManager.getInstance().applyJoinEnterprise(acme, RequestBodies.create(Collections.singletonMap("realName", "Bob"))).blockingFirst();
        CloudStore.Account ada = signIn("13400000001", "Ada");
        String msgId = server.store().noticesAfter(ada.id, "0").get(0).get("msgId").getAsString();
        Map<String, String> agree = new java.util.HashMap<>();
        agree.put("msgId", msgId);
        agree.put("operation", "1");
        RestManager.getInstance().agreeJoinEnterprise(acme, RequestBodies.create(agree)).blockingFirst();
    }

    /** Job 42: search the enterprise directory on the contact search screen; the colleague is listed. */
    @Test
    public void directorySearchListsTheColleague() throws Exception {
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
        signIn("13400000001", "Ada");
        ActivityController<ContactFavouriteActivity> c = Robolectric.buildActivity(ContactFavouriteActivity.class).setup();
        ContactFavouriteActivity screen = c.get();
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
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_contact_result", picked));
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

    /** Job 47: apply to join an enterprise on its screen; the admin agrees (as the notice's button does); the applicant is a member. */
    @Test
    public void applyToJoinThenAdminAgrees() throws Exception {
        String acme = enterprise("13400000001", "Acme");
        CloudStore.Account carl = signIn("13400000003", "Carl");
        Intent open = new Intent(app, ApplyToJoinEnterpriseActivity.class)
                .putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_ID, acme)
                .putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_NAME, "Acme");
        ApplyToJoinEnterpriseActivity screen = Robolectric.buildActivity(ApplyToJoinEnterpriseActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_user_name)).setText(" Carl Lee ");
        screen.findViewById(R.id.bt_apply_join).performClick();
        waitFor(screen::isFinishing);

        CloudStore.Account admin = signIn("13400000001", "Admin");
        List<com.google.gson.JsonObject> notices = server.store().noticesAfter(admin.id, "0");
        assertEquals(1, notices.size());
        assertTrue(notices.get(0).get("extra").getAsString().contains("\"realName\":\"Carl Lee\""));
        ActivityController<ApplyToJoinEnterpriseActivity> any = Robolectric.buildActivity(ApplyToJoinEnterpriseActivity.class, open).setup();
        waitFor(() -> any.get().getAIDLService() != null);
        any.get().getAIDLService().agreeOrRejectJoinEnterprise(acme, notices.get(0).get("msgId").getAsString(), "1");
        waitFor(() -> acme.equals(carl.enterpriseId));
    }

    /** The apply screen's refusals: already in an enterprise (3064), the enterprise takes no applications (3065); the screen stays. */
    @Test
    public void applyRefusalsKeepTheScreen() throws Exception {
        String acme = enterprise("13400000001", "Acme");
        Map<String, String> closed = new java.util.HashMap<>();
        closed.put("enterpriseId", acme);
        closed.put("applyToJoin", "false");
        RestManager.getInstance().setAdminIsCheck(RequestBodies.create(closed)).blockingFirst();
        String[] tips = {app.getString(R.string.user_no_apply_tip), app.getString(R.string.user_apply_has_exit_company_tip)};
        for (String tip : tips) {
            if (tip.equals(tips[1])) {
                enterprise("13400000003", "Bolt");
            } else {
                signIn("13400000003", "Carl");
            }
            Intent open = new Intent(app, ApplyToJoinEnterpriseActivity.class)
                    .putExtra(ApplyToJoinEnterpriseActivity.EXTRA_ENTERPRISE_ID, acme);
            ApplyToJoinEnterpriseActivity screen = Robolectric.buildActivity(ApplyToJoinEnterpriseActivity.class, open).setup().get();
            ((EditText) screen.findViewById(R.id.et_input_user_name)).setText("Carl");
            screen.findViewById(R.id.bt_apply_join).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null && tip.equals(((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(com.jalrovik.base.uikit.R.id.toast_tv)).getText().toString()));
            assertTrue(!screen.isFinishing());
        }
    }
}
