package com.valvirex.android.activity.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.jalrovik.app.module.update.AppUpdateService;
import com.jalrovik.base.xyapp.file.FileManager;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.activity.login.LaunchUserGuideActivity;

import cloudstub.CloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 60: "check for a new version" on the settings screen finds the stand-in's newer release and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort("" + server.httpPort());
        ServerAddressUtil.setHttpsPort("" + server.httpsPort());
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        SplashRoutingTest.bindOwnService(app);
        // the user agreement is accepted on the guide screen first (job 2)
        LaunchUserGuideActivity guide = Robolectric.buildActivity(LaunchUserGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("licenseDialog")).getDialog()
                .findViewById(com.chat.R.id.dialog_primary_button).performClick();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void newerReleaseIsDownloadedAndOfferedForInstall() throws Exception {
        byte[] apk = "a newer build".getBytes();
        publish(apk, 999999);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        settings.findViewById(R.id.setting_version_layout).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        Intent alert = awaitBroadcast(AppUpdateService.ACTION_INSTALL_ALERT_DIALOG);
        String path = alert.getStringExtra(AppUpdateService.EXTRA_APK_FILE_PATH);
        assertEquals(new File(FileManager.getInstallPackageDir(app), "app-9.9.apk").getAbsolutePath(), path);
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertEquals("9.9", alert.getStringExtra(AppUpdateService.EXTRA_VERSION_NAME));
    }

    private void publish(byte[] apk, int versionCode) throws Exception {
        Request req = new Request.Builder()
                .url("http://127.0.0.1:" + server.httpPort() + "/cloudstub/versions?platform=android&type=release"
                        + "&versionCode=" + versionCode + "&versionName=9.9&releaseNotes=fixes")
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), apk)).build();
        assertEquals(200, new OkHttpClient().newCall(req).execute().code());
    }

    private Intent awaitBroadcast(String action) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent i : sent) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + action + " broadcast");
    }
}
