package com.jalrovik.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;

/**
 * Counts a user action (button click, page choice) as a custom event of the app's usage
 * statistics; the event id names the action, e.g. "contact_page_invitate_by_wx".
 */
public class AnalyticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An event with attributes, e.g. {"type": "report"}. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    /** An event with one attribute. */
    public static void onEvent(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, Collections.singletonMap(key, value));
    }
}
