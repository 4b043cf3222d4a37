/*
 * Receives the app's analytics and crash reports: numeric codes, crash details, events, sessions,
 * page starts and ends, the push token and the user id. ThirdPlatImpl forwards its crash
 * callbacks, the Huawei push token and the OAID here.
 */
package com.jalrovik.common.thirdplat.api;

import android.content.Context;

import java.util.Map;

public interface Analytics {
    void reportCode(int code);

    void reportCrash(int crashType, String errorType, String errorMessage, String errorStack);

    void initAnalytics(Context context, String channel);

    void trackEvent(Context context, Map<String, String> params);

    void onPageEnd(String oaid);

    void trackEventValue(String eventId, String eventValue);

    void trackSession(Context context, Map<String, String> sessionMap);

    void onPageStart(String pageName);

    void trackCustomEvent(Context context, Map<String, String> customEventMap);

    void setPushToken(String token);

    void setUserId(String currentUserId);
}
