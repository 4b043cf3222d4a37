/*
 * Holds string constants shared across the code; a class reads them as PerferConstant.NAME or
 * inherits them by implementing the interface.
 */
package com.valvirex.android.utils;

public interface PerferConstant {

    public static final String UPLOAD_PROFILE_PICTURE = "uploadprofilepicture";
    public static final String SHOW_NEMO_DIAL_BADGE =  "shownemodialbadge";
    public static final String SECURITY_KEY = "securityKey";
    public static final String LOGIN_MODE = "loginMode";
    public static final String LOGIN_VALUE_SSO = "loginModeSSO";
    public static final String LOGIN_VALUE_XY = "loginModeXy";
    public static final String LOGIN_VALUE_WECHAT = "loginModeWeChat";
    public static final String LOGIN_VALUE_OTHER = "loginModeOther";
    public static final String LOGIN_KEY_WECHAT = "loginWeChat";
    public static final String LOGIN_KEY_OTHER = "loginOther";
    //匿名会议登录标记
    public static final String LOGIN_KEY_ANONYMOUT_LOGINMEETING = "AnonymousLoginMeeting";
    public static final String NEW_FEATURE = "newfeature";
    public static final String SCROLL_MONITOER_PICTURE = "scrollhelperpicture";
    public static final String CLOUD_MEETING_NUMBER = "cloudMeetingNumber";
    public static final String IS_USERDB_CREATED_BEFORE_LOGIN = "isUserDbCreatedBeforeLogin";

    /**
     * Interface fields are implicitly public, static and final, so this constant has the same
     * modifiers as the others even without writing them.
     */
    String XIAOYU_TAB_USER_GUIDE = "xiaoyu_tab_user_guide";

}
