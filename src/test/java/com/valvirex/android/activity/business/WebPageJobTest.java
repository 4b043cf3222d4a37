package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.activity.SplashRoutingTest;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 53: the terms-of-service row of the settings opens the in-app web page on the host of the server setting, which serves it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void termsOfServiceOpenInTheInAppBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort(String.valueOf(server.httpPort()));
        UrlManager.resetToDefaults();
        SplashRoutingTest.bindOwnService(app);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.settting_service_lisence).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), open.getComponent().getClassName());

        // the page is loaded when the screen is created (on resume it only calls the page's own onResume script)
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, open).create().get();
        WebView web = page.findViewById(R.id.webview);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/client/agreement", loaded.buildUpon().clearQuery().toString());
        // the app tells its pages who and where it is
        assertEquals("android", loaded.getQueryParameter("platform"));
        assertEquals("127.0.0.1", loaded.getQueryParameter("host"));
        server.close();
    }
}
