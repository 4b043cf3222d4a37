/*
 * Picks the app's display locale from a stored language code ("def", "cn", "hk" or "en") and
 * pushes it into Android resource configurations. init must run first, with the application
 * context: it opens the preferences, caches the system locale and resolves mLocale, which
 * createContext, changeLanguage and onConfigurationChanged all dereference. wrap gives a context
 * built for mLocale, updateLanguage switches and persists a new choice, and onConfigurationChanged
 * either follows or re-applies a locale when the device setting changes. On API 24+ setLocale also
 * replaces the process-wide default LocaleList, which is why the system locale is cached before
 * any override.
 */
package com.valvirex.android.activity.business.language;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.log.L;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.valvirex.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Language manager could be used to manage the app's language.
 */
public class LanguageManager {


    private static final String TAG = "LanguageManager";
    private static final String LANG_INFO_NAME = "lang_info";
    private static LanguageManager sInstance;
    public static final String LANG_DEFAULT = "def";
    public static final String LANG_CN = "cn";
    public static final String LANG_HK = "hk";
    public static final String LANG_EN = "en";
    /**
     * Preference key holding one of the LANG_* codes; a missing key reads as LANG_DEFAULT.
     */
    private static final String CURRENT_LANG = "current_lang_info";

    /**
     * Device locale captured in init and on configuration changes; it is kept because setLocale
     * overwrites the default LocaleList that getSystemLocale would otherwise read.
     */
    private Locale mSystemLocale;
    /**
     * Locale the app currently applies; volatile so a value assigned on one thread is visible to
     * readers on another.
     */
    private volatile Locale mLocale;


    private SharedPreferences mSharedPreferences;


    private LanguageManager() {
    }

    /**
     * Throws if init has not yet set mLocale.
     */
    private Context createContext(Context context) {
        Log.d(TAG, "createContext: " + context+" ,language: "+mLocale.getLanguage());
        return getLanguageContext(context, mLocale);
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each constructing one.
     */
    public static LanguageManager get() {
        if (null != sInstance) {
            return sInstance;
        }

        synchronized (LanguageManager.class) {
            if (sInstance == null) {
                sInstance = new LanguageManager();
            }
        }
        return sInstance;
    }


    /**
     * Maps the system locale to a supported locale for the "def" choice. For example, zh_TW, zh_HK
     * or zh_MO give traditional Chinese, and zh_CN or zh_SG give simplified Chinese. A language
     * containing "en", or any other language, gives English, and an empty language gives Chinese.
     */
    @NonNull
    private Locale getDefaultLocale() {

        Locale locale;

        Locale currentLocale = getSystemLocale();
        String language = currentLocale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            locale = Locale.CHINESE;
        } else {

            if (language.contains("en")) {
                locale = Locale.ENGLISH;
            } else if (language.startsWith("zh")) {

                // Regions are matched by country code; other zh regions resolve to simplified
                // Chinese.
                String country = currentLocale.getCountry();
                if (country.equals("HK") || country.equals("TW") || country.equals("MO")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                } else {
                    locale = Locale.SIMPLIFIED_CHINESE;
                }
            } else {
                locale = Locale.ENGLISH;
            }
        }

        Log.e(TAG, "getDefaultLocale: " + locale.getLanguage());
        return locale;
    }

    /**
     * Below API 25 the context is returned unchanged, so there the locale comes only from
     * updateLocale changing resources in place.
     */
    private Context getLanguageContext(@NonNull Context context, @NonNull Locale currentLocale) {

        Context outputContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            Configuration configuration = context.getResources().getConfiguration();
            setLocale(configuration, currentLocale);
            outputContext = context.createConfigurationContext(configuration);
        }

