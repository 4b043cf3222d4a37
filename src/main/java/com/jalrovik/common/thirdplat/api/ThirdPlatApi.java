package com.jalrovik.common.thirdplat.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

public interface ThirdPlatApi {

    void initCrashAndAnalytics();

    void onPause(Activity activity);

    void shareText(Activity context, String shareContent);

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

    Analytics getAnalytics();

    void setUserId(String currentUserId);

    void preInitUmeng();

    void registerShareApis();

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean isWXAppInstalled();
}
