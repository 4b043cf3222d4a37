package com.jalrovik.app.analytics;

/**
 * The usage-statistics events under the name some screens use; they are those of
 * com.jalrovik.analytics.AnalyticsHelper.
 */
public class AnalyticsHelper extends com.jalrovik.analytics.AnalyticsHelper {
}
