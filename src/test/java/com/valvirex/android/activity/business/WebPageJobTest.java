package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.jalrovik.net.manager.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 53: the terms-of-service row of the about screen opens the in-app web page on the host of the server setting, which serves it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void termsOfServiceOpenInTheInAppBrowser() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) {
            SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
            Finger.tap(about, R.id.settting_service_lisence);
            Intent open = shadowOf(session.app).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), open.getComponent().getClassName());

            // the page is loaded when the screen is created (on resume it only calls the page's own onResume script)
            ActivityController<WebPageActivity> screen = Robolectric.buildActivity(WebPageActivity.class, open).create();
            WebPageActivity page = screen.get();
            Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals("http://127.0.0.1:" + session.server.httpPort() + "/client/agreement", loaded.buildUpon().clearQuery().toString());
            // the app tells its pages who and where it is
            assertEquals("android", loaded.getQueryParameter("platform"));
            assertEquals("127.0.0.1", loaded.getQueryParameter("host"));
            // shown, its back arrow closes it
            screen.start().postCreate(null).resume().visible();
            // the page has loaded (Robolectric's WebView loads none): its loading spinner goes
            SignedInSession.idle();
            WebView web = page.findViewById(R.id.webview);
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            Finger.tap(page, R.id.web_close);
            assertEquals(true, page.isFinishing());
        }
    }

    private static WebPageActivity openTerms(SignedInSession session) throws Exception {
        Finger.tap(SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class), R.id.settting_service_lisence);
        return Robolectric.buildActivity(WebPageActivity.class, shadowOf(session.app).getNextStartedActivity()).create().get();
    }

    /** A link in the page to its own host loads in the page; one to another site opens in the browser. */
    @Test
    public void outsideLinksOpenInTheBrowser() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) {
            WebView web = openTerms(session).findViewById(R.id.webview);
            String own = "http://127.0.0.1:" + session.server.httpPort() + "/client/privacy";
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
            assertEquals(own, shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page");
            Intent browser = shadowOf(session.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://outside.example/page", browser.getDataString());
            assertEquals(own, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** A page's voucher call to an address off the server config's voucher page opens nothing with the user's key. */
    @Test
    public void voucherCallToAnotherSiteOpensNothing() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) {
            CustomizationPreferences.getInstance().setVoucher(UrlManager.getUid(), new UIConfigModel.EntranceListBean.EntranceBean());
            WebView web = openTerms(session).findViewById(R.id.webview);
            SignedInSession.idle(); // the screen reaches the app's service
            ((WebPageActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("jalrovik")).usingVoucher("https://outside.example/v");
            assertNull(shadowOf(session.app).getNextStartedActivity());
        }
    }
}
