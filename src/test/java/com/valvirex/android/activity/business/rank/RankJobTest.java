package com.valvirex.android.activity.business.rank;

import static org.junit.Assert.assertEquals;
import static com.valvirex.android.SignedInSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;
import com.valvirex.android.net.bean.WeekSummaryBean;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 48: the meeting ranking of my enterprise, praising a colleague, and my weekly summary. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {
    private SignedInSession session;
    private CloudServer server;
    private CloudStore.Account ada, bob, cy;

    @Before
    public void signIn() throws Exception {
        session = SignedInSession.start();
        ada = session.createAccount();
        bob = session.server.store().createAccount("+86-13800000002", CryptoUtils.sha512("x"), "Bob");
        cy = session.server.store().createAccount("+86-13800000003", CryptoUtils.sha512("x"), "Cy");
        ada.enterpriseId = bob.enterpriseId = cy.enterpriseId = "ent-1";
        session.signIn();
        server = session.server;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void rankingPraiseAndWeekSummary() throws Exception {
        meeting(ada, 60);
        meeting(bob, 30);
        meeting(cy, 90);

        // the me tab's ranking row shows on the public cloud hosts only, so the screen is opened as that row opens it
        ConferenceRankActivity rank = Robolectric.buildActivity(ConferenceRankActivity.class).setup().get();
        RecyclerView list = rank.findViewById(R.id.rank_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 4 && list.findViewHolderForAdapterPosition(3) != null);
        // row 0 is mine; then the enterprise, most meeting time first: Cy 90, Ada 60, Bob 30
        assertEquals("90", row(list, 1).binding.meetingDurationText.getText().toString());
        assertEquals("60", row(list, 2).binding.meetingDurationText.getText().toString());
        assertEquals("30", row(list, 3).binding.meetingDurationText.getText().toString());

        Finger.tap(row(list, 3).binding.praiseButton);
        waitFor(() -> get("/api/rest/v3/en/crm/praise/" + bob.id + "/praiser", bob).contains("\"priserId\":" + ada.id));

        // the week summary the screen received opens with my time and place (its layout has no binding Impl yet)
        waitFor(() -> rank.weekSummaryEnableObs.get());
        Finger.tap(rank, R.id.content_layout);
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(WeekSummaryActivity.class.getName(), next.getComponent().getClassName());
        WeekSummaryBean week = (WeekSummaryBean) next.getSerializableExtra("flag_intent_bean");
        assertEquals(60, week.getDuration());
        assertEquals(2, week.getRanking());
    }

    private static ConferenceRankItemHolder row(RecyclerView list, int position) {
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
}
