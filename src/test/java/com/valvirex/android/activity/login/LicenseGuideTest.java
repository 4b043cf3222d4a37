package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.preferences.AppConfigPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: the guide shows the licence dialog, whose agreements open as pages; accepting it records the consent, and the
 * guide's button leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseGuideTest {

    @Test
    public void acceptingTheLicenceIsRecordedAndTheGuideLeadsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SplashRoutingTest.bindOwnService(app);
        assertFalse(AppConfigPreference.getInstance().isUseHasAgreeLicense());
        LaunchUserGuideActivity guide = Robolectric.buildActivity(LaunchUserGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment licence = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("licenseDialog");
        assertNotNull("no licence dialog on a fresh install", licence);
        assertTrue(licence.getDialog().isShowing());
        // the agreements are links in its text
        TextView line = licence.getDialog().findViewById(R.id.tv_privacy);
        assertTrue(AccountSteps.openLink(line, guide.getString(R.string.service_license)).endsWith("/service-agreement.html"));
        assertTrue(AccountSteps.openLink(line, guide.getString(R.string.service_policy)).endsWith("/privacy-agreement.html"));
        licence.getDialog().findViewById(com.chat.R.id.dialog_primary_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppConfigPreference.getInstance().isUseHasAgreeLicense());
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.bt_login_regitster).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
