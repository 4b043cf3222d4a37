package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 56: the language chosen on the settings screen is stored in its preference and the app restarts at login. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingJobTest {

    @Test
    public void chosenLanguageIsStoredAndAppRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        ServerSettingJobTest.bindOwnService(app);
        SettingServerActivity settings = Robolectric.buildActivity(SettingServerActivity.class).setup().get();
        settings.findViewById(R.id.rl_app_language_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView list = dialog.findViewById(R.id.rv_single_choices);
        View english = null;
        for (int i = 0; i < list.getAdapter().getItemCount() && english == null; i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (containsText(row, app.getString(R.string.str_language_english))) {
                english = row;
            }
        }
        assertNotNull(english);
        english.performClick();
        dialog.findViewById(R.id.tv_single_choice_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", app.getSharedPreferences("lang_info", Context.MODE_PRIVATE).getString("current_lang_info", null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
