/*
 * Keeps the signed-in user's settings in one key-value store, opened through MmkvUtils.getMmkv
 * under the name "UserConfig" and reached through a lazily created process-wide instance from
 * getInstance. Global values use fixed keys. Per-user flags build their key by prefixing the
 * numeric user id to a constant, so several accounts share one store without clashing. A few
 * objects (the URL bean, the country data and the schedule list) are kept as Gson JSON strings and
 * decoded on read. Each setter opens a fresh editor and ends with apply or commit, and each getter
 * supplies its own default for a missing key.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.net.bean.UrlBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.List;
import java.util.Map;

/**
 * 用户偏好设置 SharedPreferences
 */
public class UserConfigStore {

    /**
     * Suffix constants become per-user keys as userId + suffix; for user 42 this gives
     * "42_key_isExtension", so each account's flag is stored separately.
     */
    public static final String EXTENSION_KEY_SUFFIX = "_key_isExtension";
    public static final String ENTERPRISE_RESOURCE_KEY_SUFFIX = "_key_isEnterpriseResource";

    public static final String SSO_LOGIN_COMPANY_KEY = "sso_login_company";
    /**
     * Used by setInProtectList and isInProtectList as a per-user suffix with no separator, so user
     * 42 maps to "42isInProtectList"; READ_PRAISE_MESSAGE_KEY is joined the same way.
     */
    public static final String IN_PROTECT_LIST_KEY = "isInProtectList";
    public static final String READ_PRAISE_MESSAGE_KEY = "isReadPraiseMessage";

    public static final String NCONSOLE_PUSH_ACTION_KEY = "nconsolePushAction";

    public static final String TCP_SPEEDUP_ADDR_KEY = "tcp_speedup_addr";
    private static final String OPEN_OR_CLOSE_FACE_KEY = "openOrCloseFace";
    private static final String FACE_SWITCH_KEY = "face_switch";
    private static final String AI_RESOURCE_KEY = "aiResource";
    public static final String ERROR_CODE_VERSION_KEY = "errorCode_version";
    public static final String MCU_DETECT_ADDRESS_KEY = "mcuDetectAddress";
    public static final String MCU_DETECT_RESULT_KEY = "mcuDetectResult";
    public static final String MCU_DETECT_TIMEOUT_KEY = "mcuDetectTimeout";
    public static final String MCU_DETECT_MAX_COUNT_KEY = "mcuDetectMaxCount";
    public static final String MCU_DETECT_RETRY_COUNT_KEY = "mcuDetectRetryCount";
    public static final String HAS_COMPANY_USER_KEY = "isHasCompanyUser";
    public static final String VIRTUAL_CELL_PHONE_KEY = "VirtualCellPhone";
    public static final String SCHEMA_TOKEN_LOGIN_KEY = "isSchemaTokenLogin";
    public static final String HIDE_SHARE_FOLDER_KEY = "isHideShareFolder";
    public static final String ENTERPRISE_TYPE_KEY = "key_enterprise_type";

    public static final String IN_MEETING_SCHEMA_KEY = "key_in_meeting_schema";
    public static final String ENABLE_WAITING_ROOM_KEY = "key_enable_waiting_room";
    public static final String ANONYMOUS_PHONE_VERIFY_KEY = "anonymousPhoneVerify";
    public static final String CLOSE_COMMON_BANNER_KEY = "closeCommonBannar";
    public static final String USER_FACE_FILTER_LEVEL_KEY = "user_face_filter_level";
    public static final String I18N_VERSION_KEY = "i18n_version";
    public static final String USER_PICTURE_BASE64_KEY = "user_picture_base64";
    public static final String LOGIN_PAGE_KEY = "login_page";

    /**
     * Name handed to MmkvUtils.getMmkv; every key of this class lives in that one store, and
     * clearAll empties all of it.
     */
    private static final String USER_CONFIG_NAME = "UserConfig";

    /**
     * 加入资源中心相关变量
     */
    public static final String ADD_RESOURCE_ACCEPT_PERMISSION_KEY = "key_add_resource_accept_permission";
    private static final String FACE_IMAGE_URL_KEY = "faceImageUrl";


