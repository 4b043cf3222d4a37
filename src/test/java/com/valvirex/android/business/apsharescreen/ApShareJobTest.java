package com.valvirex.android.business.apsharescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.meetingkit.call.activity.ShareJobsTest;
import com.valvirex.android.R;
import com.valvirex.android.Finger;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;
import com.valvirex.android.recordingscreen.RecordService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSettings;

/**
 * Job 40: the device's AP code scanned, the phone's screen is projected to the device and stopped.
 * The device (outside hardware) is played by a socket on this machine, the host its code names.
 */
@RunWith(RobolectricTestRunner.class)
public class ApShareJobTest {
    private SignedInSession session;
    private ServerSocket device;
    /** The request types the device received, in order. */
    private final List<Integer> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        device = new ServerSocket(9518, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(this::playDevice).start();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
        session.close();
    }

    /** Each connection in turn: a frame is a 4-byte header (its first byte the type) and a Base64 body; each request is answered with type + 1. */
    private void playDevice() {
        try {
            while (true) {
                try (Socket phone = device.accept()) {
                    DataInputStream in = new DataInputStream(phone.getInputStream());
                    OutputStream out = phone.getOutputStream();
                    for (int b; (b = in.read()) != -1; ) {
                        if (b < 32) { // Base64 bodies hold no control bytes: a header
                            in.readFully(new byte[3]);
                            received.add(b);
                            String body = b == 0 ? "{\"errorCode\":0,\"receiverIP\":\"127.0.0.1\",\"receiverRtpPort\":40002}" : "{\"errorCode\":0}";
                            send(out, b + 1, body);
                            if (b == 0) { // then the stream the device wants
                                Thread.sleep(300);
                                send(out, 4, "{\"streams\":[{\"width\":1280,\"height\":720,\"framerate\":30,\"ssrc\":1}]}");
                            }
                        }
                    }
                }
            }
        } catch (IOException | InterruptedException closed) {
            // the test is over
        }
    }

    private static void send(OutputStream out, int type, String body) throws IOException {
        byte[] encoded = Base64Utils2.encodeBase64(body).getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[4 + encoded.length];
        frame[0] = (byte) type;
        System.arraycopy(encoded, 0, frame, 4, encoded.length);
        out.write(frame);
        out.flush();
    }

    @Test
    public void scannedDeviceGetsTheScreenUntilStopped() throws Exception {
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        Intent record = new Intent(session.app, RecordService.class);
        RecordService recorder = Robolectric.buildService(RecordService.class, record).create().get();
        shadowOf(session.app).setComponentNameAndServiceForBindServiceForIntent(record, record.getComponent(), recorder.onBind(record));
        // the main screen's scan button; the camera sees the device's AP code
        MainActivity main = Finger.launch(MainActivity.class).get();
        assertEquals("Dragoon", ((TextView) main.findViewById(R.id.tv_left)).getText().toString()); // the app's name
        Finger.tapMenu(main, R.id.action_item_scan);
        QrCodeCaptureActivity scanner = Finger.opened(QrCodeCaptureActivity.class).get();
        scanner.onResultCallback("https://share.example/apsharescreen?t=ap&ssid=" + Base64Utils2.encodeBase64("Box-AP")
                + "&pwd=" + Base64Utils2.encodeBase64("box-pass") + "&aphost=127.0.0.1&host=127.0.0.1");
        ApShareScreenActivity screen = Finger.opened(ApShareScreenActivity.class).get();

        // the phone joins the device's AP (Android's answer to the app's Wi-Fi request)
        ConnectivityManager wifi = session.app.getSystemService(ConnectivityManager.class);
        shadowOf(wifi).getNetworkCallbacks().stream().filter(c -> c.getClass().getName().contains("WifiPresenter"))
                .forEach(c -> c.onAvailable(ShadowNetwork.newInstance(7)));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.ap_share_start_button).isEnabled());
        Finger.tap(screen, R.id.ap_share_start_button);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        SignedInSession.waitFor(() -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, ShareJobsTest.projectionGranted());

        // version check on the probe, then version check, information, stream count and start on the share's connection
        SignedInSession.waitFor(() -> received.contains(0));
        assertEquals(List.of(10, 10, 6, 12, 0), received.subList(0, 5));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.ap_share_stop_button).isShown());
        assertEquals("Sharing screen", ((TextView) screen.findViewById(R.id.ap_share_state_txt)).getText().toString());
        SignedInSession.waitFor(() -> received.contains(5)); // the device's stream settings taken
        SignedInSession.waitFor(recorder::isRunning); // the phone's screen is captured for the device
        Finger.tap(screen, R.id.ap_share_stop_button);
        SignedInSession.waitFor(screen::isFinishing);
        assertTrue(received.contains(2));
    }
}
