package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.common.zxing.CaptureFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvirex.android.R;
import com.valvirex.android.service.NemoAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 45, the scan screen: a scanned code goes through the screen's own handling of what it holds. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeJobTest {

    @Test
    public void aLinkThatIsNoDeviceNorTheAppsIsRefused() throws Exception {
        // the screens bind the app's own service, as Android does in the same process
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);

        ScanQrCodeActivity screen = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        CaptureFragment capture = (CaptureFragment) screen.getFragmentManager().findFragmentById(R.id.capture_fragment);

        assertTrue(capture.onPreviewFrame(qrFrame("https://example.org/some/page"), 200, 200));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.string_invalid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** A camera frame's luminance plane showing the code. */
    private static byte[] qrFrame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] y = new byte[200 * 200];
        for (int i = 0; i < y.length; i++) {
            y[i] = m.get(i % 200, i / 200) ? 0 : (byte) 255;
        }
        return y;
    }
}
