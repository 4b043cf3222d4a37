/*
 * Remembers each user's message progress, per-news click flags and one global user ID in the
 * "NewsMessage" store behind a lazily created singleton. Progress means the timestamp, position
 * and ID of a message. All writes use apply() and report no result.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class NewsMessagePreferences {

    private static final String PREF_NAME = "NewsMessage";

    private static final String KEY_MESSAGE_TIMESTAMP = "_MessageTimestamp";
    private static final String KEY_MESSAGE_POSITION = "_MessagePosition";
    private static final String KEY_MESSAGE_ID = "_MessageId";
    /**
     * A plain key, not a suffix: setUserId stores one device-wide value under it.
     */
    private static final String KEY_USER_ID = "_userId";
    private static final String KEY_IS_CLICK_NEWS = "_isClickNews";
    private SharedPreferences prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_NAME);

    public void setMessageTimestamp(long userId, long messageTimestamp) {
        prefs.edit().putLong(userId + KEY_MESSAGE_TIMESTAMP, messageTimestamp).apply();
    }

    public void setMessagePosition(int messagePosition, long userId) {
        // Takes the user ID as its second argument, the reverse of setMessageTimestamp.
        prefs.edit().putInt(userId + KEY_MESSAGE_POSITION, messagePosition).apply();
    }

    public void setMessageId(String messageId, long userId) {
        prefs.edit().putString(userId + KEY_MESSAGE_ID, messageId).apply();
    }

    public void setUserId(long userId) {
        prefs.edit().putLong(KEY_USER_ID, userId).apply();
    }

    public void setClickNews(String newsId, boolean isClickNews) {
        // Keyed by the news ID instead of a user ID, so a click flag is shared by all users; news
        // "abc" writes "abc_isClickNews".
        prefs.edit().putBoolean(newsId + KEY_IS_CLICK_NEWS, isClickNews).apply();
    }

    public long getMessageTimestamp(long userId) {
        return prefs.getLong(userId + KEY_MESSAGE_TIMESTAMP, 0);
    }

    public int getMessagePosition(long userId) {
        return prefs.getInt(userId + KEY_MESSAGE_POSITION, 0);
    }

    public String getMessageId(long userId) {
        // Returns the empty string, not null, when no ID was stored for this user.
        return prefs.getString(userId + KEY_MESSAGE_ID, "");
    }

    public long getUserId() {
        // Returns 0 when no user ID has been stored.
        return prefs.getLong(KEY_USER_ID, 0);
    }

    public boolean isClickNews(String newsId) {
        return prefs.getBoolean(newsId + KEY_IS_CLICK_NEWS, false);
    }

    private NewsMessagePreferences() {
    }

    public void clear() {
        // Wipes every user's progress, all click flags and the global user ID.
        prefs.edit().clear().apply();
    }

    private static class Holder {
        private static NewsMessagePreferences instance = new NewsMessagePreferences();
    }

    public static NewsMessagePreferences getInstance() {
        return Holder.instance;
    }

    // ---- names MainActivity uses ----
}
