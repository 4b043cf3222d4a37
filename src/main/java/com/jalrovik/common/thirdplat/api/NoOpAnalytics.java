/*
 * Implements every Analytics method with an empty body, so any report sent to it is dropped.
 * ThirdPlatImpl.getAnalytics returns it when no analytics has been set, which lets the crash and
 * OAID callbacks call through without a null check.
 */
package com.jalrovik.common.thirdplat.api;

import android.content.Context;

import java.util.Map;

class NoOpAnalytics implements Analytics {
    private static Analytics instance;

    private NoOpAnalytics() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * private constructor keeps other code from making more.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new NoOpAnalytics();
        }
        return instance;
    }

    @Override
    public void reportCode(int code) {

    }

    @Override
    public void reportCrash(int crashType, String errorType, String errorMessage, String errorStack) {

    }


    @Override
    public void initAnalytics(Context context, String channel) {

    }

    @Override
    public void trackEvent(Context context, Map<String, String> params) {

    }

    @Override
    public void onPageEnd(String oaid) {

    }

    @Override
    public void trackEventValue(String eventId, String eventValue) {

    }

    @Override
    public void trackSession(Context context, Map<String, String> sessionMap) {

    }

    @Override
    public void onPageStart(String pageName) {

    }

    @Override
    public void trackCustomEvent(Context context, Map<String, String> customEventMap) {

    }

    @Override
    public void setPushToken(String token) {

    }

    @Override
    public void setUserId(String currentUserId) {

    }
}
