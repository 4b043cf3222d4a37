/*
 * Defines configuration keys as interface constants, which Java makes implicitly public, static
 * and final. Because each value is a compile-time constant, callers inline the literal, so
 * changing a value takes effect only after the code using it is recompiled. The keys fall into
 * names starting with show, enable or allow, keys for text, numbers and URLs, and nested
 * interfaces of further keys named after top-level keys such as ALLOW_LOGIN_TYPE and
 * MEETING_SHARE_MODE. Only the quoted value counts at lookup, and several values differ from their
 * constant names.
 */
package com.valvirex.android.utils.config;

public interface UiConfigKey {

    String PRIVACY_LICENSE_URL = "privacyLicenseUrl";
    String SERVICE_LICENSE_URL = "serviceLicenseUrl";
    String COMPANY_NAME = "companyName";
    String COMPANY_SIMPLE_NAME = "companySimpleName";
    String COMPANY_ENGLISH_NAME = "companyEnglishName";
    String COMPANY_ENGLISH_SIMPLE_NAME = "companyEnglishSimpleName";

    String HOST = "host";
    String HTTPS_PORT = "httpsPort";
    String HTTP_PORT = "httpPort";
    String SHOW_SHARE_LINK = "showShareLink";
    String SHOW_NET_TEST = "showNetTest";
    String SHOW_USER_GUIDE = "showUserGuide";
    String SHOW_APP_UPGRADE = "showAppUpgrade";
    String SHOW_FECC = "showFecc";
    String SHOW_FEED_BACK = "showFeedBack";
    String SHOW_CHANGE_PASSWORD = "showChangePassword";
    /**
     * The constant name says THIRD_PART, but the value reads allowThirdCountLogin, and the value
     * is what a lookup must match.
     */
    String ALLOW_THIRD_PART_LOGIN = "allowThirdCountLogin";
    String ALLOW_CONTACT_INVITE_MEMBER = "allowContactInviteMember";
    String ALLOW_ANONYMOUS_CONFERENCE = "allowAnonymousConference";
    String SHOW_SHARE_CONFIG = "showShareConfig";
    String SHOW_INVITE_MEETING = "showInviteMeeting";
    String SHOW_SERVER_CONFIG = "showServerConfig";
    String SHOW_LOGIN_FORGOT_PWD = "showLoginForgotPwd";
    String SHOW_CONTENT_ONLY = "showContentOnly";

    String SHOW_CALENDAR = "showCalendar";
    String SHOW_CONTACT = "showContact";
    String SHOW_MINE_ABOUT = "showMineAbout";
    String SHOW_MINE_COURSE = "showMineCourse";
    String SHOW_MINE_CMR_UPGRADE = "showMineCmrUpgrade";
    String SHOW_SCAN = "showScan";
    String SHOW_CREATE_MEETING = "showCreateMeeting";
    /**
     * The value is showKeyboard with a lowercase b, so the underscore in KEY_BOARD has no
     * counterpart in the string.
     */
    String SHOW_KEY_BOARD = "showKeyboard";
    String SHOW_NOTIFICATION_BELL_ICON = "showNotificationBellIcon";
    /**
     * These five permission-named show keys pair by name with the five description keys below, for
     * example SHOW_SYS_CALL_PER with SYS_CALL_DESC.
     */
    String SHOW_SYS_CALL_PER = "showSysCallPer";
    String SHOW_SYS_AUDIO_PER = "showSysAudioPer";
    String SHOW_SYS_VIDEO_PER = "showSysVideoPer";
    String SHOW_SYS_CALENDAR_PER = "showSysCalendarPer";
    String SHOW_SYS_ALBUM_PER = "showSysAlbumPer";
    String SHOW_CHAT = "showChat";
    String SHOW_MAIL_BOX = "showMailbox";
    String SHOW_ABOUT_PRIVACY = "showAboutPrivacy";

    String SYS_CALL_DESC = "sysCallDesc";
    String SYS_AUDIO_DESC = "sysAudioDesc";
    String SYS_VIDEO_DESC = "sysVideoDesc";
    String SYS_CALENDAR_DESC = "sysCalendarDesc";
    String SYS_ALBUM_DESC = "sysAlbumDesc";

