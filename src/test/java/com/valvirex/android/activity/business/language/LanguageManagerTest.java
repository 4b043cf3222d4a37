package com.valvirex.android.activity.business.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.valvirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Job 56 (app settings: language): a chosen language is applied to the app's resources, to the
 * contexts screens wrap, and is kept for the next start; "follow the system" maps the system
 * language.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void chosenLanguageReachesResourcesAndScreensAndIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageManager manager = LanguageManager.get();
        manager.init(app);

        manager.updateLanguage(app, LanguageManager.LANG_HK);
        assertEquals(Locale.TRADITIONAL_CHINESE, localeOf(app));
        assertEquals(Locale.TRADITIONAL_CHINESE, localeOf(LanguageManager.wrap(app)));

        manager.updateLanguage(app, LanguageManager.LANG_EN);
        assertEquals("en", localeOf(app).getLanguage());
        assertEquals("en", localeOf(LanguageManager.wrap(app)).getLanguage());
        assertEquals(LanguageManager.LANG_EN, app.getSharedPreferences("lang_info", Context.MODE_PRIVATE)
                .getString("current_lang_info", null));
        assertEquals(app.getString(R.string.str_language_english), manager.getCurrentLangText(app));
        // A code the settings list does not know shows the "auto" label.
        assertEquals(app.getString(R.string.str_language_auto), manager.getLanguageText(app, "fr"));

        // Follow the system: an English system language gives English, whatever the region.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.UK);
            android.os.LocaleList.setDefault(new android.os.LocaleList(Locale.UK));
            manager.onConfigurationChanged(app, app.getResources().getConfiguration());
            manager.updateLanguage(app, LanguageManager.LANG_DEFAULT);
            assertEquals(LanguageManager.LANG_DEFAULT, manager.getCurrentLanguage());
            assertEquals(Locale.ENGLISH, manager.getmLocale());

            // A Hong Kong system language gives traditional Chinese.
            Locale hongKong = new Locale("zh", "HK");
            Locale.setDefault(hongKong);
            android.os.LocaleList.setDefault(new android.os.LocaleList(hongKong));
            android.content.res.Configuration config =
                    new android.content.res.Configuration(app.getResources().getConfiguration());
            config.setLocale(hongKong);
            manager.onConfigurationChanged(app, config);
            manager.updateLanguage(app, LanguageManager.LANG_DEFAULT);
            assertEquals(Locale.TRADITIONAL_CHINESE, manager.getmLocale());
        } finally {
            Locale.setDefault(before);
            android.os.LocaleList.setDefault(new android.os.LocaleList(before));
        }
    }
}
