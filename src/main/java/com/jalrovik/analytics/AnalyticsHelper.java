package com.jalrovik.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Counts a user action (button click, page choice) as a custom event of the app's usage
 * statistics; the event id names the action, e.g. "contact_page_invitate_by_wx".
 */
public class AnalyticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /**
     * The event with one attribute, e.g. ("initiate_page_share_wx", "source", page).
     */
    public static void onEventWithValue(Context context, String eventId, String key, String value) {
        MobclickAgent.onEvent(context, eventId, Collections.singletonMap(key, value));
    }
}
