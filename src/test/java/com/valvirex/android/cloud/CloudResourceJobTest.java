package com.valvirex.android.cloud;

import static com.valvirex.android.SignedInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.activity.ShareContactActivity;
import com.valvirex.android.cloud.bean.CloudResourceItem;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 50: cloud resources. The enterprise's client configuration shows the tab, a link added there opens from its
 * row and is offered for sharing; a resource is found by name, edited and submitted to the enterprise's admin; a
 * bad link is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudResourceJobTest {
    private SignedInSession session;
    private CloudServer server;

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
        String enterprise = enterprise();
        console("/cloudstub/clientConfigs?enterpriseId=" + enterprise, "{\"showCloudResource\":\"true\"}");
        session.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(MainPagerAdapter.TAB_CLOUD_RESOURCES);
        SignedInSession.idle();
        View tab = ((MainPagerAdapter) pager.getAdapter()).getFragmentByTabId(MainPagerAdapter.TAB_CLOUD_RESOURCES).getView();

        // "add" offers the kinds of link; the first time the user agrees to the terms of adding
        tab.findViewById(R.id.btn_cloud_fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cloud_tabs_1).performClick();
        SignedInSession.idle();
        DoubleButtonDialog2 terms = (DoubleButtonDialog2) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DoubleButtonDialog2).findFirst().get();
        terms.getView().findViewById(R.id.dialog_primary_button).performClick();
        CloudResourceContentActivity create = Robolectric.buildActivity(CloudResourceContentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((CustomDeleteEditText) create.findViewById(R.id.ed_link_name)).setText("Weekly report");
        ((CustomDeleteEditText) create.findViewById(R.id.ed_link_url)).setText("https://example.org/report");
        create.findViewById(R.id.btn_cloud_save).performClick();
        waitFor(create::isFinishing);

        // the list gets it (the screen broadcasts the refresh); its row opens the resource
        ListView list = tab.findViewById(R.id.cloud_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        CloudResourceContentActivity detail = Robolectric.buildActivity(CloudResourceContentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getEditBean() != null);
        assertEquals("Weekly report", detail.getEditBean().getResourceName());

        // a member of an enterprise may share it: the more sheet offers "share", which opens the contact picker
        detail.findViewById(R.id.iv_right_edit).performClick();
        SignedInSession.idle();
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.tv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        ShareContactActivity contacts = Robolectric.buildActivity(ShareContactActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(contacts.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SelectContactFragment);
    }

    /** Made on the create screen, found by name (the search screen's request), edited, submitted to the enterprise's admin. */
    @Test
    public void createdResourceIsFoundEditedAndSubmitted() throws Exception {
        enterprise();
        session.signIn();
        // the tab's "add" sheet starts the content screen in create mode (CloudResourcesFragment.goToAddResource)
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CloudResourceContentActivity.class)
                .putExtra("linkType", 1).putExtra("dealType", 0);
        CloudResourceContentActivity screen = Robolectric.buildActivity(CloudResourceContentActivity.class, create).setup().get();
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_name)).setText("Weekly report");
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_url)).setText("https://example.org/report");
        screen.findViewById(R.id.btn_cloud_save).performClick();
        waitFor(screen::isFinishing);
        CloudResourceItem made = search("weekly");
        assertEquals("https://example.org/report", made.getLinkUrl());

        // the resource's page, as its row opens it (CloudResourcesFragment.startDetailContentActivity)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudResourceContentActivity.class)
                .putExtra("resourceId", made.getId()).putExtra("linkType", 1).putExtra("dealType", 2)
                .putExtra("showOperateLog", true).putExtra("fromType", 1);
        CloudResourceContentActivity page = Robolectric.buildActivity(CloudResourceContentActivity.class, open).setup().get();
        waitFor(() -> page.getEditBean() != null);

        more(page, R.id.tv_edit);
        ((CustomDeleteEditText) page.findViewById(R.id.ed_link_name)).setText("Monthly report");
        page.findViewById(R.id.btn_cloud_save).performClick();
        // saved, the page goes back to the resource
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ResourceDetailFragment);
        assertEquals("Monthly report", search("monthly").getResourceName());

        // submit: the approver is picked from the enterprise's (the user administers it), the reason given
        more(page, R.id.tv_submit);
        waitFor(() -> {
            page.findViewById(R.id.cl_submit_admin).performClick();
            SignedInSession.idle();
            return page.getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog") != null;
        });
        RecyclerView admins = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("submit_admin_Dialog"))
                .getDialog().findViewById(R.id.rv_submit_admin_list);
        admins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        admins.layout(0, 0, 1080, 2000);
        admins.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_admin).performClick();
        SignedInSession.idle();
        ((EditText) page.findViewById(R.id.ed_submit_dec)).setText("Useful for everyone");
        page.findViewById(R.id.tv_right_edit).performClick();
        // under review by Acme's admin: the page shows the resource again with its state
        waitFor(() -> page.getEditBean().getReportStatus() == 1);
        assertEquals("Acme", page.getEditBean().getDepartmentName());
    }

    @Test
    public void linkThatIsNoUrlIsRefusedOnTheScreen() throws Exception {
        session.signIn();
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CloudResourceContentActivity.class)
                .putExtra("linkType", 1).putExtra("dealType", 0);
        CloudResourceContentActivity screen = Robolectric.buildActivity(CloudResourceContentActivity.class, create).setup().get();
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_name)).setText("Weekly report");
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_url)).setText("not a link");
        screen.findViewById(R.id.btn_cloud_save).performClick();
        SignedInSession.idle();

        assertFalse(screen.isFinishing());
        AtomicReference<Resource2<List<CloudResourceItem>>> found = new AtomicReference<>();
        new CloudResourceRepository().searchCloudResourcesByKey("", 1, 20).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertTrue(found.get().data.isEmpty());
    }

    private static void more(CloudResourceContentActivity page, int entry) {
        page.findViewById(R.id.iv_right_edit).performClick();
        SignedInSession.idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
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
    private String enterprise() {
        CloudStore.Session s = server.store().openSession(session.createAccount(), false, "Ada");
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
