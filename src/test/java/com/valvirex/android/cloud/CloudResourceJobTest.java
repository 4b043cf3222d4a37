package com.valvirex.android.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valvirex.android.SignedInSession.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;

import cloudstub.CloudServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 50: a cloud resource made on the create screen is kept by the cloud and found by name; a bad link is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudResourceJobTest {
    private SignedInSession session;
    private CloudServer server;

    @Before
    public void signIn() throws Exception {
        session = SignedInSession.start();
        session.signIn();
        server = session.server;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void createdResourceIsListedAndFound() throws Exception {
        // the tab's "add" sheet starts the content screen in create mode (CloudResourcesFragment.goToAddResource)
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CloudResourceContentActivity.class)
                .putExtra("linkType", 1).putExtra("dealType", 0);
        CloudResourceContentActivity screen = Robolectric.buildActivity(CloudResourceContentActivity.class, create).setup().get();
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_name)).setText("Weekly report");
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_url)).setText("https://example.org/report");
        screen.findViewById(R.id.btn_cloud_save).performClick();
        waitFor(screen::isFinishing);

        // the search screen's request (CloudSearchViewModel -> repository) finds it by part of its name
        AtomicReference<Resource2<List<CloudResourceItem>>> found = new AtomicReference<>();
        new CloudResourceRepository().searchCloudResourcesByKey("weekly", 1, 20).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertEquals("https://example.org/report", found.get().data.get(0).getLinkUrl());
        assertEquals(1, found.get().data.size());
    }

    @Test
    public void linkThatIsNoUrlIsRefusedOnTheScreen() throws Exception {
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
}
