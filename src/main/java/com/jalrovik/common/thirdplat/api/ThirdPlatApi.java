/*
 * Declares the single entry point the app uses for third-party services: crash and usage
 * analytics, vendor push, sharing to WeChat and DingTalk, WeChat login and installed-app checks.
 * In ThirdPlatImpl, initWithChannel must run first because it stores the context many calls use.
 * registerShareApis must run before the WeChat or DingTalk install checks, most shares and
 * sendAuth.
 */
package com.jalrovik.common.thirdplat.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

public interface ThirdPlatApi {

    void initCrashAndAnalytics();

    void onPause(Activity activity);

    void shareText(Activity context, String shareContent);

    /**
     * In ThirdPlatImpl, scene true sends to the WeChat timeline and false to a chat session, and
     * shareWebpageToWX reads its flag the same way.
     */
    void shareImage(Bitmap bitmap, byte[] thumbArray, boolean scene);

    void initWithChannel(Context context, String channel);

    void onPageEnd(String oaid);

    void onEventWithParams(String eventId, Map<String, String> params);

    void sendAuth(String scope, String state);

    void shareWebpageToDD(String mUrl, String mTitle, String mContent, Bitmap bitmap);

    void shareMiniProgram(String webUrl, String appPath, String title, String shareContent, byte[] thumbData);

    void shareWebpageToWX(String webUrl, String title, String shareContent, byte[] thumbData, boolean scene);

    void setAnalytics(Analytics analytics);

    void initPush();

    void onResume(Activity context);

    void onPageStart(String pageName);

    boolean isWeWorkInstalled();

    void onEvent(String eventId);

    /**
     * Never null in ThirdPlatImpl, which returns a no-op Analytics when none has been set.
     */
    Analytics getAnalytics();

    void setUserId(String currentUserId);

    void preInitUmeng();

    void registerShareApis();

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean isWXAppInstalled();

    // ---- XG push account calls that ThirdPushManager forwards. The XG push SDK is not in the build,
    // so by default they do nothing. ----

    default void registerPush(String token) {
    }

    default void setAlias(String alias) {
    }

    default void unbindAccount(String uid) {
    }

    default void registerAccount(String account, String token) {
    }

    default void bindAccount(String uid) {
    }
}
