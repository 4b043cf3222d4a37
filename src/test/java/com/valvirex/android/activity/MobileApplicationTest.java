package com.valvirex.android.activity;

import android.app.Application;
import android.content.Intent;
import android.log.LogSettings;

import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.VersionPreferences;

import network.http.header.GlobalHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application named in the manifest is started by Robolectric in the app's own process; these
 * check what its onCreate set up.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileApplicationTest {

    @Test
    public void onCreateSetsUpTheMainProcess() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MobileApplication);
        assertSame(app, MobileApplication.getInstance());
        assertSame(app, MobileApplication.getContext());

        // the business service was started through the app id of the manifest
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("intent.com.valvirex.dragoon.SERVICE_START", started.getAction());
        assertEquals("com.valvirex.android.service.NemoAppService", started.getComponent().getClassName());
        assertEquals("intent.com.valvirex.dragoon.call.incoming_call", IntentActions.Call.INCOMING);

        // the engine's start leaves the app's own log settings in place
        com.valvirex.android.EngineStarted.await();
        assertEquals("dragoon_logcat.log", LogSettings.getFileName());
        assertTrue(GlobalHeaders.get("n-ua").startsWith("PL=ANDROID&AV=21300&DR=27320&RL="));

        // the preference stores can be read: nothing agreed yet on a first start
        assertFalse(AppConfigPreference.getInstance().isUseHasAgreeLicense());

        // the first start records the running version for the upgrade check
        assertEquals(27320, new VersionPreferences(app).getRevision());
    }
}
