package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.common.zxing.CaptureFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.R;
import com.valvirex.android.Finger;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.NemoDetailActivity;
import com.valvirex.android.enterprise.AddNC20EnterpriseActivity;
import com.valvirex.android.rest.model.SimpleNemoInfo;

import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 45, the scan screen: a scanned code goes through the screen's own handling of what it holds. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void anotherUsersTerminalsCodeOpensItsPageAndAForeignLinkIsRefused() throws Exception {
        // a terminal, bound by another user who manages its circle
        post("/cloudstub/devices", "{\"deviceSN\":\"SN-7\",\"displayName\":\"Hall\",\"nemoNumber\":\"80000077\"}");
        CloudStore.Account owner = session.server.store().createAccount("+86-13800000009", CryptoUtils.sha512("pw"), "Owner");
        post("/users/" + owner.id + "/addOrBindNemoByCode?securityKey="
                + session.server.store().openSession(owner, false, null).securityKey, "{\"code\":\"80000077\"}");

        // a terminal's code holds its number, encrypted as the app's own codes are
        String obj = Base64.encodeToString(CryptoUtils.encryptAes(CryptoUtils.getKey(), "nemoNumber=80000077".getBytes()), Base64.NO_WRAP);
        ScanQrCodeActivity screen = scan("https://www.qrcode.example/app?obj=" + obj);
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(NemoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        SimpleNemoInfo nemo = next[0].getParcelableExtra(NemoDetailActivity.M_NEMO);
        assertNotNull(nemo);
        assertEquals("80000077", nemo.getNemoNumber());
        assertEquals("Hall", nemo.getCircleName());
        assertEquals("Owner", nemo.getAdmin());

        screen = scan("https://example.org/some/page");
        assertEquals(screen.getString(R.string.string_invalid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPlainTextCodeAsksToScanAgain() throws Exception {
        ScanQrCodeActivity screen = scan("hello");
        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Exist");
        assertNotNull(alert);
        assertEquals(screen.getString(R.string.prompt_scan_data_error),
                ((TextView) alert.getView().findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    /** After a bind that came with a room: the success dialog, left open while the app goes to the background and back, closes with its button. */
    @Test
    public void bindSuccessDialogClosesAfterTheAppComesBack() throws Exception {
        Intent open = new Intent(session.app, AddNC20EnterpriseActivity.class)
                .putExtra(AddNC20EnterpriseActivity.EXTRA_IS_SHOW_DIALOG, true)
                .putExtra(AddNC20EnterpriseActivity.EXTRA_CLOUD_NUMBER, "80000077")
                .putExtra(AddNC20EnterpriseActivity.EXTRA_COUNT, "1")
                .putExtra(AddNC20EnterpriseActivity.EXTRA_LIMIT_TIME, "2027-01-01");
        ActivityController<AddNC20EnterpriseActivity> screen = Robolectric.buildActivity(AddNC20EnterpriseActivity.class, open).setup();
        screen.pause().stop().restart().start().resume();
        SignedInSession.idle();
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private void post(String path, String json) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        assertEquals(200, r.code());
    }

    private static ScanQrCodeActivity scan(String text) throws Exception {
        ScanQrCodeActivity screen = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        CaptureFragment capture = (CaptureFragment) screen.getFragmentManager().findFragmentById(R.id.capture_fragment);
        // the camera's frame: its luminance plane showing the code
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] y = new byte[300 * 300];
        for (int i = 0; i < y.length; i++) {
            y[i] = m.get(i % 300, i / 300) ? 0 : (byte) 255;
        }
        assertTrue(capture.onPreviewFrame(y, 300, 300));
        SignedInSession.idle();
        return screen;
    }
}
