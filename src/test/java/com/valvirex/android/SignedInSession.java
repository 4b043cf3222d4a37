package com.valvirex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.norrezo.service.RecordService;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.service.NemoAppService;
import com.valvirex.android.utils.RSAUtil;

import api.IServiceAidl;
import cloudstub.CloudServer;
import cloudstub.CloudStore;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.XY509TrustManager;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * For signed-in tests: the cloud stand-in, the app pointed at it as its server setting does, and
 * {@link #signIn()}: an account on the stand-in, logged in through the app's own service call the
 * way LoginActivity sends it (identity "+86-PHONE", RSA of the password's SHA-512 with the key the
 * app fetches). Afterwards DatabaseAccessor holds the login. Close it in the test's @After.
 */
public final class SignedInSession implements AutoCloseable {
    public static final String PHONE = "13800000001";
    public static final String IDENTITY = "+86-" + PHONE;
    public static final String PASSWORD = "Secret-123";

    public final Application app = RuntimeEnvironment.getApplication();
    public final CloudServer server;
    /** The app's own business service (NemoAppService), bound as Android binds it in-process. */
    public final IServiceAidl service;
    public CloudStore.Account account;
    /** What the stand-in wrote to its log (SMS codes, robot-check answers). */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler logReader = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    private SignedInSession() throws Exception {
        // a test starts as a fresh install: the app's databases that an earlier test of this JVM left open are closed
        DBManager.release();
        DBManager.releaseNewsDB();
        // and the app-wide settings store, a singleton made in an earlier test, starts empty
        ((SharedPreferences) ReflectionHelpers.getField(AppConfigPreference.getInstance(), "prefs")).edit().clear().commit();
        // the user agreed to the licence before (the guide stores it), so the start goes to login
        AppConfigPreference.getInstance().setUseHasAgreeLicense(true);
        server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort(String.valueOf(server.httpPort()));
        ServerAddressUtil.setHttpsPort(String.valueOf(server.httpsPort()));
        UrlManager.resetToDefaults();
        // the stand-in's certificate is self-signed: the app's debug trust setting
        CertificateTrustManager.getInstance().setTrustAll(true);
        XY509TrustManager.getInstance().setDebugMode(true); // the engine's sockets' own setting
        EngineStarted.await();
        // after the engine's start, whose logging set-up drops the handlers it finds
        Logger.getLogger("cloudstub").addHandler(logReader);
        ApiManager.getInstance().reinitHttpClient(); // its REST client, made at the app's start, under that setting
        RestManager.getInstance().init(app);
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        service = IServiceAidl.Stub.asInterface(binder);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on Android: a screen's unbind leaves its binder live
        // the meeting screen binds the app's screen-recording service
        Intent record = new Intent(app, RecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(record, record.getComponent(),
                Robolectric.buildService(RecordService.class, record).create().get().onBind(record));
        // a phone's screenshot folders, which the signed-in screens watch
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
    }

    /** The stand-in up and the app pointed at it; nobody signed in. */
    public static SignedInSession start() throws Exception {
        return new SignedInSession();
    }

    /** The account created on the stand-in (PHONE, PASSWORD). */
    public CloudStore.Account createAccount() {
        account = server.store().createAccount(IDENTITY, CryptoUtils.sha512(PASSWORD), "Ada");
        return account;
    }

    /** Creates the account (unless the test made it) and signs in through the app's service; waits until the app holds the login. */
    public SignedInSession signIn() throws Exception {
        if (account == null) {
            createAccount();
        }
        AtomicReference<Object> key = new AtomicReference<>();
        AccountApi.getInstance().getRsaPublicKey(k -> {
            key.set(k);
            return null;
        });
        waitFor(() -> key.get() != null);
        String publicKey = (String) key.get();
        LoginParams params = new LoginParams(IDENTITY, RSAUtil.encryptByPublicKey(CryptoUtils.sha512(PASSWORD), publicKey),
                0, 1, "cpu", "sn-test", 1);
        params.setPubKey(publicKey);
        service.loginEncode(params);
        // a login this server knows (not an earlier test's), carried by the REST clients
        waitFor(() -> {
            LoginResponse login = new DatabaseAccessor().getLoginResponse();
            return login != null && server.store().session(login.getSecurityKey()) != null
                    && login.getSecurityKey().equals(RestManager.getSecurityKey());
        });
        // what the login screens do next: the user's cloud meeting room is synced (else dialing it asks for it again)
        MeetingManager.getInstance().syncCloudMeetingRooms(account.id);
        waitFor(() -> !new MeetingPreferences(app, String.valueOf(account.id)).isShouldQueryMeetingPwd());
        return this;
    }

    /** Group 1 of the newest stand-in log line that matches regex, waiting for it. */
    public String logged(String regex) throws InterruptedException {
        Pattern p = Pattern.compile(regex);
        String[] found = new String[1];
        waitFor(() -> {
            for (String line : log) {
                Matcher m = p.matcher(line);
                if (m.find()) {
                    found[0] = m.group(1);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper, its clock moving with real time, until done holds (15 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() throws Exception {
        Logger.getLogger("cloudstub").removeHandler(logReader);
        server.close();
    }
}
