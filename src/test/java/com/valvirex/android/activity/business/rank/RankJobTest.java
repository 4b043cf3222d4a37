package com.valvirex.android.activity.business.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.net.bean.WeekSummaryBean;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.service.NemoAppService;
import com.valvirex.android.utils.RSAUtil;

import api.IServiceAidl;
import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 48: the meeting ranking of my enterprise, praising a colleague, and my weekly summary. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {
    private CloudServer server;
    private CloudStore.Account ada, bob, cy;

    @Before
    public void signIn() throws Exception {
        server = CloudServer.start(0, 0);
        ada = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        bob = server.store().createAccount("+86-13800000002", CryptoUtils.sha512("x"), "Bob");
        cy = server.store().createAccount("+86-13800000003", CryptoUtils.sha512("x"), "Cy");
        ada.enterpriseId = bob.enterpriseId = cy.enterpriseId = "ent-1";
        // sign-in as LoginActivity sends it, through the app's own service (until SignedInSession is in main)
        Application app = RuntimeEnvironment.getApplication();
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort("" + server.httpPort());
        ServerAddressUtil.setHttpsPort("" + server.httpsPort());
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
        AtomicReference<String> key = new AtomicReference<>();
        AccountApi.getInstance().getRsaPublicKey(k -> { key.set((String) k); return null; });
        waitFor(() -> key.get() != null);
        LoginParams params = new LoginParams("+86-13800000001",
                RSAUtil.encryptByPublicKey(CryptoUtils.sha512("Secret-123"), key.get()), 0, 1, "cpu", "sn-test", 1);
        params.setPubKey(key.get());
        IServiceAidl.Stub.asInterface(binder).login3(params);
        waitFor(() -> new DatabaseAccessor().getLoginUser() != null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void rankingPraiseAndWeekSummary() throws Exception {
        meeting(ada, 60);
        meeting(bob, 30);
        meeting(cy, 90);

        ConferenceRankActivity rank = Robolectric.buildActivity(ConferenceRankActivity.class).setup().visible().get();
        RecyclerView list = rank.findViewById(R.id.rank_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // row 0 is mine; then the enterprise, most meeting time first: Cy 90, Ada 60, Bob 30
        assertEquals("90", row(list, 1).binding.meetingDurationText.getText().toString());
        assertEquals("60", row(list, 2).binding.meetingDurationText.getText().toString());
        assertEquals("30", row(list, 3).binding.meetingDurationText.getText().toString());

        row(list, 3).binding.praiseButton.performClick();
        waitFor(() -> get("/api/rest/v3/en/crm/praise/" + bob.id + "/praiser", bob).contains("\"priserId\":" + ada.id));

        // the week summary the screen received opens with my time and place (its layout has no binding Impl yet)
        waitFor(() -> rank.weekSummaryEnableObs.get());
        rank.checkWeekSummary(null);
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(WeekSummaryActivity.class.getName(), next.getComponent().getClassName());
        WeekSummaryBean week = (WeekSummaryBean) next.getSerializableExtra("flag_intent_bean");
        assertEquals(60, week.getDuration());
        assertEquals(2, week.getRanking());
    }

    private static ConferenceRankItemHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (ConferenceRankItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The stand-in's console: a meeting of that many minutes this week. */
    private void meeting(CloudStore.Account a, int minutes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/cloudstub/meetings").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"userId\":" + a.id + ",\"minutes\":" + minutes + "}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    private String get(String path, CloudStore.Account as) {
        try {
            String key = server.store().openSession(as, false, null).securityKey;
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path + "?securityKey=" + key).openConnection();
            return c.getResponseCode() == 200 ? new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next() : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