    /**
     * Also prefixed by the user id despite its key_ start, e.g.
     * "42key_need_show_add_resource_tip"; ADD_RESOURCE_ACCEPT_PERMISSION_KEY is used the same way.
     */
    public static final String NEED_SHOW_ADD_RESOURCE_TIP_KEY = "key_need_show_add_resource_tip";

    public static final String USER_PICTURE_URL_KEY = "key_USER_PICTRE_URL";
    private static final String WHITE_BOARD_URL_KEY = "white_board_url";
    private static final String APP_RESOURCE_URL_KEY = "appResourceUrl";
    private static final String APP_COMBINATION_URL_KEY = "appCombinationUrl";
    private static final String APP_RESOURCE_PAY_URL_KEY = "appResourcePayUrl";
    private static final String APP_CRM_URL_KEY = "appCrmUrl";
    /**
     * Holds the Gson JSON of a UrlBean written by setUrlBean, not a plain URL string.
     */
    public static final String URL_BEAN_KEY = "key_url_bean";

    public static final String WEB_REFRESH_KEY = "key_web_refresh";


    /**
     * H5地址
     */
    public static final String H5_ADDRESS_KEY = "key_H5_address";

    //用户是否是企业管理员
    public static final String IS_SUPER_ADMIN_KEY_SUFFIX = "_key_isSuperAdmin";

    //是否是演示管理员
    public static final String IS_PRESENT_ADMIN_KEY_SUFFIX = "_key_isPresentAdmin";

    //用户礼物权限
    public static final String GIFT_PERMISSIONS_KEY_SUFFIX = "_key_giftPermissions";

    //用户头像
    public static final String USER_AVATAR_KEY = "user_avatar";

    //用户名称
    public static final String USER_NAME_KEY = "user_name";

    //是否初始化Rest
    public static final String INIT_REST_KEY_SUFFIX = "_key_init_rest";

    //个人会议号
    public static final String MY_MEETING_NUMBER_KEY = "_key_my_meeting_number";

    //用户Id
    public static final String USER_PROFILE_ID_KEY = "_key_user_profile_id";

    //国家码
    public static final String NATIONAL_BEAN_KEY = "key_national_bean";

    //近期预约会议数据
    public static final String SCHEDULE_MEETING_BEAN_KEY_SUFFIX = "_key_schedule_meeting_bean";

    //媒体配置
    public static final String MEDIA_CONFIG_KEY = "media_config";

    //远程sdk参数
    public static final String REMOTE_SDK_CONFIG_KEY = "remote_sdk_config";

    //音频配置
    public static final String AUDIO_CONFIG_KEY = "audio_config";

    //呼叫号码
    public final String callNumberKey = "key_user_call_number";
    //隐藏手机号----默认显示手机号码
    public final String userHidePhoneKey = "key_user_hide_phone";

    /**
     * Sole handle to the store, set once in the constructor and shared by every accessor, so all
     * reads and writes of this instance go to the "UserConfig" store.
     */
    private SharedPreferences prefs;

