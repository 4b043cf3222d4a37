package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.preferences.UserConfigStore;

import cloudstub.CloudStore;

import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 59: holding the logo on the about screen for more than 5 s uploads the app's logs with the user's details; the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // what the login screen does after the login (job 3): the server config names the log and feedback addresses
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> UserConfigStore.getInstance().getUrlBean() != null
                && UserConfigStore.getInstance().getUrlBean().getAppFeedbackUrl().contains(":" + session.server.httpsPort() + "/"));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void holdingTheLogoUploadsTheLogs() throws Exception {
        SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
        // the screen times the hold by the wall clock
        Finger.hold(about.findViewById(R.id.nemo_logo), 5100);

        SignedInSession.waitFor(() -> !session.server.store().logs().isEmpty());
        CloudStore.StoredFile log = session.server.store().logs().get(0);
        assertEquals(String.valueOf(session.account.id), log.fields.get("userId"));
        assertEquals("from settings", log.fields.get("comments"));
        assertEquals("userSubmit", log.fields.get("dataType"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(log.data))) {
            assertTrue("the upload holds no log file", zip.getNextEntry() != null);
        }
    }

    /** Job 59, feedback: the about screen's feedback row opens the cloud's feedback page (the server config names it). */
    @Test
    public void feedbackRowOpensTheFeedbackPage() throws Exception {
        SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
        Finger.tap(about, R.id.setting_layout_feedback);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(session.app).getNextStartedActivity()).create().get();
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("https://127.0.0.1:" + session.server.httpsPort() + "/client/feedback", loaded.buildUpon().clearQuery().toString());
    }
}
