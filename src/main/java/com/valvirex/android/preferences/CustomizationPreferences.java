/*
 * Reads and writes app customization settings in one MMKV-backed store named "customizationstate",
 * reached through a lazily created singleton whose constructor opens the store and builds a Gson
 * instance. Most switches are kept as text and turned into booleans with Boolean.parseBoolean,
 * each against its own default of "true" or "false". A few values are real booleans, plain
 * strings, or numbers parsed from text. Entrance entries are stored as JSON under keys made of a
 * numeric id plus a suffix, and login update times under enterpriseId, an underscore and loginType
 * plus a suffix. putValue writes any key as text, getAll copies every key out as a string, and
 * clearAll wipes the store.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.model.UIConfigModel;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomizationPreferences {


    /**
     * Used as a suffix after a numeric id, so id 42 gives the key "42_key_ui_praise"; the five
     * UI_IS_* keys below are combined with an id the same way, which keeps one entry per id.
     */
    public static final String UI_PRAISE_KEY = "_key_ui_praise";
    // 基础功能：直播培训
    public static final String UI_IS_TRAINING_KEY = "_key_ui_is_training";
    // 基础功能：代金券
    public static final String UI_IS_VOUCHER_KEY = "_key_ui_is_voucher";
    // 基础功能：直播培训：厂商直播
    public static final String UI_IS_MANUFACTURER_KEY = "_key_ui_is_manufacturer";
    public static final String UI_IS_MINE_TRAINING_KEY = "_key_ui_is_mine_training";

    public static final String UI_IS_DISTRIBUTOR_KEY = "_key_ui_is_distributor";

    /**
     * Assigned once in the private constructor from MmkvUtils; getAll casts it back to MMKV, so
     * the cast depends on this being an MMKV instance.
     */
    private SharedPreferences preferences;
    /**
     * Shared by the six entrance setter and getter pairs to turn EntranceBean into JSON text and
     * back.
     */
    private Gson gson;

    /**
     * Private keys are reached only through the getters and setters of this class, while the
     * public ones can also be passed to putValue by name from outside.
     */
    private static final String CUSTOMIZED_ENTERPRISE_NAME_KEY = "customizedEnterpriseName";
    private static final String CUSTOMIZED_ENTERPRISE_LOGO_KEY = "customizedEnterpriseLogo";
    public static final String CUSTOMIZED_LOCAL_ENTERPRISE_LOGO_KEY = "customizedLocalEnterpriseLogo";
    private static final String CUSTOMIZED_ENTERPRISE_ICON_KEY = "customizedEnterpriseIcon";
    public static final String CUSTOMIZED_LOCAL_ENTERPRISE_ICON_KEY = "customizedLocalEnterpriseIcon";
    private static final String CUSTOMIZED_ENTERPRISE_LOGO_MD5_KEY = "customizedEnterpriseLogoMd5";
    private static final String CUSTOMIZED_ENTERPRISE_ICON_MD5_KEY = "customizedEnterpriseIconMd5";
    public static final String SHOW_SHARE_SCREENSHOT_IN_MEETING_KEY = "showShareScreenshotInMeeting";
    private static final String SHOW_CALENDAR_KEY = "showCalendar";
    private static final String SHOW_FACE_DETECT_KEY = "showFaceDetect";
    private static final String SHOW_SHARED_FOLDER_KEY = "showSharedFolder";
    public static final String SHOW_SERVICE_188_KEY = "showService188";
    public static final String SHOW_OPERATE_GUIDE_KEY = "showOperateGuide";
    public static final String SHOW_NOTIFICATION_BELL_ICON_KEY = "showNotificationBellIcon";
    private static final String SHOW_HOST_MEETING_KEY = "showHostMeeting";
    public static final String HIDE_INVITE_TYPE_CONFIG_KEY = "hideInviteTypeConfig";
    private static final String SHOW_IMAGE_SHARE_KEY = "showImageShare";
    private static final String SHOW_INVITE_CALL_KEY = "showInviteCall";
    private static final String SHOW_INVITE_MEETING_KEY = "showInviteMeeting";
    private static final String SHOW_JOIN_MEETING_KEY = "showJoinMeeting";
    private static final String HIDE_INVITE_TYPE_CONFIG_QYWX_KEY = "hideInviteTypeConfig_qywx"; //微信企业版
    private static final String HIDE_INVITE_TYPE_CONFIG_WX_KEY = "hideInviteTypeConfig_wx"; //微信普通版
    private static final String HIDE_INVITE_TYPE_CONFIG_DD_KEY = "hideInviteTypeConfig_dd"; //钉钉
    private static final String HIDE_INVITE_TYPE_CONFIG_EMAIL_KEY = "hideInviteTypeConfig_email"; //email
    private static final String HIDE_INVITE_TYPE_CONFIG_SMS_KEY = "hideInviteTypeConfig_sms"; //sms
    private static final String SHOW_WHITEBOARD_KEY = "showWhiteboard";
    private static final String OPEN_OR_CLOSE_FACE_KEY = "openOrCloseFace";
    public static final String SHOW_PHONE_VERIFICATION_CHANGE_PWD_KEY = "showPhoneVerificationChangePwd";
    public static final String USER_AVATAR_BG_KEY = "userAvatarBg";
    private static final String SHOW_MAILBOX_KEY = "showMailbox";
    private static final String SHOW_PASSWORD_KEY = "showPassword";
    public static final String ENABLE_SHARE_MEETING_LINK_KEY = "enableShareMeetingLink";
    public static final String SHOW_SCHEDULE_MEETING_INVITE_KEY = "showScheduleMeetingInvite";
    public static final String ENABLE_INVITE_IN_MEETING_KEY = "enableInviteInMeeting";
    public static final String SHOW_RANKING_KEY = "showRanking";
    public static final String SHOW_MARKETING_VIDEO_KEY = "showMarketingVideo";
    public static final String SHOW_ATTENDEE_KEY = "showAttendee";
    public static final String SHOW_RECORDING_KEY = "showRecording";
    private static final String SHOW_RECORD_IN_CALL_KEY = "showRecordInCall";
    private static final String DISPLAY_CLOUD_MEETING_ROOM_UPGRADE_BADGE_KEY = "displayCloudMeetingRoomUpgradeBadge";
    private static final String ENABLE_INFINITE_PAGE_FLIP_KEY = "enableInfinitePageFlip";
    private static final String ENABLE_NETTOOL_UDP_KEY = "enableNettoolUdp";
    private static final String ENABLE_CHANGE_MAIL_KEY = "enableChangeMail";
    private static final String ENABLE_CHANGE_NAME_KEY = "enableChangeName";
    private static final String ENABLE_CHANGE_PASSWORD_KEY = "enableChangePassword";
    public static final String SHOW_OWNED_ENTERPRISE_KEY = "showOwnedEnterprise";
    private static final String DISPLAY_ENTERPRISE_OR_UNIT_STRING_KEY = "displayEnterpriseOrUnitString";
    private static final String ENABLE_CREATE_LIVE_KEY = "enableCreateLive";
    private static final String ENABLE_MULTIPLE_SHARED_KEY = "enbaleMultipleShared";
    private static final String SHARE_MAX_NUM_SETTING_KEY = "shareMaxNumSetting";
    private static final String SHOW_PERSONAL_CMR_UPDATE_KEY = "showPersonalCmrUpdate";
    private static final String SHOW_ENTERPRISE_RESOURCE_KEY = "showEnterpriseResource";
    private static final String DISPLAY_ENTERPRISE_RESOURCE_KEY = "displayEnterpriseResource";
    public static final String ENABLE_VOD_SHARE_KEY = "enableVodShare";
    private static final String SHOW_USER_NAME_KEY = "showUserName";
    //视频背景开关
    public static final String VIRTUAL_BG_SWITCH_KEY = "VirtualBgSwitch";
    public static final String VIRTUAL_BLACK_LIST_KEY = "virtualBlackList";
    public static final String VIRTUAL_BG_BLACK_LIST_KEY = "virtualBgBlackList";
    // AI降噪开关
    private static final String AI_DENOISE_KEY = "aiDenoise";
    private static final String ENABLE_SET_FACE_INFO_KEY = "enableSetFaceInfo";
    private static final String ENABLE_CREATE_MEETING_KEY = "enableCreateMeeting";
    private static final String ENABLE_MULTIPLE_SHARED_COUNT_KEY = "multipleSharedCount";
    private static final String ENABLE_MONITOR_KEY = "enableMonitor";
    public static final String ENABLE_ENTERPRISE_MEMBER_INVITATION_KEY = "enableEnterpriseMemberInvatition";
    private static final String HAS_SHOW_WECHAT_GUIDE_KEY = "hasShowWechatGuide";
    private static final String USER_AVATAR_MODE_KEY = "userAvatarMode";
    private static final String OPEN_TEMP_ACCOUNT_KEY = "openTempAccount";
    private static final String ENABLE_MODIFY_PHONE_KEY = "enableModifyPhone";
    private static final String HAS_CACHED_UI_CONFIG_KEY = "hasCachedUiConfig";
    /**
     * Final part of a composite key: enterpriseId 7 and loginType "sms" give
     * "7_sms_login_updatetimemillis".
     */
    private static final String LOGIN_UPDATE_TIME_MILLIS_KEY = "_login_updatetimemillis";
    //直播域名
    public static final String LIVE_DOMAIN_URL_KEY = "liveDomainUrl";
    //移动直播画面展示App端开关
    private static final String APP_VIEW_LIVE_KEY = "appViewLive";

    /**
     * Name of the MMKV store opened in the constructor; every entry of this class lives under it,
     * so clearAll removes all of them together.
     */
    private static final String CUSTOMIZATION_STATE_PREFS_NAME = "customizationstate";

    /**
     * The holder class is loaded on the first call, so the store is opened then and not at class
     * load, and JVM class initialization creates exactly one instance even under concurrent first
     * calls.
     */
    public static CustomizationPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Stored as a real boolean with putBoolean by the setter below, not as text like most flags,
     * so it defaults to false until set.
     */
    public boolean getHasShowWechatGuide() {

        return preferences.getBoolean(HAS_SHOW_WECHAT_GUIDE_KEY, false);
    }


    public void setHasShowWechatGuide(boolean hasShowWechatGuide) {
        preferences.edit().putBoolean(HAS_SHOW_WECHAT_GUIDE_KEY, hasShowWechatGuide).apply();

    }

    /**
     * Returns the time as decimal text written by setLoginUpdateTimeMillis, or "" when nothing was
     * stored for this enterpriseId and loginType pair.
     */
    public String getLoginUpdateTimeMillis(long enterpriseId, String loginType) {
        return preferences.getString(enterpriseId + "_" + loginType + LOGIN_UPDATE_TIME_MILLIS_KEY, "");
    }

    /**
     * Real boolean flag, false on a fresh or cleared store; setHasCachedUiConfig is the only
     * writer shown.
     */
    public boolean getHasCachedUiConfig() {
        return preferences.getBoolean(HAS_CACHED_UI_CONFIG_KEY, false);
    }

    public void setHasCachedUiConfig(boolean hasCachedUiConfig) {
        preferences.edit().putBoolean(HAS_CACHED_UI_CONFIG_KEY, hasCachedUiConfig).apply();
    }


    private static class SingletonHolder {
        /**
         * Created once when SingletonHolder is first touched, which happens only inside
         * getInstance.
         */
        private static final CustomizationPreferences INSTANCE = new CustomizationPreferences();
    }

    public String getCustomizedEnterpriseName() {
        return preferences.getString(CUSTOMIZED_ENTERPRISE_NAME_KEY, "");
    }

    public String getCustomizedEnterpriseLogoMd5() {
        return preferences.getString(CUSTOMIZED_ENTERPRISE_LOGO_MD5_KEY, "");
    }

    public String getCustomizedEnterpriseLogo() {
        return preferences.getString(CUSTOMIZED_ENTERPRISE_LOGO_KEY, "");
    }

    public String getCustomizedLocalEnterpriseLogo() {
        return preferences.getString(CUSTOMIZED_LOCAL_ENTERPRISE_LOGO_KEY, "");
    }

    public String getCustomizedEnterpriseIcon() {
        return preferences.getString(CUSTOMIZED_ENTERPRISE_ICON_KEY, "");
    }

    public String getCustomizedLocalEnterpriseIcon() {
        return preferences.getString(CUSTOMIZED_LOCAL_ENTERPRISE_ICON_KEY, "");
    }

    public String getCustomizedEnterpriseIconMd5() {
        return preferences.getString(CUSTOMIZED_ENTERPRISE_ICON_MD5_KEY, "");
    }

    public String getLiveDomainUrl() {
        return preferences.getString(LIVE_DOMAIN_URL_KEY, "");
    }

    public String getUserAvatarBg() {
        return preferences.getString(USER_AVATAR_BG_KEY, "");
    }

    /**
     * Parses stored text as a float: absent gives the default "0.0" and so 0.0f, "1" gives 1.0f,
     * and text that is not a number makes Float.parseFloat throw NumberFormatException.
     */
    public float getUserAvatarMode() {
        return (Float.parseFloat(preferences.getString(USER_AVATAR_MODE_KEY, "0.0")));
    }

    /**
     * Unlike the other string getters this one defaults to null, so callers get null and not ""
     * when the key was never written.
     */
    public String getVirtualBlackList() {
        return preferences.getString(VIRTUAL_BLACK_LIST_KEY, null);
    }

    /**
     * Read with getBoolean because setVirtualBgBlackList stores it with putBoolean, not as text.
     */
    public boolean getVirtualBgBlackList() {
        return preferences.getBoolean(VIRTUAL_BG_BLACK_LIST_KEY, false);
    }

    public void setCustomizedLocalEnterpriseLogo(String url) {
        preferences.edit().putString(CUSTOMIZED_LOCAL_ENTERPRISE_LOGO_KEY, url).apply();
    }

    public void setCustomizedLocalEnterpriseIcon(String url) {
        preferences.edit().putString(CUSTOMIZED_LOCAL_ENTERPRISE_ICON_KEY, url).apply();
    }

    /**
     * Text flag: the result is true only when the stored text is "true" in any letter case, so
     * "TRUE" gives true while "1" or "yes" give false; an absent key falls back to "true", so the
     * flag is on until something else is stored.
     */
    public boolean getShowHostMeeting() {
        return Boolean.parseBoolean(preferences.getString(SHOW_HOST_MEETING_KEY, "true").toLowerCase());
    }


    public boolean getShowCalendar() {
        return Boolean.parseBoolean(preferences.getString(SHOW_CALENDAR_KEY, "true").toLowerCase());
    }

    public boolean getShowFaceDetect() {
        return Boolean.parseBoolean(preferences.getString(SHOW_FACE_DETECT_KEY, "true").toLowerCase());
    }

    public boolean getShowSharedFolder() {
        return Boolean.parseBoolean(preferences.getString(SHOW_SHARED_FOLDER_KEY, "true").toLowerCase());
    }

    public boolean getShowService188() {
        return Boolean.parseBoolean(preferences.getString(SHOW_SERVICE_188_KEY, "true").toLowerCase());
    }

    public boolean getShowNotificationBellIcon() {
        return Boolean.parseBoolean(preferences.getString(SHOW_NOTIFICATION_BELL_ICON_KEY, "true").toLowerCase());
    }

    public boolean getShowImageShare() {
        return Boolean.parseBoolean(preferences.getString(SHOW_IMAGE_SHARE_KEY, "true").toLowerCase());
    }

    /**
     * Returns the boxed Boolean of parseBoolean's result, so the value is never null even though
     * the type allows it.
     */
    public Boolean getShowPhoneVerificationChangePwd() {
        return Boolean.parseBoolean(preferences.getString(SHOW_PHONE_VERIFICATION_CHANGE_PWD_KEY, "true").toLowerCase());
    }


    public boolean getShowInviteCall() {
        return Boolean.parseBoolean(preferences.getString(SHOW_INVITE_CALL_KEY, "true").toLowerCase());
    }

    public boolean getShowInviteMeeting() {
        return Boolean.parseBoolean(preferences.getString(SHOW_INVITE_MEETING_KEY, "true").toLowerCase());
    }

    public boolean getShowJoinMeeting() {
        return Boolean.parseBoolean(preferences.getString(SHOW_JOIN_MEETING_KEY, "true").toLowerCase());
    }

    /**
     * Defaults to "false", so this channel is not hidden until "true" is stored;
     * resetHideInviteTypeConfig writes "false" back.
     */
    public Boolean getHideInviteTypeConfigQywx() {
        return Boolean.parseBoolean(preferences.getString(HIDE_INVITE_TYPE_CONFIG_QYWX_KEY, "false").toLowerCase());
    }

    public Boolean getHideInviteTypeConfigWx() {
        return Boolean.parseBoolean(preferences.getString(HIDE_INVITE_TYPE_CONFIG_WX_KEY, "false").toLowerCase());
    }

    public Boolean getHideInviteTypeConfigDd() {
        return Boolean.parseBoolean(preferences.getString(HIDE_INVITE_TYPE_CONFIG_DD_KEY, "false").toLowerCase());
    }

    public Boolean getHideInviteTypeConfigEmail() {
        return Boolean.parseBoolean(preferences.getString(HIDE_INVITE_TYPE_CONFIG_EMAIL_KEY, "false").toLowerCase());
    }

    public Boolean getHideInviteTypeConfigSms() {
        return Boolean.parseBoolean(preferences.getString(HIDE_INVITE_TYPE_CONFIG_SMS_KEY, "false").toLowerCase());
    }

    /**
     * Raw text, not parsed to a boolean; defaults to "" and is set back to "" by
     * resetHideInviteTypeConfig.
     */
    public String getHideInviteTypeConfig() {
        return preferences.getString(HIDE_INVITE_TYPE_CONFIG_KEY, "");
    }

    // 将各邀请方式的隐藏配置恢复为默认值
    public void resetHideInviteTypeConfig() {
        // Writes the text "false" instead of removing the keys, so the keys still exist afterwards
        // but the getters return the same false they give for a missing key.
        putValue(HIDE_INVITE_TYPE_CONFIG_QYWX_KEY, "false");
        putValue(HIDE_INVITE_TYPE_CONFIG_WX_KEY, "false");
        putValue(HIDE_INVITE_TYPE_CONFIG_DD_KEY, "false");
        putValue(HIDE_INVITE_TYPE_CONFIG_EMAIL_KEY, "false");
        putValue(HIDE_INVITE_TYPE_CONFIG_SMS_KEY, "false");
        // Empty text here matches the "" default of getHideInviteTypeConfig.
        putValue(HIDE_INVITE_TYPE_CONFIG_KEY, "");
    }

    public boolean getShowShareScreenshotInMeeting() {
        return Boolean.parseBoolean(preferences.getString(SHOW_SHARE_SCREENSHOT_IN_MEETING_KEY, "true").toLowerCase());

    }

    public boolean getShowWhiteboard() {
        return Boolean.parseBoolean(preferences.getString(SHOW_WHITEBOARD_KEY, "true").toLowerCase());
    }

    public boolean getShowOperateGuide() {
        return Boolean.parseBoolean(preferences.getString(SHOW_OPERATE_GUIDE_KEY, "true").toLowerCase());
    }

    public Boolean getShowMarketingVideo() {
        return Boolean.parseBoolean(preferences.getString(SHOW_MARKETING_VIDEO_KEY, "true").toLowerCase());
    }

    public boolean getShowRecordInCall() {
        return Boolean.parseBoolean(preferences.getString(SHOW_RECORD_IN_CALL_KEY, "true").toLowerCase());
    }

    /**
     * One of the flags whose default is "false", so it stays off on a fresh store until "true" is
     * written.
     */
    public boolean getDisplayCloudMeetingRoomUpgradeBadge() {
        return Boolean.parseBoolean(preferences.getString(DISPLAY_CLOUD_MEETING_ROOM_UPGRADE_BADGE_KEY, "false").toLowerCase());
    }

    public boolean getEnableInfinitePageFlip() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_INFINITE_PAGE_FLIP_KEY, "false").toLowerCase());
    }

    public boolean getEnableNettoolUdp() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_NETTOOL_UDP_KEY, "false").toLowerCase());
    }

    public boolean getShowPassword() {
        return Boolean.parseBoolean(preferences.getString(SHOW_PASSWORD_KEY, "true").toLowerCase());
    }

    public Boolean getShowScheduleMeetingInvite() {
        return Boolean.parseBoolean(preferences.getString(SHOW_SCHEDULE_MEETING_INVITE_KEY, "true").toLowerCase());
    }

    public Boolean getShowRanking() {
        return Boolean.parseBoolean(preferences.getString(SHOW_RANKING_KEY, "true").toLowerCase());
    }

    public Boolean getShowOwnedEnterprise() {
        return Boolean.parseBoolean(preferences.getString(SHOW_OWNED_ENTERPRISE_KEY, "true").toLowerCase());
    }

    public boolean getShowMailbox() {
        return Boolean.parseBoolean(preferences.getString(SHOW_MAILBOX_KEY, "true").toLowerCase());
    }

    public boolean getEnableChangePassword() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_CHANGE_PASSWORD_KEY, "true").toLowerCase());
    }

    /**
     * Defaults to "enterprise", so isOrganizationLabelEnabled returns true on a fresh store unless
     * blank text is stored.
     */
    public String getDisplayEnterpriseOrUnitString() {
        return preferences.getString(DISPLAY_ENTERPRISE_OR_UNIT_STRING_KEY, "enterprise");
    }

    public boolean getEnableCreateLive() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_CREATE_LIVE_KEY, "true").toLowerCase());
    }

    public Boolean getShowAttendee() {
        return Boolean.parseBoolean(preferences.getString(SHOW_ATTENDEE_KEY, "true").toLowerCase());
    }

    public Boolean getShowRecording() {
        return Boolean.parseBoolean(preferences.getString(SHOW_RECORDING_KEY, "true").toLowerCase());
    }

    public Boolean getEnableInviteInMeeting() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_INVITE_IN_MEETING_KEY, "true").toLowerCase());
    }

    /**
     * Parses as a float and then truncates toward zero: "2.0" gives 2, "2.7" gives 2, and an
     * absent key gives 0 through the default "0.0"; text that is not a number throws
     * NumberFormatException.
     */
    public int getMultipleSharedCount() {
        return (int) Float.parseFloat(preferences.getString(ENABLE_MULTIPLE_SHARED_COUNT_KEY, "0.0"));
    }

    public boolean getEnbaleMultipleShared() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_MULTIPLE_SHARED_KEY, "false").toLowerCase());
    }

    public Boolean getShareMaxNumSetting() {
        return Boolean.parseBoolean(preferences.getString(SHARE_MAX_NUM_SETTING_KEY, "false").toLowerCase());
    }

    public boolean getEnableChangeMail() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_CHANGE_MAIL_KEY, "true").toLowerCase());
    }

    public boolean getEnableChangeName() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_CHANGE_NAME_KEY, "true").toLowerCase());
    }

    public boolean getShowPersonalCmrUpdate() {
        return Boolean.parseBoolean(preferences.getString(SHOW_PERSONAL_CMR_UPDATE_KEY, "true").toLowerCase());
    }

    public boolean getDisplayEnterpriseResource() {
        return Boolean.parseBoolean(preferences.getString(DISPLAY_ENTERPRISE_RESOURCE_KEY, "false").toLowerCase());
    }

    public boolean getShowEnterpriseResource() {
        return Boolean.parseBoolean(preferences.getString(SHOW_ENTERPRISE_RESOURCE_KEY, "true").toLowerCase());
    }

    public boolean getEnableVodShare() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_VOD_SHARE_KEY, "false").toLowerCase());
    }

    public boolean getShowUserName() {
        return Boolean.parseBoolean(preferences.getString(SHOW_USER_NAME_KEY, "true").toLowerCase());
    }

    public Boolean getOpenTempAccount() {
        return Boolean.parseBoolean(preferences.getString(OPEN_TEMP_ACCOUNT_KEY, "false").toLowerCase());
    }

    public Boolean getAppViewLive() {
        return Boolean.parseBoolean(preferences.getString(APP_VIEW_LIVE_KEY, "false").toLowerCase());
    }

    public boolean getVirtualBgSwitch() {
        return Boolean.parseBoolean(preferences.getString(VIRTUAL_BG_SWITCH_KEY, "true").toLowerCase());
    }

    public boolean getEnableSetFaceInfo() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_SET_FACE_INFO_KEY, "false").toLowerCase());
    }

    public Boolean getAiDenoise() {
        return Boolean.parseBoolean(preferences.getString(AI_DENOISE_KEY, "false").toLowerCase());
    }

    public boolean getEnableCreateMeeting() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_CREATE_MEETING_KEY, "true").toLowerCase());
    }

    public boolean getEnableMonitor() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_MONITOR_KEY, "false").toLowerCase());
    }

    public boolean getEnableEnterpriseMemberInvatition() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_ENTERPRISE_MEMBER_INVITATION_KEY, "false").toLowerCase());
    }

    /**
     * Reads ENABLE_APPLY_SPEAK_KEY, declared further down; a static field can be used in a method
     * whatever its position in the class.
     */
    public boolean getEnableApplySpeak() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_APPLY_SPEAK_KEY, "false").toLowerCase());
    }

    public Boolean getEnableModifyPhone() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_MODIFY_PHONE_KEY, "false").toLowerCase());
    }

    public Boolean getEnableShareMeetingLink() {
        return Boolean.parseBoolean(preferences.getString(ENABLE_SHARE_MEETING_LINK_KEY, "true").toLowerCase());
    }

    /**
     * Copies every key into a new HashMap, reading each value with decodeString whatever type was
     * written for it; the map is a snapshot and later writes do not change it.
     */
    public Map<String, String> getAll() {
        MMKV mmkv = (MMKV) preferences;
        String[] allKeys = mmkv.allKeys();
        Map<String, String> resultMap = new HashMap<>();
        // A null or empty key array leaves the map empty instead of failing in the loop.
        if (allKeys != null && allKeys.length > 0) {
            for (int i = 0; i < allKeys.length; i++) {
                String key = allKeys[i];
                resultMap.put(key, mmkv.decodeString(allKeys[i]));
            }
        }
        return resultMap;
    }

    /**
     * Runs once, through SingletonHolder; it opens the store using MobileApplication.getContext(),
     * so that context must be ready before the first getInstance call.
     */
    private CustomizationPreferences() {
        preferences = MmkvUtils.getMmkv(MobileApplication.getContext(), CUSTOMIZATION_STATE_PREFS_NAME);
        gson = new Gson();
    }

    /**
     * Removes every entry in the store, including the per-id entrance JSON and login update times,
     * so afterwards every getter returns its default.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Stores the bean as JSON under id + UI_PRAISE_KEY; the other five entrance setters below do
     * the same with their own suffix.
     */
    public void setPraise(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_PRAISE_KEY, str).apply();
        } else {
            // A null bean writes null instead of JSON; getPraise then returns null for this id as
            // long as StringUtil.isNotBlank rejects what is read back.
            preferences.edit().putString(id + UI_PRAISE_KEY, null).apply();
        }
    }

    public void setTraining(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_IS_TRAINING_KEY, str).apply();
        } else {
            preferences.edit().putString(id + UI_IS_TRAINING_KEY, null).apply();
        }
    }

    public void setVoucher(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_IS_VOUCHER_KEY, str).apply();
        } else {
            preferences.edit().putString(id + UI_IS_VOUCHER_KEY, null).apply();
        }
    }

    public void setManufacturer(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_IS_MANUFACTURER_KEY, str).apply();
        } else {
            preferences.edit().putString(id + UI_IS_MANUFACTURER_KEY, null).apply();
        }
    }

    public void setMineTraining(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_IS_MINE_TRAINING_KEY, str).apply();
        } else {
            preferences.edit().putString(id + UI_IS_MINE_TRAINING_KEY, null).apply();
        }
    }

    public void setDistributor(long id, UIConfigModel.EntranceListBean.EntranceBean bean) {
        if (bean != null) {
            String str = gson.toJson(bean);
            preferences.edit().putString(id + UI_IS_DISTRIBUTOR_KEY, str).apply();
        } else {
            preferences.edit().putString(id + UI_IS_DISTRIBUTOR_KEY, null).apply();
        }
    }

    /**
     * Reads the JSON for this id and passes it to Gson only when StringUtil.isNotBlank accepts it;
     * otherwise it returns null, as for a missing key.
     */
    public UIConfigModel.EntranceListBean.EntranceBean getPraise(long id) {
        String str = preferences.getString(id + UI_PRAISE_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            // Text that is not valid JSON for EntranceBean makes Gson throw JsonSyntaxException,
            // which this method does not catch.
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    public UIConfigModel.EntranceListBean.EntranceBean getTraining(long id) {
        String str = preferences.getString(id + UI_IS_TRAINING_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    public UIConfigModel.EntranceListBean.EntranceBean getVoucher(long id) {
        String str = preferences.getString(id + UI_IS_VOUCHER_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    public UIConfigModel.EntranceListBean.EntranceBean getManufacturer(long id) {
        String str = preferences.getString(id + UI_IS_MANUFACTURER_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    public UIConfigModel.EntranceListBean.EntranceBean getMineTraining(long id) {
        String str = preferences.getString(id + UI_IS_MINE_TRAINING_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    public UIConfigModel.EntranceListBean.EntranceBean getDistributor(long id) {
        String str = preferences.getString(id + UI_IS_DISTRIBUTOR_KEY, null);
        if (StringUtil.isNotBlank(str)) {
            return gson.fromJson(str, UIConfigModel.EntranceListBean.EntranceBean.class);
        }
        return null;
    }

    /**
     * Stored with putBoolean and read back by getVirtualBgBlackList, whose default is false.
     */
    public void setVirtualBgBlackList(boolean useDefaultSetting) {
        preferences.edit().putBoolean(VIRTUAL_BG_BLACK_LIST_KEY, useDefaultSetting).apply();
    }

    public void setLoginUpdateTimeMillis(long enterpriseId, String loginType, long time) {
        // The long is stored as decimal text, e.g. time 5000 becomes "5000", which
        // getLoginUpdateTimeMillis returns unparsed.
        preferences.edit().putString(enterpriseId + "_" + loginType + LOGIN_UPDATE_TIME_MILLIS_KEY, time + "").apply();
    }

    public void putValue(String key, String value) {
        // Writes any key as text, which is the form the parseBoolean getters read:
        // putValue(SHOW_CALENDAR_KEY, "false") makes getShowCalendar return false.
        preferences.edit().putString(key, value).apply();
    }

    private static final String ENABLE_APPLY_SPEAK_KEY = "enableApplySpeak";

    // ---- names the callers use for the entries above ----

    // The enterprise id takes the loginType slot of the key, as BusinessModuleProcessor stores it.

    public boolean isCustomizedClient() {
        // The answer comes from RestManager, not from this store, so clearAll and putValue do not
        // change it.
        return com.jalrovik.net.manager.RestManager.isCustomizedMode();
    }

    public boolean isOrganizationLabelEnabled() {
        // True unless the stored label text is blank; with nothing stored the default "enterprise"
        // makes it true.
        return StringUtil.isNotBlank(getDisplayEnterpriseOrUnitString());
    }

    private static final String FILTER_UPGRADE_NOTICE_KEY = "filterUpgradeNotice";
    private static final String SHOW_UPGRADE_NOTICE_KEY = "showUpgradeNotice";
    private static final String SHOW_ENTRANCE_KEY = "showEntrance";

    public boolean isUpgradeNoticeFiltered() {
        // Text flag with default "false": only stored text equal to "true" in any letter case
        // turns it on.
        return Boolean.parseBoolean(preferences.getString(FILTER_UPGRADE_NOTICE_KEY, "false").toLowerCase());
    }

    public boolean isUpgradeNoticeEnabled() {
        // Text flag with default "true": any stored text other than "true" in some letter case
        // turns it off.
        return Boolean.parseBoolean(preferences.getString(SHOW_UPGRADE_NOTICE_KEY, "true").toLowerCase());
    }

    public boolean isShowEntrance() {
        return Boolean.parseBoolean(preferences.getString(SHOW_ENTRANCE_KEY, "true").toLowerCase());
    }

}