    /**
     * One show key plus a number key and a description key. The video group at SHOW_SERVICE_VIDEO
     * follows the same pattern, but without a description key.
     */
    String SHOW_SERVICE_PHONE = "showServicePhone";
    String SERVICE_PHONE_NUMBER = "servicePhoneNumber";
    String SERVICE_PHONE_DESC = "servicePhoneDesc";

    String SHOW_SERVICE_188 = "showService188";
    String SHOW_SERVICE_VIDEO = "showServiceVideo";
    String SERVICE_VIDEO_NUMBER = "serviceVideoNumber";

    String SHOW_FOLDER = "showFolder";

    String SHOW_GUIDE_CALL_PAGE = "showGuideCallPage";
    String SHOW_GUIDE_CALL_LAYER = "showGuideCallLayer";

    String SHOW_MEETING_CAPTURE = "showMeetingCapture";

    String SHOW_MEETING_SHARE = "showMeetingShare";

    String SHOW_MEETING_SHARE_SHORT_CUT = "showMeetingShareShortcut";

    String SHOW_MEETING_SHARE_SCREEN = "showMeetingShareScreen";

    String SHOW_MEETING_SHARE_WHITEBOARD = "showMeetingShareWhiteBoard";

    String SHOW_MEETING_SHARE_IMG = "showMeetingShareImg";

    String SHOW_HOST_MEETING = "showHostMeeting";

    String SHOW_CHAIRMAN_MODE = "showChairmanMode";

    String SHOW_MONITOR_RECORD = "showMonitorRecord";

    String SHOW_MEETING_RECORD = "showMeetingRecord";

    String SHOW_LIVE_RECORD = "showLiveRecord";

    /**
     * Named CLOUD_REGISTER, but the stored string is showCloudResource.
     */
    String SHOW_CLOUD_REGISTER = "showCloudResource";

    String SHOW_LICENSE_INFO_TYPE = "showLicenseInfoType";

    String SHOW_LICENSE_INFO = "showLicenseInfo";
    String LICENSE_DIALOG_CONTENT = "licenseDialogContent";

    String SHOW_COPY_RIGHT = "showCopyRightInfo";

    String COPY_RIGHT_CONTENT_TYPE = "copyRightContentType";
    String COPY_RIGHT_CONTENT = "copyRightContent";

    String ENABLE_SHARE_LIVE = "enableShareLive";
    String ENABLE_LIVE = "enableLive";
    String ENABLE_SHARE_MEETING_CAPTURE_SHARE = "enableShareMeetingCaptureShare";
    String ENABLE_MEETING_CAPTURE_WATER_MARK = "enableMeetingCaptureWaterMark";
    /**
     * The value is showPrivacyManage, without the trailing r of the constant name.
     */
    String SHOW_PRIVACY_MANAGER = "showPrivacyManage";
    String UI_CONFIG_LOGIN = "loginConfig";
    /**
     * UI_CONFIG_SETTINGS maps to aboutConfig, not to a settings-named string.
     */
    String UI_CONFIG_SETTINGS = "aboutConfig";
    String ENABLE_MEETING_SHARE = "enableMeetingShare";
    String JOIN_MEETING_SETTING = "joinMeetingSetting";
    String MEETING_SHARE_MODE = "meetingShareMode";
    String ALLOW_PSTN_CALL = "allowPstnCall";
    String SHOW_LICENSE_DIALOG_3SDK_DIR = "showLicenseDialog3SdkDir";
    String SHOW_LICENSE_DIALOG_3SHARED_INFO = "showLicenseDialog3SharedInfo";
    String SHOW_LICENSE_DIALOG_CHILDREN = "showLicenseDialogChildren";