        return outputContext;

    }

    private Locale getLocale() {
        return getLocale(getCurrentLanguage());
    }

    /**
     * apply writes to disk asynchronously, but getCurrentLanguage reads the in-memory value, so
     * the new code is visible at once.
     */
    private void saveLanguage(@NonNull String lang) {
        mSharedPreferences.edit().putString(CURRENT_LANG, lang).apply();
    }

    /**
     * Changes the context's live Resources through updateConfiguration, so later lookups through
     * those resources use the new locale.
     */
    private void updateLocale(Context context, Locale updateLocale) {
        mLocale = updateLocale;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        setLocale(configuration, updateLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a wrapper around a context configured for mLocale; init must have run first.
     */
    @NonNull
    public static ContextWrapper wrap(@NonNull Context context) {

        return new ContextWrapper(get().createContext(context));
    }

    /**
     * Only the application context is updated, and skipped when already in the target locale. The
     * given screen's resources are shared with later screens in that screen's locale, and the app
     * restarts in the new one.
     */
    public void changeAppLanguage(Context context) {
        changeLanguage(context.getApplicationContext());
    }

    /**
     * Compares the language and country of the context's first configured locale with mLocale and
     * rewrites resources only when either differs. For example, current zh_CN with mLocale zh_TW
     * updates, while zh_CN with zh_CN does nothing.
     */
    public void changeLanguage(@NonNull Context context) {
        Locale current = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        if (!TextUtils.equals(current.getLanguage(), mLocale.getLanguage()) || !TextUtils.equals(current.getCountry(), mLocale.getCountry())) {
            updateLocale(context, mLocale);
            L.i(TAG, "changeLanguage: " + context + " ,origin: language:  " + current.getLanguage() + " ,country: " + current.getCountry() + " ,updated:  language:" + mLocale.getLanguage() + ", country: " + mLocale.getCountry());

        }

    }

    public String getCurrentLangText(@NonNull Context context) {

        String lang = getCurrentLanguage();
        return getLanguageText(context, lang);

    }

    /**
     * Throws if init has not opened the preferences yet.
     */
    public String getCurrentLanguage() {
        return mSharedPreferences.getString(CURRENT_LANG, LANG_DEFAULT);
    }

    /**
     * Unknown codes fall back to the auto label, the same label "def" gets.
     */
    public String getLanguageText(@NonNull Context context, @NonNull String lang) {
        String langText = context.getString(R.string.str_language_auto);

        switch (lang) {
            case LANG_CN:
                langText = context.getString(R.string.str_language_simple_chinese);
                break;
            case LANG_HK:
                langText = context.getString(R.string.str_language_traditional_chinese);
                break;
            case LANG_EN:
                langText = context.getString(R.string.str_language_english);

                break;
            case LANG_DEFAULT:
                langText = context.getString(R.string.str_language_auto);

                break;
        }

        return langText;
    }

    /**
     * Until a system locale is cached, this reads the current default list; afterwards it returns
     * the cached value.
     */
    public Locale getSystemLocale() {


        return mSystemLocale == null ? LocaleListCompat.getDefault().get(0) : mSystemLocale;
    }

    public Locale getmLocale() {
        return mLocale;
    }

    /**
     * Repeated calls keep the existing preferences, cached system locale and mLocale, and only run
     * changeLanguage again.
     */
    public void init(Context applicationContext) {
        if (mSharedPreferences == null) {
            mSharedPreferences = applicationContext.getSharedPreferences(LANG_INFO_NAME, Context.MODE_PRIVATE);
        }
        // Must happen before changeLanguage below calls setLocale, which replaces the default
        // LocaleList on API 24+.
        mSystemLocale = getSystemLocale();
        if (null == mLocale) {
            mLocale = getLocale();
        }

        Log.d(TAG, "init--> system: " + mSystemLocale.getLanguage() + " ,app: " + mLocale.getLanguage());
        changeLanguage(applicationContext);

    }

    /**
     * Compares languages only, ignoring country. With "def" stored, mLocale en and the system
     * switching to zh_CN, the app follows to zh_CN. With "en" stored and the system switching to
     * fr, en is re-applied over the new configuration. With the same language on both sides,
     * nothing changes.
     */
    public void onConfigurationChanged(Context context, Configuration newConfig) {

        Log.d(TAG, "onConfigurationChanged: " + ConfigurationCompat.getLocales(newConfig) + ", context: " + context);

        mSystemLocale = ConfigurationCompat.getLocales(newConfig).get(0);

        boolean isDefault = TextUtils.equals(getCurrentLanguage(), LANG_DEFAULT);
        boolean isSame = TextUtils.equals(mSystemLocale.getLanguage(), mLocale.getLanguage());

        if (isDefault && !isSame) { //default
            Log.d(TAG, "onConfigurationChanged: system: " + mSystemLocale);
            // The system locale itself becomes mLocale here, without the mapping getDefaultLocale
            // performs.
            updateLocale(context, mSystemLocale);
        } else if (!isDefault && !isSame) {
            Log.d(TAG, "onConfigurationChanged: local: " + mLocale);

            updateLocale(context, mLocale);
        }


    }

    /**
     * Source-retention annotation with no members, discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Lang {
    }

    /**
     * On API 24+ this also replaces the process-wide default LocaleList, which getSystemLocale
     * reads until a system locale is cached.
     */
    public void setLocale(Configuration configuration, Locale currentLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(currentLocale);

            LocaleList localeList = new LocaleList(currentLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {

            configuration.setLocale(mLocale);
        }

    }


    /**
     * Re-applies mLocale to the application context unconditionally, unlike changeLanguage, which
     * skips when the locale already matches.
     */
    public void updateAppLanguage(@NonNull Context context) {

        updateLocale(context.getApplicationContext(), mLocale);

    }

    /**
     * mLocale must be set before changeAppLanguage compares against it, and the code is saved
     * afterwards. Choosing "def" stores "def", while mLocale becomes the mapped system locale.
     */
    public void updateLanguage(@NonNull Context context, @NonNull String lang) {
        mLocale = getLocale(lang);
        changeAppLanguage(context);
        saveLanguage(lang);

    }

    /**
     * Unrecognised codes keep the initial simplified Chinese.
     */
    @NonNull
    private Locale getLocale(String lang) {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        switch (lang) {
            case LANG_DEFAULT:
                locale = getDefaultLocale();
                break;
            case LANG_CN:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANG_HK:

                locale = Locale.TRADITIONAL_CHINESE;
                break;

            case LANG_EN:
                locale = Locale.ENGLISH;
                break;

        }

        Log.d(TAG, "getLocale: " + locale.getLanguage());
        return locale;
    }


}
