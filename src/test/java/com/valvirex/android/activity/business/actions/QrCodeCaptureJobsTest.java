package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.login.ScanLoginActivity;
import com.valvirex.android.business.DatabaseAccessor;

import java.nio.charset.StandardCharsets;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 6, 45 and 54: the scan screen (QrCodeCaptureActivity), opened from the main screen's menu, hands what a code
 * holds to the part it names.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeCaptureJobsTest {
    private SignedInSession session;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Job 6: another device's login code, scanned and confirmed, lets that device in; the code is good once. */
    @Test
    public void scannedLoginCodeIsGrantedOnce() throws Exception {
        JsonObject login = console("POST", "/cloudstub/qrLogin");
        String code = login.get("qrCode").getAsString();
        scan(code);
        ScanLoginActivity confirm = Finger.opened(ScanLoginActivity.class).get();
        // the screen is in front (it handles the service's replies only then)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(session.app, ScanLoginActivity.class);
        shadowOf((ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Finger.tap(confirm, R.id.bt_login);

        String token = login.get("token").getAsString();
        SignedInSession.waitFor(() -> "granted".equals(state(token).get("state").getAsString()));
        assertEquals(session.account.id, state(token).get("userId").getAsLong());
        assertNotNull(session.server.store().session(state(token).get("securityKey").getAsString()));

        QrCodeCaptureActivity again = scan(code);
        SignedInSession.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("Exist") != null);
        SignedInSession.idle();
        DialogFragment alert = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("Exist");
        assertEquals(again.getString(R.string.string_qr_has_used),
                ((TextView) alert.getView().findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    /** Job 54: a web page's code opens the app's web screen with that page; a live page's opens the plain web page. */
    @Test
    public void webCodesOpenTheirPages() throws Exception {
        scan("https://example.org/events/42");
        Intent web = next();
        assertEquals(WebBusinessActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/events/42", web.getStringExtra("web_business_url"));

        scan("https://example.org/live/7");
        Intent live = next();
        assertEquals(WebPageActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("https://example.org/live/7", live.getStringExtra("webpageactivity.key.url"));
    }

    /** Job 45: a terminal nobody manages is bound at once from its number's code, and from its serial number's code. */
    @Test
    public void terminalCodesBindTheTerminal() throws Exception {
        long hall = terminal("{\"deviceSN\":\"SN-7\",\"displayName\":\"Hall\",\"nemoNumber\":\"80000077\"}");
        long den = terminal("{\"deviceSN\":\"SN-8\",\"displayName\":\"Den\"}");
        for (String code : new String[] {"nemoNumber=80000077", "sn=SN-8"}) {
            // a terminal's code holds its number or serial number, encrypted as the app's own codes are
            scan("https://www.qrcode.example/app?obj=" + Base64.encodeToString(
                    CryptoUtils.encryptAes(CryptoUtils.getKey(), code.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            Intent main = next();
            assertEquals("intent.nemo.bind.success", main.getStringExtra("m_data"));
        }
        SignedInSession.waitFor(() -> new DatabaseAccessor().getDeviceById(hall) != null && new DatabaseAccessor().getDeviceById(den) != null);
    }

    private long terminal(String json) throws java.io.IOException {
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/devices")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("id").getAsLong();
        }
    }

    /**
     * The scanner screen, opened from the main screen's menu (the app opened from the launcher the first time), handed
     * the text of a code as its camera helper hands a decoded one.
     */
    private QrCodeCaptureActivity scan(String text) throws InterruptedException {
        if (main == null) {
            main = Finger.launch(MainActivity.class).get();
        }
        Finger.tapMenu(main, R.id.action_item_scan);
        QrCodeCaptureActivity screen = Finger.opened(QrCodeCaptureActivity.class).get();
        SignedInSession.idle();
        screen.onResultCallback(text);
        return screen;
    }

    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        return next[0];
    }

    private JsonObject state(String token) {
        return console("GET", "/cloudstub/qrLogin/" + token);
    }

    private JsonObject console(String method, String path) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + path);
        if (method.equals("POST")) {
            b.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}"));
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            assertEquals(200, r.code());
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
