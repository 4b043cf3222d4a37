package com.valvirex.android.activity.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import cloudstub.CloudServer;

import com.jalrovik.common.nettest.diagnose.NetworkTestViewModel;
import com.jalrovik.common.nettest.diagnose.NetworkTestingDetailDialog;
import com.jalrovik.common.nettest.diagnose.NetworkTestingFragment;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58: the settings' network test measures the way to the net test server the cloud names (the stand-in's). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestJobTest {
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
    public void networkTestShowsTheMeasuredQuality() throws Exception {
        WarppedSettingActivity settings = SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class);
        Finger.tap(settings, R.id.net_testing_container);
        NetworkTestingActivity screen = Finger.opened(NetworkTestingActivity.class).get();
        SignedInSession.idle();
        Finger.tap(screen, R.id.btn_testing_action);

        Fragment[] shown = new Fragment[1];
        SignedInSession.waitFor(() -> (shown[0] = screen.getSupportFragmentManager()
                .findFragmentByTag(NetworkTestingDetailDialog.TAG)) != null && shown[0].getView() != null);
        // the probes went to the stand-in's echo server, and a loopback round trip is the best quality
        assertTrue(Long.parseLong(session.logged("net test: (\\d+) bytes echoed")) > 0);
        TextView sending = shown[0].getView().findViewById(R.id.tv_network_sending_status);
        assertEquals(screen.getResources().getStringArray(R.array.network_quality)[0], sending.getText().toString());
        TextView delay = shown[0].getView().findViewById(R.id.txDelay);
        assertTrue(delay.getText().toString(), delay.getText().toString().matches("\\d+ms"));

        // the result's close takes it away
        Finger.tap(shown[0].getView().findViewById(R.id.btn_close));
        SignedInSession.idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(NetworkTestingDetailDialog.TAG));

        // with the net test server gone, the test shows its failure
        Field netTest = CloudServer.class.getDeclaredField("netTest");
        netTest.setAccessible(true);
        Method close = netTest.getType().getDeclaredMethod("close");
        close.setAccessible(true);
        close.invoke(netTest.get(session.server));
        Finger.tap(screen, R.id.btn_testing_action);
        SignedInSession.waitFor(() -> (shown[0] = screen.getSupportFragmentManager()
                .findFragmentByTag(NetworkTestingDetailDialog.TAG)) != null && shown[0].getView() != null);
        assertTrue(shown[0].getView().findViewById(R.id.nsv_network_unavailable).isShown());
    }

    /** The test page's view goes while a test runs (its host stacks another page over it): the result still comes and shows when the page is back. */
    @Test
    public void testThatEndsWhileThePageIsAwayShowsItsResultOnReturn() throws Exception {
        WarppedSettingActivity settings = SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class);
        Finger.tap(settings, R.id.net_testing_container);
        NetworkTestingActivity screen = Finger.opened(NetworkTestingActivity.class).get();
        SignedInSession.idle();
        Finger.tap(screen, R.id.btn_testing_action);
        SignedInSession.idle();

        FragmentManager manager = screen.getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(NetworkTestingFragment.TAG);
        boolean[] ended = new boolean[1];
        new ViewModelProvider(page).get(NetworkTestViewModel.class).resultState().observeForever(result -> ended[0] = true);
        manager.beginTransaction().detach(page).commitNow();
        SignedInSession.waitFor(() -> ended[0]);
        manager.beginTransaction().attach(page).commitNow();

        Fragment[] shown = new Fragment[1];
        SignedInSession.waitFor(() -> (shown[0] = manager.findFragmentByTag(NetworkTestingDetailDialog.TAG)) != null
                && shown[0].getView() != null);
        TextView sending = shown[0].getView().findViewById(R.id.tv_network_sending_status);
        assertEquals(screen.getResources().getStringArray(R.array.network_quality)[0], sending.getText().toString());
    }
}
