/*
 * Gathers the current user's account data and the device details from the meeting engine, then
 * stores them as two JSON strings under "userInfo" and "systemInfo" in that user's
 * MeetingPreferences. Nothing is returned; the stored values are the result.
 */
package com.jalrovik.meetingkit.helper;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.data.WebPageSystemInfo;
import com.jalrovik.base.xyapp.data.WebPageUserInfo;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.engine.MeetingKitCallback;
import com.jalrovik.meetingkit.session.MeetingPreferences;

public class WebPageHelper {
    /**
     * The engine's callback, its UI config and its user info must all be non-null, or a
     * NullPointerException is thrown. debug is always false and deviceType is always "AndroidApp".
     */
    public static void injectWebPageInfo(FragmentActivity context) {
        MeetingEngine meetingEngine = new MeetingEngineProvider().provide(context);
        MeetingKitCallback callback = meetingEngine.getCallback();
        MeetingKitUiConfig uiConfig = meetingEngine.getCallback().getUiConfig();
        final MeetingPreferences preferences = new MeetingPreferences(context, String.valueOf(meetingEngine.getCallback().getUserInfo().userId));

        UserInfo userInfo = meetingEngine.getCallback().getUserInfo();
        // 注入信息
        WebPageUserInfo webPageUserInfo = new WebPageUserInfo();
        webPageUserInfo.cellPhone = userInfo.cellPhone;
        webPageUserInfo.countryCode = userInfo.countryCode;
        webPageUserInfo.debug = false;
        webPageUserInfo.name = userInfo.displayName;
        webPageUserInfo.email = userInfo.email;
        webPageUserInfo.profileID = userInfo.userId;
        webPageUserInfo.customizedKey = uiConfig.customizedKey;
        webPageUserInfo.displayUpgrade = uiConfig.displayUpgrade;
        webPageUserInfo.host = uiConfig.webServerUrl;
        webPageUserInfo.securityKey = userInfo.securityKey;
        String bizTokenId;
        // When userId is anything other than -1, the enterpriseId field gets
        // callback.getTokenValue(). When userId is -1, it gets uiConfig.clientConfigEnterpriseId.
        boolean isGuest = (userInfo.userId != -1);
        if (isGuest) {
            bizTokenId = callback.getTokenValue();
        } else {
            bizTokenId = uiConfig.clientConfigEnterpriseId;
        }
        webPageUserInfo.enterpriseId = bizTokenId;
        // enterpriseName receives the conference id from the callback.
        webPageUserInfo.enterpriseName = callback.getConfId();
        webPageUserInfo.logServer = uiConfig.logServer;
        webPageUserInfo.softwareVersion = VersionUtil.getCodeVersionName();
        webPageUserInfo.deviceType = "AndroidApp";
        webPageUserInfo.showPrivacyManage = uiConfig.showPrivacyManage;

        preferences.setWebValue("userInfo", JsonUtil.toJson(webPageUserInfo));

        WebPageSystemInfo info = new WebPageSystemInfo();
        info.statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // CommonUtils2 here is the class from com.jalrovik.base.utils. Its single-type import
        // shadows the same-named class in this package.
        info.language = CommonUtils2.getLanguageLocale();
        info.version = VersionUtil.getCodeVersionName();
        info.systemVersion = Build.VERSION.RELEASE;
        preferences.setWebValue("systemInfo", JsonUtil.toJson(info));
    }
}
