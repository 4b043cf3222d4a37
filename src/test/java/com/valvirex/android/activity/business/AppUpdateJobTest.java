package com.valvirex.android.activity.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrovik.app.module.update.AppUpdateService;
import com.jalrovik.base.xyapp.file.FileManager;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.preferences.AppPreferences;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 60: "check for a new version" on the about screen finds the stand-in's newer release and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    private SignedInSession session;
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        server = session.server;
        app = session.app;
        AppPreferences.getInstance().setWifiAutoUpdateEnabled(true);
        AppPreferences.getInstance().setLastAlertTime(0); // the app kept no upgrade alert of today
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void newerReleaseIsDownloadedAndOfferedForInstall() throws Exception {
        onWifi();
        byte[] apk = "a newer build".getBytes();
        publish(apk, 999999, 0);

        SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
        shadowOf(app).clearStartedServices();
        Finger.tap(about, R.id.setting_version_layout);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1);
        Intent alert = awaitBroadcast(AppUpdateService.ACTION_INSTALL_ALERT_DIALOG);
        String path = alert.getStringExtra(AppUpdateService.EXTRA_APK_FILE_PATH);
        assertEquals(new File(FileManager.getInstallPackageDir(app), "app-9.9.apk").getAbsolutePath(), path);
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertEquals("9.9", alert.getStringExtra(AppUpdateService.EXTRA_VERSION_NAME));

        // the screen in front offers the install; its button hands the APK to the system installer
        clickUpgradeDialog(about);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withoutAutoUpdateTheUserIsAskedBeforeTheDownload() throws Exception {
        // job 56: "update automatically on Wi-Fi" switched off in the settings
        MainActivity main = SettingsSteps.meTab();
        WarppedSettingActivity options = SettingsSteps.open(main, R.id.action_item_setting, WarppedSettingActivity.class);
        Finger.tap(options, R.id.wifi_update_switch);
        assertFalse(AppPreferences.getInstance().isWifiAutoUpdateEnabled());
        options.onBackPressed();
        publish("build 2".getBytes(), 999999, 0);
        SettingActivity about = SettingsSteps.open(main, R.id.action_aboutnemo, SettingActivity.class);
        shadowOf(app).clearStartedServices();
        Finger.tap(about, R.id.setting_version_layout);
        ServiceController<AppUpdateService> check = Robolectric.buildService(AppUpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        awaitBroadcast(AppUpdateService.ACTION_DOWNLOAD_ALERT_DIALOG);
        assertFalse(new File(FileManager.getInstallPackageDir(app), "app-9.9.apk").exists());
        assertTrue(shadowOf(check.get()).isStoppedBySelf());
        check.destroy();
        shadowOf(app).clearStartedServices();

        // "download" starts the service again with the version answer it had; it downloads without asking the server
        clickUpgradeDialog(about);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.START_TYPE_VERSION_RESPONSE, start.getIntExtra(AppUpdateService.EXTRA_START_TYPE, -1));
        Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 2);
        awaitBroadcast(AppUpdateService.ACTION_INSTALL_ALERT_DIALOG);
        assertTrue(new File(FileManager.getInstallPackageDir(app), "app-9.9.apk").exists());
    }

    @Test
    public void onMobileDataTheUserIsAskedBeforeTheDownload() throws Exception {
        // "update automatically on Wi-Fi" is on, but the phone is on mobile data
        publish("build 3".getBytes(), 999999, 0);
        SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
        shadowOf(app).clearStartedServices();
        Finger.tap(about, R.id.setting_version_layout);
        Robolectric.buildService(AppUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        awaitBroadcast(AppUpdateService.ACTION_DOWNLOAD_ALERT_DIALOG);
        assertFalse(new File(FileManager.getInstallPackageDir(app), "app-9.9.apk").exists());
    }

    @Test
    public void noNewerReleaseMeansNoDownloadAndNoNewVersionFlag() throws Exception {
        // the release the app is: 3.8.0 (30800), revision 15765, which the about line shows
        publish("same build".getBytes(), 30800, 15765);
        SettingActivity about = SettingsSteps.fromMeTab(R.id.action_aboutnemo, SettingActivity.class);
        assertEquals("Version 3.8.0-15765",
                ((TextView) about.findViewById(R.id.setting_version_label)).getText().toString());
        shadowOf(app).clearStartedServices();
        Finger.tap(about, R.id.setting_version_layout);
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(AppPreferences.getInstance().hasNewVersion());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> i.getAction() != null
                && i.getAction().startsWith("com.jalrovik.app.ACTION_APP_UPGRADE")));
    }

    /** The phone's network is Wi-Fi, where the app downloads a newer release by itself. */
    private void onWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private void clickUpgradeDialog(SettingActivity screen) throws InterruptedException {
        // the service broadcasts from its download thread; the screen gets it on the main thread
        DialogFragment dialog = null;
        for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AppUpgradeDialog");
        }
        assertNotNull("no upgrade dialog", dialog);
        Finger.tap(dialog.getView().findViewById(R.id.update_button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void publish(byte[] apk, int versionCode, int devRevision) throws Exception {
        Request req = new Request.Builder()
                .url("http://127.0.0.1:" + server.httpPort() + "/cloudstub/versions?platform=android&type=release"
                        + "&versionCode=" + versionCode + "&devRevision=" + devRevision + "&versionName=9.9&releaseNotes=fixes")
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
