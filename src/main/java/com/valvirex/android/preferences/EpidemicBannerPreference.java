/*
 * Records, per user, whether several banners were closed or shown, plus two per-user timestamps.
 * They live in an MMKV-backed store named "EpidemicSp", reached through one lazily created
 * instance. Each key is the user id followed by a suffix, so users 7 and 8 keep separate flags in
 * the same store. Every setter writes with commit(), which under the SharedPreferences contract
 * finishes before returning, and its result is ignored. Absent flags read as false and absent
 * times read as 0.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class EpidemicBannerPreference {

    private final static String PREFS_NAME = "EpidemicSp";
    /**
     * Only these two suffixes start with an underscore: user 7 gives "7_isCloseSpaceBanner" but
     * "7isCloseWeekBanner" for the week banner.
     */
    public static final String CLOSE_SPACE_BANNER_KEY = "_isCloseSpaceBanner";
    public static final String SHOW_SPACE_BANNER_KEY = "_isShowSpaceBanner";
    public static final String CLOSE_WEEK_BANNER_KEY = "isCloseWeekBanner";
    public static final String CLOSE_RANK_BANNER_KEY = "isCloseRankBanner";
    public static final String CLOSE_ENTERPRISE_BANNER_KEY = "isCloseEnterpriseBanner";
    public static final String ENTERPRISE_TIME_KEY = "enterpriseTime";
    public static final String RANK_TIME_KEY = "rankTime";
    private SharedPreferences prefs;

    /**
     * The holder is initialised on the first getInstance() call, which opens the store once and
     * shares it.
     */
    private static class EpidemicBannerHolder {
        private static final EpidemicBannerPreference INSTANCE = new EpidemicBannerPreference();
    }

    public static EpidemicBannerPreference getInstance() {
        return EpidemicBannerHolder.INSTANCE;
    }

    private EpidemicBannerPreference() {
        prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREFS_NAME);
    }

    /**
     * This setter and setShowSpaceBanner take the flag first and the user id second, while the
     * other setters take the user id first.
     */
    public void setCloseSpaceBanner(boolean isCloseSpaceBanner, long userId) {
        prefs.edit().putBoolean(userId + CLOSE_SPACE_BANNER_KEY, isCloseSpaceBanner).commit();
    }

    public void setShowSpaceBanner(boolean isShowSpaceBanner, long userId) {
        prefs.edit().putBoolean(userId + SHOW_SPACE_BANNER_KEY, isShowSpaceBanner).commit();
    }

    public void setCloseWeekBanner(long userId, boolean isCloseWeekBanner) {
        prefs.edit().putBoolean(userId + CLOSE_WEEK_BANNER_KEY, isCloseWeekBanner).commit();
    }

    public void setCloseRankBanner(long userId, boolean isCloseRankBanner) {
        prefs.edit().putBoolean(userId + CLOSE_RANK_BANNER_KEY, isCloseRankBanner).commit();
    }

    /**
     * Defaults to false, so a banner counts as open for a user until its close flag is stored.
     */
    public boolean isCloseRankBanner(long userId) {
        return prefs.getBoolean(userId + CLOSE_RANK_BANNER_KEY, false);
    }

    public boolean isCloseWeekBanner(long userId) {
        return prefs.getBoolean(userId + CLOSE_WEEK_BANNER_KEY, false);
    }

    public boolean isCloseEnterpriseBanner(long userId) {
        return prefs.getBoolean(userId + CLOSE_ENTERPRISE_BANNER_KEY, false);
    }

    public boolean isCloseSpaceBanner(long userId) {
        return prefs.getBoolean(userId + CLOSE_SPACE_BANNER_KEY, false);
    }

    public boolean isShowSpaceBanner(long userId) {
        return prefs.getBoolean(userId + SHOW_SPACE_BANNER_KEY, false);
    }

    public void setCloseEnterpriseBanner(long userId,boolean isCloseEnterpriseBanner) {
        prefs.edit().putBoolean(userId + CLOSE_ENTERPRISE_BANNER_KEY, isCloseEnterpriseBanner).commit();
    }

    /**
     * Yields 0 for a user with no stored time, and otherwise the long value last passed to
     * setEnterpriseTime.
     */
    public long getEnterpriseTime(long userId) {
        return prefs.getLong(userId + ENTERPRISE_TIME_KEY, 0);
    }

    public long getRankTime(long userId) {
        return prefs.getLong(userId + RANK_TIME_KEY, 0);
    }

    public void setRankTime(long userId,long rankTime) {
        prefs.edit().putLong(userId + RANK_TIME_KEY, rankTime).commit();
    }

    public void setEnterpriseTime(long userId,long time) {
        prefs.edit().putLong(userId + ENTERPRISE_TIME_KEY, time).commit();
    }
}