    /**
     * Private, and the holder below is its only caller; it reads MobileApplication.getContext() at
     * the moment of the first getInstance call, not earlier.
     */
    private UserConfigStore() {
        prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), USER_CONFIG_NAME);
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched by getInstance, and
     * JVM class initialisation guarantees a single instance even if several threads call
     * getInstance at once.
     */
    private static class SingletonHolder {
        private static final UserConfigStore INSTANCE = new UserConfigStore();
    }

    public static UserConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getTcpSpeedupAddr() {
        return prefs.getString(TCP_SPEEDUP_ADDR_KEY, "");
    }

    /**
     * Returns null when nothing was stored, since Gson.fromJson yields null for a null string; a
     * stored "null" (from setUrlBean(null)) also decodes to null, so callers must check the
     * result.
     */
    public UrlBean getUrlBean() {
        Gson gson = new Gson();
        String urlBeanString = prefs.getString(URL_BEAN_KEY, null);
        return gson.fromJson(urlBeanString, UrlBean.class);
    }

    /**
     * Unlike most string getters here the default is null, not "", so an unset call number reads
     * as null.
     */
    public String getUserCallNumber() {
        return prefs.getString(callNumberKey, null);
    }

    public boolean isUserHidePhone() {
        return prefs.getBoolean(userHidePhoneKey, false);
    }

    /**
     * The id is kept as a string: an empty or missing value maps to -1, e.g. "" gives -1 and
     * "1024" gives 1024L. A non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public long getUserProfileId() {
        String userProfileId = prefs.getString(USER_PROFILE_ID_KEY, "");
        return TextUtils.isEmpty(userProfileId) ? -1 : Long.parseLong(userProfileId);
    }

    public String getUserPictureUrl() {
        return prefs.getString(USER_PICTURE_URL_KEY, "");
    }

    public boolean isVirtualCellPhone() {
        return prefs.getBoolean(VIRTUAL_CELL_PHONE_KEY, false);
    }

    public boolean isWebRefresh() {
        return prefs.getBoolean(WEB_REFRESH_KEY, false);
    }

    public String getWhiteBoardUrl() {
        return prefs.getString(WHITE_BOARD_URL_KEY, "");
    }

    public boolean isAiResource() {
        return prefs.getBoolean(AI_RESOURCE_KEY, false);
    }


    public boolean isFaceSwitch() {
        return prefs.getBoolean(FACE_SWITCH_KEY, false);
    }

    public boolean isOpenOrCloseFace() {
        return prefs.getBoolean(OPEN_OR_CLOSE_FACE_KEY, false);
    }

    /**
     * Generic string access for keys without a typed accessor, such as MY_MEETING_NUMBER_KEY;
     * getTextPreference, getPreferenceText and getTextOrEmpty behave the same, returning "" for a
     * missing key.
     */
    public String getPreference(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Written with apply, so the in-memory value changes at once and the disk write happens
     * afterwards in the background.
     */
    public void putPreference(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same to callers.
     */
    public int getIntPreference(String key) {
        return prefs.getInt(key, 0);
    }

    public String getTextPreference(String key) {
        return prefs.getString(key, "");
    }

    public String getPreferenceText(String key) {
        return prefs.getString(key, "");
    }

    public long getLongPreference(String key) {
        return prefs.getLong(key, 0L);
    }

    public void setAppCombinationUrl(String url) {
        prefs.edit().putString(APP_COMBINATION_URL_KEY, url).apply();
    }

    public String getAppResourcePayUrl() {
        return prefs.getString(APP_RESOURCE_PAY_URL_KEY, "");
    }

    public String getAppResourceUrl() {
        return prefs.getString(APP_RESOURCE_URL_KEY, "");
    }

    public void setAppResourceUrl(String url) {
        prefs.edit().putString(APP_RESOURCE_URL_KEY, url).apply();
    }

    /**
     * Ends with commit rather than apply, so the call returns only after the write is finished;
     * the boolean result of commit is not passed back to the caller.
     */
    public void setAudioConfig(String audioConfig) {
        prefs.edit().putString(AUDIO_CONFIG_KEY, audioConfig).commit();
    }

    public void setErrorCodeVersion(String version) {
        prefs.edit().putString(ERROR_CODE_VERSION_KEY, version).commit();
    }

    public void setFaceImageUrl(String url) {
        prefs.edit().putString(FACE_IMAGE_URL_KEY, url).apply();
    }

    public String getFaceImageUrl() {
        return prefs.getString(FACE_IMAGE_URL_KEY, "");
    }

    public void setI18nVersion(String i18nVersion) {
        prefs.edit().putString(I18N_VERSION_KEY, i18nVersion).commit();
    }


    public String getH5Address() {
        return prefs.getString(H5_ADDRESS_KEY, "");
    }

    public String getI18nVersion() {
        return prefs.getString(I18N_VERSION_KEY, "");
    }

    public void setRemoteSdkConfig(String sdkConfig) {
        prefs.edit().putString(REMOTE_SDK_CONFIG_KEY, sdkConfig).commit();
    }

    public void setSsoLoginCompany(String company) {
        prefs.edit().putString(SSO_LOGIN_COMPANY_KEY, company).commit();
    }

    public boolean isSchemaTokenLogin() {
        return prefs.getBoolean(SCHEMA_TOKEN_LOGIN_KEY, false);
    }

    public String getMediaConfig() {
        return prefs.getString(MEDIA_CONFIG_KEY, "");
    }

    public void setWhiteBoardUrl(String url) {
        prefs.edit().putString(WHITE_BOARD_URL_KEY, url).apply();
    }

    public boolean isNconsolePushAction() {
        return prefs.getBoolean(NCONSOLE_PUSH_ACTION_KEY, false);
    }

    public String getUserPictureBase64() {
        return prefs.getString(USER_PICTURE_BASE64_KEY, "");
    }

    public String getRemoteSdkConfig() {
        return prefs.getString(REMOTE_SDK_CONFIG_KEY, "");
    }

    public String getSsoLoginCompany() {
        return prefs.getString(SSO_LOGIN_COMPANY_KEY, "");
    }

    /**
     * Passes the caller's default through, which is the one way to get something other than "" for
     * a missing string key, e.g. null.
     */
    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getTextOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Reads the per-user flag at userId + "_key_isExtension"; a user with no stored flag reads
     * false.
     */
    public boolean isExtension(long userId) {
        return prefs.getBoolean(userId + EXTENSION_KEY_SUFFIX, false);
    }

    public boolean isGiftPermissions(long userId) {
        return prefs.getBoolean(userId + GIFT_PERMISSIONS_KEY_SUFFIX, false);
    }
    /**
     * Returns every entry, including the per-user keys with their numeric prefixes and the JSON
     * strings, as the map the store hands out.
     */
    public Map<String, ?> getAllPreferences() {
        return prefs.getAll();
    }
    public String getAppCombinationUrl() {
        return prefs.getString(APP_COMBINATION_URL_KEY, "");
    }

    public String getAppCrmUrl() {
        return prefs.getString(APP_CRM_URL_KEY, "");
    }

    public void setAppCrmUrl(String url) {
        prefs.edit().putString(APP_CRM_URL_KEY, url).apply();
    }

    public void setAppResourcePayUrl(String url) {
        prefs.edit().putString(APP_RESOURCE_PAY_URL_KEY, url).apply();
    }

    //音频配置
    public String getAudioConfig() {
        return prefs.getString(AUDIO_CONFIG_KEY, "");
    }

    /**
     * Defaults to true, so the waiting room counts as enabled until setWaitingRoomEnabled(false)
     * is stored, and again after clearAll.
     */
    public boolean isWaitingRoomEnabled() {
        return prefs.getBoolean(ENABLE_WAITING_ROOM_KEY, true);
    }

    /**
     * 虚拟手机号
     *
     * @param virtualCellPhone virtualCellPhone
     */
    public void setVirtualCellPhone(boolean virtualCellPhone) {
        prefs.edit().putBoolean(VIRTUAL_CELL_PHONE_KEY, virtualCellPhone).apply();
    }

    /**
     * web刷新
     *
     * @param webRefresh webRefresh
     */
    public void setWebRefresh(boolean webRefresh) {
        prefs.edit().putBoolean(WEB_REFRESH_KEY, webRefresh).apply();
    }


    /**
     * H5地址
     *
     * @param h5Address h5Address
     */
    public void setH5Address(String h5Address) {
        prefs.edit().putString(H5_ADDRESS_KEY, h5Address).apply();
    }

    public boolean isInMeetingSchema() {
        return prefs.getBoolean(IN_MEETING_SCHEMA_KEY, false);
    }

    /**
     * 是否通过Schema进入会议
     *
     * @param isSchema isSchema
     */
    public void setInMeetingSchema(boolean isSchema) {
        prefs.edit().putBoolean(IN_MEETING_SCHEMA_KEY, isSchema).commit();
    }

    /**
     * 媒体
     *
     * @param mediaConfig mediaConfig
     */
    public void setMediaConfig(String mediaConfig) {
        prefs.edit().putString(MEDIA_CONFIG_KEY, mediaConfig).commit();
    }

    /**
     * 用户头像Base64
     *
     * @param avatarPath 图片Base64
     */
    public void setUserPictureBase64(String avatarPath) {
        prefs.edit().putString(USER_PICTURE_BASE64_KEY, avatarPath).apply();
    }

    /**
     * 是否有企业成员
     */
    public boolean hasCompanyUser() {
        return prefs.getBoolean(HAS_COMPANY_USER_KEY, false);
    }

    /**
     * 隐藏分享目录
     */
    public boolean isHideShareFolder() {
        return prefs.getBoolean(HIDE_SHARE_FOLDER_KEY, false);
    }

    public void setUserCallNumber(String userCallNumber) {
        prefs.edit().putString(callNumberKey, userCallNumber).apply();
    }

    public void setUserPictureUrl(String path) {
        prefs.edit().putString(USER_PICTURE_URL_KEY, path).apply();
    }

    /**
     * Same pattern as getUrlBean: null when the key is missing, otherwise the JSON written by
     * setNationalBean decoded into a NationalResponse.
     */
    public NationalResponse getNationalBean() {
        Gson gson = new Gson();
        String nationalBeanString = prefs.getString(NATIONAL_BEAN_KEY, null);
        return gson.fromJson(nationalBeanString, NationalResponse.class);
    }

    public void setTcpSpeedupAddr(String tcpSpeedupAddr) {
        prefs.edit().putString(TCP_SPEEDUP_ADDR_KEY, tcpSpeedupAddr).apply();
    }

    /**
     * Counterpart of getIntPreference; any key string is accepted, so a misspelt key creates a new
     * entry instead of failing.
     */
    public void putIntPreference(final String key, final int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Key is userId followed directly by "isInProtectList" (user 7 gives "7isInProtectList"),
     * written with commit so it is persisted before the call returns.
     */
    public void setInProtectList(final long userId, boolean isInProtectList) {
        prefs.edit().putBoolean(userId + IN_PROTECT_LIST_KEY, isInProtectList).commit();
    }

    public void setExtension(long userId, boolean isExtension) {
        prefs.edit().putBoolean(userId + EXTENSION_KEY_SUFFIX, isExtension).apply();
    }

    public void setHasCompanyUser(long userId, boolean has) {
        prefs.edit().putBoolean(HAS_COMPANY_USER_KEY, has).apply();
    }


    public void setInitRest(long userId, boolean initRest) {
        prefs.edit().putBoolean(userId + INIT_REST_KEY_SUFFIX, initRest).apply();
    }

    public void setEnterpriseResource(long userId, boolean extension) {
        prefs.edit().putBoolean(userId + ENTERPRISE_RESOURCE_KEY_SUFFIX, extension).apply();
    }

    public boolean isPresentAdmin(long userId) {
        return prefs.getBoolean(userId + IS_PRESENT_ADMIN_KEY_SUFFIX, false);
    }

    public void setReadPraiseMessage(final long userId, boolean isRead) {
        prefs.edit().putBoolean(userId + READ_PRAISE_MESSAGE_KEY, isRead).commit();
    }

    public boolean isSuperAdmin(long userId) {
        return prefs.getBoolean(userId + IS_SUPER_ADMIN_KEY_SUFFIX, false);
    }

    /**
     * A blank or missing entry returns null rather than an empty list. The TypeToken subclass
     * carries the full List<RecentScheduleBean.DataBean> type to Gson, which a plain List.class
     * could not, so elements come back as DataBean objects and not as generic maps. A stored
     * "null" passes the blank check and still decodes to null.
     */
    public List<RecentScheduleBean.DataBean> getScheduleMeetingBeans(long userId) {
        Gson gson = new Gson();
        String scheduleMeetingBeansString = prefs.getString(userId + SCHEDULE_MEETING_BEAN_KEY_SUFFIX, null);
        if (StringUtil.isNotBlank(scheduleMeetingBeansString)) {
            return gson.fromJson(scheduleMeetingBeansString, new TypeToken<List<RecentScheduleBean.DataBean>>() {
            }.getType());
        }
       return null;
    }

    /**
     * Defaults to true, so a user with no stored value reads as needing the tip until
     * setNeedShowAddResourceTip stores false.
     */
    public boolean isNeedShowAddResourceTip(long userId) {
        return prefs.getBoolean(userId + NEED_SHOW_ADD_RESOURCE_TIP_KEY, true);
    }

    /**
     * A missing type reads as -1, which tells "never set" apart from stored values such as 0,
     * unless -1 itself was stored.
     */
    public int getEnterpriseType() {
        return prefs.getInt(ENTERPRISE_TYPE_KEY, -1);
    }

    public String getErrorCodeVersion() {
        return prefs.getString(ERROR_CODE_VERSION_KEY, "");
    }

    public void setAnonymousPhoneVerify(boolean anonymousPhoneVerify) {
        prefs.edit().putBoolean(ANONYMOUS_PHONE_VERIFY_KEY, anonymousPhoneVerify).apply();
    }

    /**
     * Counterpart of getLongPreference, which reads a missing key as 0L.
     */
    public void putLongPreference(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean isInProtectList(long userId) {
        return prefs.getBoolean(userId + IN_PROTECT_LIST_KEY, false);
    }

    public boolean isCloseCommonBanner() {
        return prefs.getBoolean(CLOSE_COMMON_BANNER_KEY, false);
    }

    public void setWaitingRoomEnabled(boolean enable) {
        prefs.edit().putBoolean(ENABLE_WAITING_ROOM_KEY, enable).commit();
    }

    public boolean isInitRest(long userId) {
        return prefs.getBoolean(userId + INIT_REST_KEY_SUFFIX, false);
    }

    public boolean isEnterpriseResource(long userId) {
        return prefs.getBoolean(userId + ENTERPRISE_RESOURCE_KEY_SUFFIX, false);
    }

    public void setPresentAdmin(long userId, boolean isPresentAdmin) {
        prefs.edit().putBoolean(userId + IS_PRESENT_ADMIN_KEY_SUFFIX, isPresentAdmin).apply();
    }

    /**
     * Defaults to true, so a user with no stored flag counts as having read the praise message;
     * for user 42 the key is "42isReadPraiseMessage".
     */
    public boolean isReadPraiseMessage(long userId) {
        return prefs.getBoolean(userId + READ_PRAISE_MESSAGE_KEY, true);
    }


    public void setSuperAdmin(long userId, boolean isSuperAdmin) {
        prefs.edit().putBoolean(userId + IS_SUPER_ADMIN_KEY_SUFFIX, isSuperAdmin).apply();
    }

    public void setUserHidePhone(boolean userHidePhone) {
        prefs.edit().putBoolean(userHidePhoneKey, userHidePhone).apply();
    }

    /**
     * Serialises with a new Gson on each call and commits; a null bean is stored as the text
     * "null", which getUrlBean turns back into null.
     */
    public void setUrlBean(UrlBean urlBean) {
        Gson gson = new Gson();
        String newUrlBean = gson.toJson(urlBean);
        prefs.edit().putString(URL_BEAN_KEY, newUrlBean).commit();
    }

    /**
     * Removes every key in the store with apply, per-user entries of all users included;
     * afterwards each getter returns its default, e.g. isWaitingRoomEnabled() gives true and
     * getEnterpriseType() gives -1.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    public void setLoginPage(boolean isLoginPage) {
        prefs.edit().putBoolean(LOGIN_PAGE_KEY, isLoginPage).apply();
    }

    public boolean isLoginPage() {
        return prefs.getBoolean(LOGIN_PAGE_KEY, false);
    }

    public void setFaceSwitch(boolean key) {
        prefs.edit().putBoolean(FACE_SWITCH_KEY, key).commit();
    }

    public void setHideShareFolder(boolean key) {
        prefs.edit().putBoolean(HIDE_SHARE_FOLDER_KEY, key).apply();
    }

    public void setOpenOrCloseFace(boolean key) {
        prefs.edit().putBoolean(OPEN_OR_CLOSE_FACE_KEY, key).commit();
    }

    public void setSchemaTokenLogin(boolean schemaTokenLogin) {
        prefs.edit().putBoolean(SCHEMA_TOKEN_LOGIN_KEY, schemaTokenLogin).apply();
    }

    public void setCloseCommonBanner(boolean closeCommonBannar) {
        prefs.edit().putBoolean(CLOSE_COMMON_BANNER_KEY, closeCommonBannar).apply();
    }

    public void setNeedShowAddResourceTip(boolean isNeed, long userId) {
        prefs.edit().putBoolean(userId + NEED_SHOW_ADD_RESOURCE_TIP_KEY, isNeed).apply();
    }

    public void setGiftPermissions(long userId, boolean giftPermissions) {
        prefs.edit().putBoolean(userId + GIFT_PERMISSIONS_KEY_SUFFIX, giftPermissions).apply();
    }

    public void setNationalBean(NationalResponse nationalBean) {
        Gson gson = new Gson();
        String newNationalBean = gson.toJson(nationalBean);
        prefs.edit().putString(NATIONAL_BEAN_KEY, newNationalBean).commit();
    }

    public void setNconsolePushAction(boolean nconsolePushAction) {
        prefs.edit().putBoolean(NCONSOLE_PUSH_ACTION_KEY, nconsolePushAction).commit();
    }

    /**
     * Stores the list as JSON under userId + "_key_schedule_meeting_bean" with commit; an empty
     * list becomes "[]" and reads back as an empty list, while null becomes "null" and reads back
     * as null.
     */
    public void setScheduleMeetingBeans(List<RecentScheduleBean.DataBean> scheduleMeetingBeans, long userId) {
        Gson gson = new Gson();
        String newScheduleMeetingBean = gson.toJson(scheduleMeetingBeans);
        prefs.edit().putString(userId + SCHEDULE_MEETING_BEAN_KEY_SUFFIX, newScheduleMeetingBean).commit();
    }

    public void setAiResource(boolean aiResource) {
        prefs.edit().putBoolean(AI_RESOURCE_KEY, aiResource).commit();
    }

    public void setEnterpriseType(int enterpriseType) {
        prefs.edit().putInt(ENTERPRISE_TYPE_KEY, enterpriseType).commit();
    }


    public boolean isAnonymousPhoneVerify() {
        return prefs.getBoolean(ANONYMOUS_PHONE_VERIFY_KEY, false);
    }

    /**
     * Takes the flag first and the userId second, like setNeedShowAddResourceTip; for user 42 the
     * key is "42key_add_resource_accept_permission".
     */
    public void setAddResourceAcceptPermission(boolean acceptPermission, long userId) {
        prefs.edit().putBoolean(userId + ADD_RESOURCE_ACCEPT_PERMISSION_KEY, acceptPermission).apply();
    }

    public boolean isAddResourceAcceptPermission(long userId) {
        return prefs.getBoolean(userId + ADD_RESOURCE_ACCEPT_PERMISSION_KEY, false);
    }

    // ---- names the callers use for the values above ----

    // The "mine" tab badge is the unread praise message (MySelfFragment marks it read).
    private static final String ENTERPRISE_PAY_KEY_SUFFIX = "_key_isEnterprisePay";
    /**
     * Global key, not per user; isAllowShowSuspension reads it with a default of true, so the
     * suspension shows until false is stored.
     */
    private static final String ALLOW_SHOW_SUSPENSION_KEY = "key_allow_show_suspension";

    /**
     * Per-user flag at userId + "_key_isEnterprisePay", e.g. "42_key_isEnterprisePay"; an unset
     * flag reads false.
     */
    public void setEnterprisePay(long userId, boolean isPay) {
        prefs.edit().putBoolean(userId + ENTERPRISE_PAY_KEY_SUFFIX, isPay).apply();
    }

    public boolean isEnterprisePay(long userId) {
        return prefs.getBoolean(userId + ENTERPRISE_PAY_KEY_SUFFIX, false);
    }

    public void setAllowShowSuspension(boolean allow) {
        prefs.edit().putBoolean(ALLOW_SHOW_SUSPENSION_KEY, allow).apply();
    }

    public boolean isAllowShowSuspension() {
        return prefs.getBoolean(ALLOW_SHOW_SUSPENSION_KEY, true);
    }
}
