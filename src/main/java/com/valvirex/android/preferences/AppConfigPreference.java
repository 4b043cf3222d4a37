/*
 * Persists app-wide and per-user settings in one MMKV-backed SharedPreferences store named
 * "AppConfig". The settings are flags, counters, timestamps, strings and one JSON-encoded UrlBean.
 * Callers share a single instance through getInstance(), which builds it from the application
 * context on first use. Global settings use a fixed key. Per-user settings put the user id in
 * front of a key suffix, so each account keeps its own value side by side in the same store. Each
 * getter supplies its own default for an absent key. Most writes use apply(), and three use
 * commit().
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.net.bean.UrlBean;
import com.google.gson.Gson;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.Map;

/**
 * 应用基本配置。
 */
public class AppConfigPreference {

    /**
     * Name of the backing store. Global keys and every user-prefixed key all live in this one
     * store, so getAllPreferences() sees them mixed together.
     */
    private final static String PREFS_NAME = "AppConfig";
    public static final String ENABLE_WIFI_AUTO_UPDATE_KEY = "enableWiFiAutoUpdate";
    private final static String LAST_SHOW_GRANT_TIME_KEY = "lastShowGrantTime";
    /**
     * Suffixes that start with an underscore are appended to a user id by string concatenation, so
     * user 42 reads "42_meetingState".
     */
    private final static String MEETING_STATE_KEY = "_meetingState";
    private final static String MY_CLOUD_MEETING_URL_KEY = "_myclouldmeetingurl";//我的云会议URL
    private final static String SIG_VERSION_KEY = "sigVersion";
    public static final String ENTERPRISE_CONFIG_KEY = "_key_enterprise_config";
    public static final String IS_DEALER_KEY = "_key_is_dealer";
    public static final String IS_TICKET_ENTER_KEY = "_key_is_ticket_enter";
    public static final String IS_UPGRADE_KEY = "_key_is_upgrade";
    public static final String LOCAL_ADDR_KEY = "_key_local_addr";
    public static final String BOOT_COUNT_KEY = "_key_boot_count";
    public static final String HAS_REQUEST_GPS_KEY = "_key_has_request_gps";
    public static final String ZONE_HAS_CHANGED_KEY = "_key_zone_has_changed";
    public static final String ZONE_BEFORE_LOGIN_KEY = "_key_zone_before_login";
    public static final String COMMON_CLOUD_ZONE_KEY = "_key_common_cloud_zone";
    public static final String FIRST_MUTE_SETTING_KEY = "_key_first_mute_setting";
    public static final String IS_SHOW_REMIND_DIALOG_KEY = "_key_is_show_remind_dialog";  // 是否显示提醒弹窗
    public static final String USE_HAS_AGREE_LICENSE_KEY = "useHasAgreeLicense";
    public static final String HAS_REQUEST_CALENDAR_KEY = "_key_has_request_calendar";
    private final static String LAST_SHOW_GRANT_PHONE_TIME_KEY = "lastShowGrantPhoneTime";
    public final static String PERMISSION_GO_SETTING_KEY = "key_permission_go_setting";
    /**
     * Instance fields rather than constants, but fixed for the object's life. AUDIO_NOISE_KEY and
     * USER_HAS_UPLOAD_CALL_RECORD_KEY are used as per-user suffixes, while CAMERA_AUDIO_KEY is a
     * single global key.
     */
    private String AUDIO_NOISE_KEY = "_audio_noise";
    private String CAMERA_AUDIO_KEY = "_camera_audio";
    private String USER_HAS_UPLOAD_CALL_RECORD_KEY = "_user_has_upload_call_record";
    /**
     * These suffixes have no leading separator, so user 42 with POLICY_VERSION_KEY produces the
     * key "42key_policy_version".
     */
    public static final String POLICY_TIP_KEY = "key_policy_tip";
    public static final String POLICY_VERSION_KEY = "key_policy_version";
    public static final String LOGIN_TYPE_KEY = "key_login_type";
    public static final String MESSAGE_RECEIVE_KEY = "key_message_receive";
    public static final String CANCEL_AUDIO_MUTE_KEY = "_key_cancel_audio_mute";
    public static final String RSA_PUBLIC_KEY_LOGIN_KEY = "key_rsa_public_key_login";
    public static final String OAID_KEY = "key_oaid";
    public static final String DEVICE_ID_KEY = "key_device_id";
    public static final String NETTEST_SEQUENCE_KEY = "key_nettest_sequence";
    /**
     * Global key with no user prefix, so the flag is shared by every account on the device.
     */
    private String HAS_INIT_THIRD_SDK_KEY = "key_has_init_third_sdk";
    public static final String START_MEETING_SWITCH_CALENDAR_KEY = "start_meeting_switch_calendar";
    public static final String FIRST_MY_FOLDER_TIP_KEY ="first_my_folder_tip";
    public static final String SERVICE_TIP_KEY ="key_service_tip";
    public static final String CHILD_TIP_KEY ="key_child_tip";
    public static final String TP_SHARE_INFO_TIP_KEY ="key_tpShareInfo_tip";
    public static final String TPSDK_TIP_KEY ="key_tpsdk_tip";
    public static final String PERSONAL_TIP_KEY ="key_personal_tip";
    public static final String URL_BEAN_KEY ="key_url_bean";
    public static final String SHOW_CREATE_MEETING_KEY ="_key_show_create_meeting";
    public static final String ENABLE_MAIN_CREATE_MEETING_SETTING_KEY ="_key_enable_main_create_meeting_setting";
    public static final String CLIPBOARD_KEY ="_key_clipboard";
    public static final String CLIPBOARD_VALUE_KEY ="_key_clipboard_value";
    public static final String CLIPBOARD_TIME_KEY ="_key_clipboard_time"; //剪切板弹窗显示时间
    /**
     * Assigned once in the private constructor, and every accessor reads or writes through it.
     */
    private SharedPreferences prefs;

