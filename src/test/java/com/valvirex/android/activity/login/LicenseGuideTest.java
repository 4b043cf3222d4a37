package com.valvirex.android.activity.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.preferences.AppConfigPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: opened from the launcher on a fresh install, the guide shows the licence dialog, whose agreements and
 * children's privacy statement open as pages; accepting it records the consent, and the guide's button leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog licence(LaunchUserGuideActivity guide) {
        SignedInSession.idle();
        DialogFragment licence = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("licenseDialog");
        assertNotNull("no licence dialog on a fresh install", licence);
        assertTrue(licence.getDialog().isShowing());
        return licence.getDialog();
    }

    @Test
    public void acceptingTheLicenceIsRecordedAndTheGuideLeadsToLogin() throws Exception {
        SplashRoutingTest.bindOwnService(app);
        assertFalse(AppConfigPreference.getInstance().isUseHasAgreeLicense());
        LaunchUserGuideActivity guide = Finger.launch(LaunchUserGuideActivity.class).get();
        Dialog licence = licence(guide);
        // the agreements are links in its text
        TextView line = licence.findViewById(R.id.tv_privacy);
        assertTrue(AccountSteps.openLink(line, guide.getString(R.string.service_license)).endsWith("/service-agreement.html"));
        assertTrue(AccountSteps.openLink(line, guide.getString(R.string.service_policy)).endsWith("/privacy-agreement.html"));
        Finger.tap(licence.findViewById(R.id.tv_child));
        Intent children = shadowOf(app).getNextStartedActivity();
        assertTrue(children.getStringExtra("webpageactivity.key.url").endsWith("/ChildPrivacyPolicy.html"));
        Finger.tap(licence.findViewById(R.id.dialog_primary_button));
        SignedInSession.idle();

        assertTrue(AppConfigPreference.getInstance().isUseHasAgreeLicense());
        assertFalse(guide.isFinishing());
        Finger.tap(guide, R.id.bt_login_regitster);
        Finger.opened(LoginActivity.class);
    }

    /** Declining the licence closes the guide, and nothing is recorded. */
    @Test
    public void exitWithoutConsentClosesTheGuide() throws Exception {
        SplashRoutingTest.bindOwnService(app);
        LaunchUserGuideActivity guide = Finger.launch(LaunchUserGuideActivity.class).get();
        Finger.tap(licence(guide).findViewById(R.id.tv_exit));
        assertTrue(guide.isFinishing());
        assertFalse(AppConfigPreference.getInstance().isUseHasAgreeLicense());
    }
}