    String LICENSE_DIALOG_3SDK_DIR_URL = "licenseDialog3SdkDirUrl";
    String LICENSE_DIALOG_3SHARED_INFO_URL = "licenseDialog3SharedInfoUrl";
    String LICENSE_DIALOG_CHILDREN_URL = "licenseDialogChildrenUrl";
    String ALLOW_LOGIN_TYPE = "allowLoginType";
    String SHOW_MEETING_QR_MODEL = "showMeetingQRModel";
    String SHOW_DELETE_ACCOUNT = "showDeleteAccount";
    String DELETE_ACCOUNT_SERVICE_NUMBER = "deleteAccountServiceNumber";
    String ALLOW_REGISTER_ACCOUNT = "allowRegisterAccount";

    String ENABLE_SHARE_FOLDER = "enableShareFolder";
    String MEETING_QR_EXT_ICON = "meetingQRExtIcon";
    String MEETING_QR_SCAN_PROMPT = "meetingQRScanPrompt";
    String MEETING_QR_LOGO = "meetingQRLogo";
    /**
     * The value virtualBgConfigImgScope is longer than the constant name, and
     * VIRTUAL_BG_IMG_CONFIG below maps to virtualBgImageList.
     */
    String VIRTUAL_BG_SCOPE = "virtualBgConfigImgScope";
    String SHOW_VIRTUAL_BACKGROUND = "showVirtualBackground";
    String ENABLE_MEETING_QR_RESOURCE = "enableMeetingQRResouce";
    String ENABLE_MAIN_CREATE_MEETING = "enableMainCreateMeeting";

    String VIRTUAL_BG_IMG_CONFIG = "virtualBgImageList";
    String SHOW_GUIDE_AFTER_REGISTER = "showGuideAfterRegister";

    String LIVE_ABOUT_BUTTON_TEXT = "liveAboutButtonText";
    String LIVE_ABOUT_BUTTON_URL = "liveAboutButtonUrl";
    String SHOW_LIVE_ABOUT_BUTTON = "showLiveAboutButton";
    /**
     * UPGRADE_LINK is stored as androidAddress, and the next key is androidUpgrade, a different
     * string from SHOW_APP_UPGRADE's showAppUpgrade.
     */
    String UPGRADE_LINK = "androidAddress";
    String SHOW_APP_ANDROID_UPGRADE = "androidUpgrade";
    String SHOW_ENTERPRISE_RANK = "showEnterpriseRank";
    String SHOW_OWNED_ENTERPRISE = "showOwnedEnterprise";
    String SHOW_OPERATE_FOLDER = "showOperateFolder";

    /**
     * Nested interfaces are implicitly static, so their keys are reached as
     * UiConfigKey.AllowLoginType.ACCOUNT_PASSWORD_LOGIN without any instance.
     */
    interface AllowLoginType {
        String ACCOUNT_PASSWORD_LOGIN = "allowAccountPasswordLogin";
        String VERIFICATION_LOGIN = "allowVerificationLogin";
    }

    interface JoinMeetingSetting {
        String SHOW_MEETING_NEMO_INVITE = "showMeetingNemoInviteUrl";
        String SHOW_MEETING_PSTN_INVITE = "showMeetingPhoneInviteUrl";
    }

    /**
     * Seven keys, each formed from enableShareMeetingBy plus a channel suffix, grouped under the
     * name of the top-level MEETING_SHARE_MODE key.
     */
    interface MeetingShareMode {
        String COPY = "enableShareMeetingByCOPY";
        String DD = "enableShareMeetingByDD";
        String QYWX = "enableShareMeetingByQYWX";
        String SMS = "enableShareMeetingBySMS";
        String WX = "enableShareMeetingByWX";
        String QRCODE = "enableShareMeetingByQRCode";
        String EMAIL = "enableShareMeetingByEMAIL";
    }

    interface ShowMeetingQRModel {
        String SHOW_MEETING_QR_ALBUM = "showMeetingQRAlbum";
        String SHOW_MEETING_QR_WX = "showMeetingQRWX";
    }

    interface ShowLicenseInfoType {
        String CUSTOM_LICENSE_INFO = "useCustomLicenseInfo";
    }

    interface CopyrightContentType{
        String CUSTOM_COPYRIGHT = "customCopyRight";
    }

}
