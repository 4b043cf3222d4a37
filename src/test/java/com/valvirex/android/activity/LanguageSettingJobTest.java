package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 56: the language chosen on the settings screen is stored in its preference and the app restarts in it, its words
 * in that language, the contacts tab's search too; a choice dialog opened again on the same screen takes its next pick
 * too. Following the system, a screen opened after the phone's language changes reads in the phone's new language.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingJobTest {

    @Test
    public void chosenLanguageIsStoredAndAppRestarts() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) {
            WarppedSettingActivity settings = SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class);
            // the orientation picked twice: each pick is stored and shown
            TextView orientation = settings.findViewById(R.id.tv_orientation_call);
            String[][] picks = {{"auto_orientation", settings.getString(R.string.str_settings_call_orientation_auto)},
                    {"system_orientation_lock", settings.getString(R.string.str_settings_call_orientation_system)}};
            for (String[] pick : picks) {
                Finger.tap(settings, R.id.csl_orientation_call);
                Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_single_choices), pick[1]);
                SignedInSession.idle();
                assertEquals(pick[0], AppPreferences.getInstance().getCallOrientation());
                assertEquals(pick[1], orientation.getText().toString());
            }

            // the language dialog closed unpicked, then each language picked: the app restarts, and its Me tab and
            // settings row read in that language, the next pick made on the settings screen they open; following the
            // system, the phone's language changes before the restarted app shows
            Finger.tap(settings, R.id.rl_app_language_setting);
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_single_choice_left));
            String[] codes = {"cn", "hk", "en", "def"};
            int[] names = {R.string.str_language_simple_chinese, R.string.str_language_traditional_chinese,
                    R.string.str_language_english, R.string.str_language_auto};
            String[][] words = {{"我", "设置", "通讯录", "添加"}, {"我", "設定", "通訊錄", "新增"}, {"Me", "Settings", "Contacts", "Add"},
                    {"我", "设置", "通讯录", "添加"}};
            for (int i = 0; i < codes.length; i++) {
                Finger.tap(settings, R.id.rl_app_language_setting);
                Dialog dialog = ShadowDialog.getLatestDialog();
                Finger.tap(dialog.findViewById(R.id.rv_single_choices), settings.getString(names[i]));
                Finger.tap(dialog.findViewById(R.id.tv_single_choice_right));

                assertEquals(codes[i], session.app.getSharedPreferences("lang_info", Context.MODE_PRIVATE).getString("current_lang_info", null));
                Intent next = shadowOf(session.app).peekNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (codes[i].equals("def")) {
                    RuntimeEnvironment.setQualifiers("+zh-rCN");
                    session.app.onConfigurationChanged(session.app.getResources().getConfiguration());
                }
                MainActivity main = Finger.opened(MainActivity.class).get();
                assertEquals(words[i][3], main.findViewById(R.id.action_item_add).getContentDescription().toString());
                Finger.tap(main.findViewById(R.id.indicator), words[i][2]);
                Finger.tap(main.findViewById(R.id.indicator), words[i][0]);
                Finger.tap(main.findViewById(R.id.action_item_setting), words[i][1]);
                settings = Finger.opened(WarppedSettingActivity.class).get();
            }
        }
    }
}
