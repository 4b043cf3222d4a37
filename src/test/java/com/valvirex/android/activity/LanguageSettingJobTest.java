package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 56: the language chosen on the settings screen is stored in its preference and the app restarts in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingJobTest {

    @Test
    public void chosenLanguageIsStoredAndAppRestarts() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) {
            WarppedSettingActivity settings = SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class);
            Finger.tap(settings, R.id.rl_app_language_setting);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Finger.tap(dialog.findViewById(R.id.rv_single_choices), settings.getString(R.string.str_language_english));
            Finger.tap(dialog.findViewById(R.id.tv_single_choice_right));

            assertEquals("en", session.app.getSharedPreferences("lang_info", Context.MODE_PRIVATE).getString("current_lang_info", null));
            Intent next = shadowOf(session.app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }
}