    /**
     * The JVM initialises this holder only when getInstance() first touches it. The store
     * therefore opens lazily, and class-initialisation locking yields one instance even across
     * threads.
     */
    private static class AppConfigHolder {
        private static final AppConfigPreference INSTANCE = new AppConfigPreference();
    }

    public static AppConfigPreference getInstance() {
        return AppConfigHolder.INSTANCE;
    }

    /**
     * Runs once, on the first getInstance() call, and opens the store with whatever context
     * MobileApplication.getContext() returns at that moment.
     */
    private AppConfigPreference() {
        prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREFS_NAME);
    }

    public void setLastShowGrantPhoneTime(long time) {
        prefs.edit().putLong(LAST_SHOW_GRANT_PHONE_TIME_KEY, time).apply();
    }

    /**
     * Writes under exactly the key given, with no user prefix added. A caller wanting a per-user
     * value must build the prefixed name itself.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setLastShowGrantTime(long time) {
        prefs.edit().putLong(LAST_SHOW_GRANT_TIME_KEY, time).apply();
    }

    /**
     * Defaults to true, so Wi-Fi auto-update counts as enabled until
     * setEnableWiFiAutoUpdate(false) has stored a value.
     */
    public boolean isEnableWiFiAutoUpdate() {
        return prefs.getBoolean(ENABLE_WIFI_AUTO_UPDATE_KEY, true);
    }

    /**
     * Returns every stored entry under its raw stored name, such as "42_key_is_dealer", rather
     * than under the constant names.
     */
    public Map<String, ?> getAllPreferences() {
        return prefs.getAll();
    }

    /**
     * Yields 0 before any setBootCount call. The class only stores the number it is given and
     * never increments it itself.
     */
    public int getBootCount() {
        return prefs.getInt(BOOT_COUNT_KEY, 0);
    }

    public void setBootCount(int bootCount) {
        prefs.edit().putInt(BOOT_COUNT_KEY, bootCount).apply();
    }

    public void setEnableWiFiAutoUpdate(boolean enableWiFiAutoUpdate) {
        prefs.edit().putBoolean(ENABLE_WIFI_AUTO_UPDATE_KEY, enableWiFiAutoUpdate).apply();
    }

    /**
     * Per-user flag: user 42 is written to "42_key_is_dealer" and read back by isDealer(42).
     */
    public void setDealer(long userId, boolean isDealer) {
        prefs.edit().putBoolean(userId + IS_DEALER_KEY, isDealer).apply();
    }

    public boolean isDealer(long userId) {
        return prefs.getBoolean(userId + IS_DEALER_KEY, false);
    }

    public void setLocalAddr(String addr) {
        prefs.edit().putString(LOCAL_ADDR_KEY, addr).apply();
    }

    public void setMeetingState(long userId, boolean isMeetingState) {
        prefs.edit().putBoolean(userId + MEETING_STATE_KEY, isMeetingState).apply();
    }

    public boolean isMeetingState(long userId) {
        return prefs.getBoolean(userId + MEETING_STATE_KEY, false);
    }

    public void setMyCloudMeetingUrl(long userId, String url) {
        prefs.edit().putString(userId + MY_CLOUD_MEETING_URL_KEY, url).apply();
    }

    public String getMyCloudMeetingUrl(long userId) {
        // Empty string, not null, when no URL has been stored for this user.
        return prefs.getString(userId + MY_CLOUD_MEETING_URL_KEY, "");
    }

    /**
     * Yields 0 when never recorded, and otherwise whatever long value setLastShowGrantTime last
     * received.
     */
    public long getLastShowGrantTime() {
        return prefs.getLong(LAST_SHOW_GRANT_TIME_KEY, 0);
    }

    public String getLocalAddr() {
        return prefs.getString(LOCAL_ADDR_KEY, "");
    }

    public void setUpgrade(long userId, boolean upgrade) {
        prefs.edit().putBoolean(userId + IS_UPGRADE_KEY, upgrade).apply();
    }

    /**
     * Yields 0 when no version has been stored for this user, and otherwise the value last passed
     * to setPolicyVersion.
     */
    public long getPolicyVersion(long userId) {
        return prefs.getLong(userId + POLICY_VERSION_KEY, 0);
    }

    public String getOaid(){
        return prefs.getString(OAID_KEY, "");
    }

    public String getSigVersion() {
        return prefs.getString(SIG_VERSION_KEY, "");
    }

    public void setSigVersion(String sigVersion) {
        prefs.edit().putString(SIG_VERSION_KEY, sigVersion).apply();
    }

    public void setEnterpriseConfig(long userId, boolean enterpriseConfig) {
        prefs.edit().putBoolean(userId + ENTERPRISE_CONFIG_KEY, enterpriseConfig).apply();
    }

    public boolean isEnterpriseConfig(long userId) {
        return prefs.getBoolean(userId + ENTERPRISE_CONFIG_KEY, false);
    }

    public boolean isTicketEnter(long userId) {
        return prefs.getBoolean(userId + IS_TICKET_ENTER_KEY, false);
    }

    public boolean isZoneBeforeLogin() {
        return prefs.getBoolean(ZONE_BEFORE_LOGIN_KEY, false);
    }

    public boolean isCommonCloudZone() {
        return prefs.getBoolean(COMMON_CLOUD_ZONE_KEY, false);
    }

    public boolean isZoneHasChanged() {
        return prefs.getBoolean(ZONE_HAS_CHANGED_KEY, false);
    }

    public boolean isUpgrade(long userId) {
        return prefs.getBoolean(userId + IS_UPGRADE_KEY, false);
    }

    public boolean hasRequestGps() {
        return prefs.getBoolean(HAS_REQUEST_GPS_KEY, false);
    }

    public boolean isCancelAudioMute(long userId) {
        return prefs.getBoolean(userId + CANCEL_AUDIO_MUTE_KEY, false);
    }

    public void setTpShareInfoTip(long id, boolean isShow) {
        prefs.edit().putBoolean(id + TP_SHARE_INFO_TIP_KEY, isShow).apply();
    }

    /**
     * Defaults to true, so the folder tip counts as pending for a user until setFirstMyFolderTip
     * stores false under that user's key.
     */
    public boolean isFirstMyFolderTip(long id) {
        return prefs.getBoolean(id + FIRST_MY_FOLDER_TIP_KEY,true);
    }

    /**
     * Defaults to true: message receiving is on for any user without a stored value.
     */
    public boolean isMessageReceive(long userId) {
        return prefs.getBoolean(userId + MESSAGE_RECEIVE_KEY,true);
    }

    /**
     * Defaults to true, so create-meeting is shown until a false is stored for this user.
     */
    public boolean isShowCreateMeeting(long userId) {
        return prefs.getBoolean(userId + SHOW_CREATE_MEETING_KEY,true);
    }

    public void setShowCreateMeeting(long userId, boolean showCreateMeeting) {
        prefs.edit().putBoolean(userId + SHOW_CREATE_MEETING_KEY, showCreateMeeting).apply();
    }

    public void setClipboardTime(long time) {
        prefs.edit().putLong(CLIPBOARD_TIME_KEY, time).apply();
    }

    public void setCancelAudioMute(long userId, boolean cancelAudioMute) {
        prefs.edit().putBoolean(userId + CANCEL_AUDIO_MUTE_KEY, cancelAudioMute).apply();
    }

    public void setZoneBeforeLogin(boolean zoneBeforeLogin) {
        prefs.edit().putBoolean(ZONE_BEFORE_LOGIN_KEY, zoneBeforeLogin).apply();
    }

    public void setZoneHasChanged(boolean hasChanged) {
        prefs.edit().putBoolean(ZONE_HAS_CHANGED_KEY, hasChanged).apply();
    }

    public void setUseHasAgreeLicense(boolean hasAgree) {
        // Uses commit(), which under the SharedPreferences contract writes before returning; the
        // boolean it returns is ignored here.
        prefs.edit().putBoolean(USE_HAS_AGREE_LICENSE_KEY, hasAgree).commit();
    }

    public boolean isUseHasAgreeLicense() {
        return prefs.getBoolean(USE_HAS_AGREE_LICENSE_KEY, false);
    }

    public void setHasRequestGps(boolean hasRequestGps) {
        prefs.edit().putBoolean(HAS_REQUEST_GPS_KEY, hasRequestGps).apply();
    }

    public boolean isFirstMuteSetting(long userId) {
        return prefs.getBoolean(userId + FIRST_MUTE_SETTING_KEY, false);
    }

    public void setFirstMuteSetting(long userId, boolean isFirst) {
        prefs.edit().putBoolean(userId + FIRST_MUTE_SETTING_KEY, isFirst).apply();
    }

    public void setOaid(String oaid) {
        prefs.edit().putString(OAID_KEY, oaid).apply();
    }

    /**
     * Defaults to true: the remind dialog shows for any user who has not had false stored.
     */
    public boolean isShowRemindDialog(long userId) {
        return prefs.getBoolean(userId + IS_SHOW_REMIND_DIALOG_KEY, true);
    }

    public void setShowRemindDialog(long userId, boolean isShowRemindDialog) {
        prefs.edit().putBoolean(userId + IS_SHOW_REMIND_DIALOG_KEY, isShowRemindDialog).apply();
    }

    public boolean isPermissionGoSetting() {
        return prefs.getBoolean(PERMISSION_GO_SETTING_KEY, false);
    }

    public void setPermissionGoSetting(boolean isPermissionGoSetting) {
        // Also written with commit() instead of apply(), with the result discarded.
        prefs.edit().putBoolean(PERMISSION_GO_SETTING_KEY, isPermissionGoSetting).commit();
    }

    public void setHasRequestCalendar(boolean hasRequestCalendar) {
        prefs.edit().putBoolean(HAS_REQUEST_CALENDAR_KEY, hasRequestCalendar).apply();
    }

    public boolean isHasRequestCalendar() {
        return prefs.getBoolean(HAS_REQUEST_CALENDAR_KEY, false);
    }

    public long getLastShowGrantPhoneTime() {
        return prefs.getLong(LAST_SHOW_GRANT_PHONE_TIME_KEY, 0);
    }

    /**
     * Per-user sequence number that yields 0 when unset; setNettestSequence overwrites it with
     * exactly the value passed.
     */
    public int getNettestSequence(long userID) {
        return prefs.getInt(userID + NETTEST_SEQUENCE_KEY, 0);
    }

    public void setNettestSequence(long userID, int seq) {
        prefs.edit().putInt(userID + NETTEST_SEQUENCE_KEY, seq).apply();
    }

    public void setHasInitThirdSdk(boolean isInit) {
        prefs.edit().putBoolean(HAS_INIT_THIRD_SDK_KEY, isInit).apply();
    }

    public boolean hasInitThirdSdk() {
        return prefs.getBoolean(HAS_INIT_THIRD_SDK_KEY, false);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(DEVICE_ID_KEY, deviceId).apply();
    }

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID_KEY, "");
    }

    /**
     * Defaults to true for any user without a stored value.
     */
    public boolean isStartMeetingSwitchCalendar(long userId) {
        return prefs.getBoolean(userId + START_MEETING_SWITCH_CALENDAR_KEY, true);
    }

    public void setStartMeetingSwitchCalendar(long userId, boolean isStartMeetingSwitchCalendar) {
        prefs.edit().putBoolean(userId + START_MEETING_SWITCH_CALENDAR_KEY, isStartMeetingSwitchCalendar).apply();
    }

    public boolean isServiceTip(long userId) {
        return prefs.getBoolean(userId + SERVICE_TIP_KEY, false);
    }

    public void setServiceTip(long userId, boolean serviceTip) {
        prefs.edit().putBoolean(userId + SERVICE_TIP_KEY, serviceTip).apply();
    }

    public boolean isPolicyTip(long userId) {
        return prefs.getBoolean(userId + POLICY_TIP_KEY, false);
    }

    public void setPolicyTip(long userId, boolean policyTip) {
        prefs.edit().putBoolean(userId + POLICY_TIP_KEY, policyTip).apply();
    }

    public boolean isChildTip(long userId) {
        return prefs.getBoolean(userId + CHILD_TIP_KEY, false);
    }

    public void setChildTip(long userId, boolean childTip) {
        prefs.edit().putBoolean(userId + CHILD_TIP_KEY, childTip).apply();
    }

    /**
     * Keyed by the given id, so for example id 5 reads "5_audio_noise", with false as the default.
     */
    public boolean isAudioNoise(long id) {
        return prefs.getBoolean(id + AUDIO_NOISE_KEY,false);
    }

    public void setAudioNoise(long id,boolean isShow) {
        prefs.edit().putBoolean(id+AUDIO_NOISE_KEY,isShow).apply();
    }

    /**
     * Global and defaulting to true, unlike the per-user audio-noise flag above.
     */
    public boolean isCameraAudio() {
        return prefs.getBoolean(CAMERA_AUDIO_KEY,true);
    }

    public void setCameraAudio(boolean audioEnable) {
        prefs.edit().putBoolean(CAMERA_AUDIO_KEY,audioEnable).apply();
    }

    /**
     * Keyed by the login id passed in; yields false until setHasUploadCallRecord stores true for
     * that id.
     */
    public boolean hasUploadCallRecord(long loginId) {
        return prefs.getBoolean(loginId + USER_HAS_UPLOAD_CALL_RECORD_KEY,false);
    }

    public void setHasUploadCallRecord(long loginId,boolean uploadCallRecord) {
        prefs.edit().putBoolean(loginId + USER_HAS_UPLOAD_CALL_RECORD_KEY,uploadCallRecord).apply();
    }

    public void setRsaPublicKeyLogin(String key) {
        prefs.edit().putString(RSA_PUBLIC_KEY_LOGIN_KEY,key).apply();
    }

    public String getRsaPublicKeyLogin() {
        return prefs.getString(RSA_PUBLIC_KEY_LOGIN_KEY, "");
    }

    public void setMessageReceive(long userid, boolean enable) {
        prefs.edit().putBoolean(userid + MESSAGE_RECEIVE_KEY, enable).apply();
    }

    public boolean isTpShareInfoTip(long userId) {
        return prefs.getBoolean(userId + TP_SHARE_INFO_TIP_KEY, false);
    }

    public void setFirstMyFolderTip(long userId,boolean isFirstTip) {
        prefs.edit().putBoolean(userId + FIRST_MY_FOLDER_TIP_KEY, isFirstTip).apply();
    }

    public boolean isPersonalTip(long userId) {
        return prefs.getBoolean(userId + PERSONAL_TIP_KEY, false);
    }

    public void setPersonalTip(long userId, boolean personalTip) {
        prefs.edit().putBoolean(userId + PERSONAL_TIP_KEY, personalTip).apply();
    }

    public boolean isTpsdkTip(long userId) {
        return prefs.getBoolean(userId + TPSDK_TIP_KEY, false);
    }

    public void setTpsdkTip(long userId, boolean tpsdkTip) {
        prefs.edit().putBoolean(userId + TPSDK_TIP_KEY, tpsdkTip).apply();
    }

    public void setPolicyVersion(long userId,long version) {
        prefs.edit().putLong(userId + POLICY_VERSION_KEY, version).apply();
    }

    public void setTicketEnter(long userId, boolean isTicketEnter) {
        prefs.edit().putBoolean(userId + IS_TICKET_ENTER_KEY, isTicketEnter).apply();
    }

    /**
     * When nothing is stored, getString yields null and Gson's fromJson returns null for null
     * input, so callers get null rather than an empty bean. A new Gson is built on every call.
     */
    public UrlBean getUrlBean(long userId) {
        Gson gson = new Gson();
        return gson.fromJson(prefs.getString(userId + URL_BEAN_KEY, null), UrlBean.class);
    }

    public void setUrlBean(long userId, UrlBean bean) {
        Gson gson = new Gson();
        String value = gson.toJson(bean);
        // Written with commit(). A null bean serialises to the JSON literal "null", which
        // getUrlBean turns back into null.
        prefs.edit().putString(userId + URL_BEAN_KEY, value).commit();
    }

    public long getClipboardTime() {
        return prefs.getLong(CLIPBOARD_TIME_KEY, 0);
    }

    public void setClipboardValue(String clipboardValue) {
        prefs.edit().putString(CLIPBOARD_VALUE_KEY,clipboardValue).apply();
    }

    /**
     * Defaults to false, and the setter below takes the user id under the parameter name id.
     */
    public boolean isEnableMainCreateMeetingSetting(long userId) {
        return prefs.getBoolean(userId + ENABLE_MAIN_CREATE_MEETING_SETTING_KEY,false);
    }

    public void setEnableMainCreateMeetingSetting(long id,boolean isSuccess) {
        prefs.edit().putBoolean(id + ENABLE_MAIN_CREATE_MEETING_SETTING_KEY,isSuccess).apply();
    }

    /**
     * Global flag, not per user. The clipboard value and time are likewise stored under fixed
     * keys.
     */
    public boolean isClipboard() {
        return prefs.getBoolean(CLIPBOARD_KEY, false);
    }

    public void setClipboard(boolean clipboard) {
        prefs.edit().putBoolean(CLIPBOARD_KEY, clipboard).apply();
    }

    public String getLoginType() {
        return prefs.getString(LOGIN_TYPE_KEY, "");
    }

    public void setLoginType(String loginType) {
        prefs.edit().putString(LOGIN_TYPE_KEY, loginType).apply();
    }

    public String getClipboardValue() {
        return prefs.getString(CLIPBOARD_VALUE_KEY, "");
    }

    // ---- names the callers use for the settings above ----

    /** The app is set up once the user has agreed to the licence (LaunchUserGuideActivity stores it). */
    private static final String SCHEDULE_IN_MORE_MENU_KEY = "_key_schedule_in_more_menu";
    /**
     * Compact-mode enabled and supported are two independent per-user flags, each read as false
     * when absent.
     */
    private static final String COMPACT_MODE_KEY = "_key_compact_mode";
    private static final String COMPACT_MODE_SUPPORTED_KEY = "_key_compact_mode_supported";
    /**
     * Global key with no user prefix, unlike the schedule and compact-mode keys.
     */
    private static final String PRE_LOGIN_KEY = "key_pre_login";

    /**
     * Per-user: user 42 is stored as "42_key_schedule_in_more_menu", and isScheduleInMoreMenu(42)
     * reads it back, defaulting to false.
     */
    public void setScheduleInMoreMenu(long userId, boolean inMoreMenu) {
        prefs.edit().putBoolean(userId + SCHEDULE_IN_MORE_MENU_KEY, inMoreMenu).apply();
    }

    public boolean isScheduleInMoreMenu(long userId) {
        return prefs.getBoolean(userId + SCHEDULE_IN_MORE_MENU_KEY, false);
    }

    public boolean isCompactModeEnabled(long userId) {
        return prefs.getBoolean(userId + COMPACT_MODE_KEY, false);
    }

    public boolean isCompactModeSupported(long userId) {
        return prefs.getBoolean(userId + COMPACT_MODE_SUPPORTED_KEY, false);
    }

    /**
     * Read only through this getter, and false whenever the key has not been written.
     */
    public boolean isPreLoginEnabled() {
        return prefs.getBoolean(PRE_LOGIN_KEY, false);
    }

}
