package com.valvirex.android.cloud;

import static com.valvirex.android.SignedInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.activity.CloudResourceSearchActivity;
import com.valvirex.android.cloud.activity.ShareContactActivity;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.fragment.CloudPlayerNewFragment;
import com.valvirex.android.cloud.fragment.ResourceDetailFragment;
import com.valvirex.android.cloud.fragment.SelectContactFragment;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 50: cloud resources. The enterprise's client configuration shows the tab, a link added there opens from its
 * row and is offered for sharing; a resource is found by name on the search screen, edited and submitted to the
 * enterprise's admin; a bad link is refused on the screen; a stream link plays in the resource's player.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudResourceJobTest {
    private SignedInSession session;
    private CloudServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        session = SignedInSession.start();
        server = session.server;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** From the main screen: the enterprise's configuration shows the tab; a link added there opens from its row and may be shared. */
    @Test
    public void resourceAddedOnTheTabOpensAndIsShared() throws Exception {
        View tab = openTab();
        add(tab, "https://example.org/report", R.id.btn_cloud_save);

        // the list gets it (the screen broadcasts the refresh); its row opens the resource
        ListView list = tab.findViewById(R.id.cloud_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        Finger.tap(list, "Weekly report");
        CloudResourceContentActivity detail = Finger.opened(CloudResourceContentActivity.class).get();
        waitFor(() -> detail.getEditBean() != null);
        assertEquals("Weekly report", detail.getEditBean().getResourceName());

        // a member of an enterprise may share it: the more sheet offers "share", which opens the contact picker
        more(detail, R.id.tv_share);
        ShareContactActivity contacts = Finger.opened(ShareContactActivity.class).get();
        assertTrue(contacts.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SelectContactFragment);
    }

    /** Made on the tab, found by name on the search screen, edited, submitted to the enterprise's admin. */
    @Test
    public void createdResourceIsFoundEditedAndSubmitted() throws Exception {
        add(openTab(), "https://example.org/report", R.id.btn_cloud_save);
        // the tab's search (the main screen's menu, still there once the turned phone rebuilds the screen): the name typed, the keyboard's search key
        Finger.tapMenu(main.recreate().get(), R.id.action_item_cloud_search);
        CloudResourceSearchActivity search = Finger.opened(CloudResourceSearchActivity.class).get();
        SignedInSession.idle();
        EditText key = search.findViewById(R.id.text_search_keyword);
        Finger.type(key, "weekly");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        Finger.tap(found, "Weekly report");
        CloudResourceContentActivity page = Finger.opened(CloudResourceContentActivity.class).get();
        waitFor(() -> page.getEditBean() != null);
        assertEquals("https://example.org/report", page.getEditBean().getLinkUrl());

        more(page, R.id.tv_edit);
        Finger.type(((CustomDeleteEditText) page.findViewById(R.id.ed_link_name)).getEditText(), "Monthly report");
        Finger.tap(page, R.id.btn_cloud_save);
        // saved, the page goes back to the resource
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ResourceDetailFragment);
        assertEquals("Monthly report", search("monthly").getResourceName());

        // submit: the approver is picked from the enterprise's (the user, Ada, administers Acme), the reason given
        more(page, R.id.tv_submit);
        // the page shows the resource, then loads its approvers
        waitFor(() -> page.findViewById(R.id.iv_add_admin) != null && page.findViewById(R.id.iv_add_admin).hasOnClickListeners());
        waitFor(() -> {
            Finger.tap(page, R.id.iv_add_admin);
            return page.getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog") != null;
        });
        SignedInSession.idle();
        Dialog admins = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog")).getDialog();
        Finger.tap(admins.findViewById(R.id.rv_submit_admin_list), "Ada");
        Finger.type(page.findViewById(R.id.ed_submit_dec), "Useful for everyone");
        Finger.tap(page, R.id.tv_right_edit);
        // under review by Acme's admin: the page shows the resource again with its state
        waitFor(() -> page.getEditBean().getReportStatus() == 1);
        assertEquals("Acme", page.getEditBean().getDepartmentName());
    }

    @Test
    public void linkThatIsNoUrlIsRefusedOnTheScreen() throws Exception {
        CloudResourceContentActivity screen = add(openTab(), "not a link", R.id.btn_cloud_save);
        SignedInSession.idle();

        assertFalse(screen.isFinishing());
        AtomicReference<Resource2<List<CloudResourceItem>>> found = new AtomicReference<>();
        new CloudResourceRepository().searchCloudResourcesByKey("", 1, 20).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertTrue(found.get().data.isEmpty());
    }

    /** A camera's stream link, saved and opened from the add form, plays in the resource's player. */
    @Test
    public void streamLinkOpensInThePlayer() throws Exception {
        CloudResourceContentActivity create = add(openTab(), "rtsp://127.0.0.1/camera", R.id.btn_cloud_save_2);
        waitFor(() -> create.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CloudPlayerNewFragment);
    }

    /** A stream link whose scheme is typed in capitals also plays in the player, not as a web page. */
    @Test
    public void streamLinkTypedInCapitalsOpensInThePlayer() throws Exception {
        CloudResourceContentActivity create = add(openTab(), "RTSP://127.0.0.1/camera", R.id.btn_cloud_save_2);
        waitFor(() -> create.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CloudPlayerNewFragment);
    }

    /** A tab's list asked for by part of a name holds only the resources so named. */
    @Test
    public void tabListAskedByNameHoldsOnlyThoseResources() throws Exception {
        session.signIn();
        for (String name : new String[]{"Weekly report", "Budget"}) {
            Map<String, Object> res = new HashMap<>();
            res.put("resourceName", name);
            res.put("linkUrl", "https://example.org/report");
            res.put("linkType", 1);
            RestManager.getInstance().addResource(RequestBodies.create(res)).blockingFirst();
        }
        AtomicReference<Resource2<CloudResourcePage>> found = new AtomicReference<>();
        new CloudResourceRepository().getCloudResourcesByAPI("weekly", 1, 1, 20, session.account.id).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertEquals(1, found.get().data.getList().size());
        assertEquals("Weekly report", found.get().data.getList().get(0).getResourceName());
    }

    /** The add sheet, shown, offers its entries. */
    @Test
    public void addSheetShowsItsEntries() {
        CreateCloudResourceDialog sheet = new CreateCloudResourceDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        sheet.show();
        SignedInSession.idle();
        assertTrue(sheet.findViewById(R.id.ll_cloud_tabs_1).isShown());
    }

    /** Signed in as the admin of an enterprise whose configuration shows the cloud resources tab: the app opened on that tab. */
    private View openTab() throws Exception {
        console("/cloudstub/clientConfigs?enterpriseId=" + enterprise(session), "{\"showCloudResource\":\"true\"}");
        session.signIn();
        main = Finger.launch(MainActivity.class);
        MainActivity shown = main.get();
        ViewPager pager = shown.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        assertFalse(Finger.menuShows(shown, shown.getString(R.string.action_item_cloud_search))); // not on the Meetings tab it opens on
        Finger.tap(shown.findViewById(R.id.indicator), shown.getString(R.string.str_cloud_resource));
        SignedInSession.idle();
        return ((MainPagerAdapter) pager.getAdapter()).getFragmentByTabId(MainPagerAdapter.TAB_CLOUD_RESOURCES).getView();
    }

    /** The tab's "add": a web link (the terms of adding agreed when asked), named "Weekly report", saved by button save. */
    private CloudResourceContentActivity add(View tab, String url, int save) throws InterruptedException {
        Finger.tap(tab.findViewById(R.id.btn_cloud_fab));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_cloud_tabs_1));
        SignedInSession.idle();
        // the app asks each user once (it keeps the answer for the JVM's tests) to agree to the terms of adding
        main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DoubleButtonDialog2).findFirst()
                .ifPresent(terms -> Finger.tap(terms.getView().findViewById(R.id.dialog_primary_button)));
        CloudResourceContentActivity create = Finger.opened(CloudResourceContentActivity.class).get();
        Finger.type(((CustomDeleteEditText) create.findViewById(R.id.ed_link_name)).getEditText(), "Weekly report");
        Finger.type(((CustomDeleteEditText) create.findViewById(R.id.ed_link_url)).getEditText(), url);
        Finger.tap(create, save);
        if (url.startsWith("https:")) {
            waitFor(create::isFinishing);
        }
        return create;
    }

    /** The page's "more" button (shown once the page has loaded its resource), then that entry of its sheet. */
    private static void more(CloudResourceContentActivity page, int entry) throws InterruptedException {
        waitFor(() -> page.findViewById(R.id.iv_right_edit).isShown());
        Finger.tap(page, R.id.iv_right_edit);
        SignedInSession.idle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(entry));
        SignedInSession.idle();
    }

    /** The one resource the app's search finds by part of its name. */
    private static CloudResourceItem search(String key) throws InterruptedException {
        AtomicReference<Resource2<List<CloudResourceItem>>> found = new AtomicReference<>();
        new CloudResourceRepository().searchCloudResourcesByKey(key, 1, 20).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertEquals(1, found.get().data.size());
        return found.get().data.get(0);
    }

    /** The user's own enterprise (the user is its admin), made on the stand-in before the app signs in. */
    public static String enterprise(SignedInSession session) {
        CloudStore.Session s = session.server.store().openSession(session.createAccount(), false, "Ada");
        RestManager.setSecurityKey(s.securityKey);
        UrlManager.setUid(s.accountId);
        RestManager.getInstance().rebuildServices(s.securityKey);
        Map<?, ?> made = (Map<?, ?>) RestManager.getInstance()
                .addContact(RequestBodies.create(Collections.singletonMap("name", "Acme"))).blockingFirst();
        return (String) made.get("id");
    }

    private void console(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
