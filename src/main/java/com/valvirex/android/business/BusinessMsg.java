/*
 * Integer codes that identify business requests and events, all distinct and in the range 10001 to
 * 10149. The values 10016, 10022, 10101 and 10133 are not assigned. The class holds only
 * constants, and its private constructor keeps it from being instantiated.
 */
package com.valvirex.android.business;

public class BusinessMsg {
    /**
     * No instances are needed because every member is a static constant.
     */
    private BusinessMsg() {
    }

    public static final int LOGIN = 10001;
    public static final int LOGOUT = 10002;
    public static final int SEND_ACTIVATION_CODE = 10003;
    public static final int REGISTER = 10004;
    public static final int QUERY_USER = 10005;
    public static final int ADD_FRIEND = 10006;
    public static final int REMOVE_FRIEND = 10007;
    public static final int AGREE_FRIEND_REQ = 10008;
    public static final int UNITED_MSGS_HAS_READ = 10009;
    public static final int BIND_DEVICE = 10010;
    public static final int UN_BIND_DEVICE = 10011;
    public static final int UPDATE_DISPLAY_NAME = 10012;
    public static final int CHANGE_PASSWORD = 10013;
    public static final int UPLOAD_PROFILE_PICTURE = 10014;
    public static final int UPDATE_KICKED_OUT_MSG = 10015;
    /**
     * 10016 is skipped, so the numbering jumps from UPDATE_KICKED_OUT_MSG to this code.
     */
    public static final int CHECK_VERIFY_CODE = 10017;
    public static final int CLEAR_NOTIFS = 10018;
    public static final int SEND_AV_CODE_RESET_PWD = 10019;
    public static final int CHANGE_PASSWORD_RESET = 10020;
    public static final int REQUEST_FAVORITIES = 10021;
    /**
     * 10022 is skipped between REQUEST_FAVORITIES and this code.
     */
    public static final int MARK_KEY_EVENT_PLAYED = 10023;
    public static final int UPDATE_NEMO_CIRCLE = 10024;
    public static final int DELETE_RECORD_FILE = 10025;
    public static final int ADD_CIRCLE_MEMBER = 10026;
    public static final int DELETE_CIRCLE_MEMBER = 10027;
    public static final int GEN_VOD_PUBLIC_URL = 10028;
    public static final int UPDATE_NEMO_NAME = 10029;
    public static final int REMOVE_VOD_PUBLIC_URL = 10030;
    public static final int REMOVE_METADATA = 10031;
    public static final int UPDATE_FAVORITIES_NAME = 10032;
    public static final int UPDATE_USERDEVICE_CONFIG = 10033;
    public static final int BIND_DEVICE_BY_CODE = 10034;
    public static final int INVITE_FRIEND = 10035;
    public static final int SYNC_FRIEND_INVITATION = 10036;
    public static final int AGREE_FRIEND_INVITATION = 10037;
    public static final int FETCH_SERVER_CONFIG = 10038;
    public static final int SEND_FEEDBACK = 10039;
    public static final int EXIT_CIRCLE = 10040;
    public static final int AGREE_ADD_NEMO_REQ = 10041;
    public static final int ADD_OR_BIND_NEMO_BY_CODE = 10042;
    public static final int QUERY_NEMO_BY_NUMBER = 10043;
    public static final int ADD_NEMO_BY_NUMBER = 10044;
    public static final int GET_VIRTUAL_NEMO_BY_USERID = 10045;
    public static final int OPT_AUTHORITY = 10046;
    public static final int DELETE_USER_NOTIFICATION_BY_ID = 10047;
    public static final int UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED = 10048;
    /**
     * The response code 10049 sits below the request code 10050, so ordering by value does not
     * match ordering by declaration. The upload manager in this package sends its own codes 4201
     * and 4203 rather than these.
     */
    public static final int UPLOAD_ALBUM_FILE = 10050;
    public static final int UPLOAD_ALBUM_FILE_RESPONSE = 10049;
    public static final int DELETE_ALBUM_FILE = 10051;
    public static final int DELETE_UPLOAD_FILE = 10052;
    public static final int RE_UPLOAD_ALBUM_FILE = 10053;
    public static final int QUERY_TMPKEY_REQUEST = 10054;
    public static final int DELETE_HOMELESS_RECORD_FILE = 10055;
    public static final int UPDATE_PROMOTION_TO_READ = 10056;
    public static final int UPDATE_LOCAL_CONFIG = 10057;
    public static final int UPDATE_SHARE_2_HAS_READ = 10058;
    public static final int UPDATE_DESKTOP_BADGE = 10059;
    public static final int REPORT_PROMOTION = 10060;
    public static final int SEND_PUSH_NOTIFICATION_TOKEN = 10061;
    public static final int REPORT_SHARE_EVENT = 10062;
    public static final int REPORT_OPERATION_ACTIVITY = 10063;
    public static final int GET_ADVERT_URL = 10064;
    public static final int CLIENT_HAS_NEW_VERSION = 10065;
    public static final int REPORT_UPGRADE_EVENT = 10066;
    public static final int UPLOAD_NEMO_AVATAR = 10067;
    public static final int REPORT_VERIFICATION_CODE = 10068;
    public static final int REPORT_APP_STATUS = 10069;
    public static final int UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ = 10070;
    public static final int UPDATE_NEW_FEATURE = 10071;
    public static final int BROADCAST_LOCATION = 10072;
    public static final int REQUEST_CMR_SHARE_URL = 10073;
    public static final int QUERY_CALLURL_INFO_BY_NUMBER = 10074;
    public static final int CHECK_ROOM_PWD = 10075;
    public static final int SAVE_CALL_RECORD = 10076;
    public static final int REPORT_CMR_SHARE = 10077;
    public static final int REQUEST_SYNC_ENTERPRISE_CONTACT = 10078;
    public static final int CHANGE_MANAGER = 10079;
    public static final int QUERY_USER_CMR = 10080;
    public static final int CHECK_NEMO_PWD = 10081;
    public static final int HANDUP = 10082;
    public static final int DELETE_CMR_VOD_FILE = 10083;
    public static final int CHECK_RECORDING_PERMISSION = 10084;
    public static final int CHECK_RECORDING_STORAGE = 10085;
    public static final int END_SPEECH = 10086;
    public static final int UPDATE_CMR_VOD_2_HAS_READ = 10087;
    public static final int RENAME_RECORD_FILE = 10088;
    public static final int QUERY_LIVE_AUDIENCE_COUNT = 10089;
    public static final int HANDDOWN = 10090;
    public static final int ANONYMOUS_LOGIN = 10091;
    public static final int ANONYMOUS_LOGOUT = 10092;
    public static final int BIND_EMAIL = 10093;
    public static final int DOWNLOAD_CONTACT_ZIP_FILE = 10094;
    public static final int UPDATE_SOCKET_DATA = 10095;
    public static final int QUERY_CALLURL_INFO_BY_REMOTEURL = 10096;
    public static final int SIGN = 10097;
    public static final int REMOTE_HANGUP = 10098;
    public static final int NOTICE_ENDMEETING = 10099;
    public static final int ANONYMOUS_REMOTE_LOGOUT = 10100;
    /**
     * 10101 is skipped after ANONYMOUS_REMOTE_LOGOUT.
     */
    public static final int QUERY_HANGUP_RESPONSE = 10102;
    public static final int REPORT_USRE_ACTION = 10103;
    public static final int USRE_ACTION_ACCEPT_INCOMMINGCALL = 10104;
    public static final int USER_CREATE_ENTERPRISE = 10105;
    public static final int USER_NEWS_MESSAGE = 10106;
    public static final int LOCAL_LOGOUT = 10107;
    public static final int GET_NC20_DEVICE_INFO = 10108;
    public static final int BIND_NC20_DEVICE_ENTERPRISE = 10109;
    public static final int OAUTH_LOGIN = 10110;
    public static final int WECHAT_LOGIN = 10111;
    public static final int WECHAT_BIND_PHONE = 10112;
    public static final int GET_ENTERPRISE_MEETING_ROOM_INFO = 10113;
    public static final int SCHEDULEDMEETINGS = 10114;
    public static final int MEETINGCHARGE = 10115;

    /**
     * From here the codes continue in order from 10116 with no gap until 10133.
     */
    public static final int DEALER = 10116;
    public static final int SUPERADMIN = 10117;
    public static final int PRICETICKETS = 10118;
    public static final int PRESETADMIN = 10119;
    public static final int NATIONAL_ACTIVE = 10120;
    public static final int SCAN_LOGIN = 10121;
    public static final int ACTION_SCAN_LOGIN = 10122;
    // 短信验证码登录
    public static final int ACTION_SMS_CODE_LOGIN = 10123;
    // 注册并登录
    public static final int ACTION_REGIST_LOGIN = 10124;
    public static final int GET_ENTERPRISE_AI_CFG = 10125;
    public static final int EPIDEMIC_GIVE = 10126;

    public static final int MEETING_COUNT = 10127;
    public static final int OVER_MEETING = 10128;
    public static final int AGGREGATION_CLIENT = 10129;
    public static final int IM_CONTROL_PWD = 10130;
    public static final int CHECK_MEETING_PWD = 10131;
    public static final int GET_CHAT_PERMISSION = 10132;

    /**
     * 10133 is skipped between GET_CHAT_PERMISSION and this code.
     */
    public static final int SCHEMA_TOKEN_LOGIN = 10134;
    // 匿名电话号码核验
    public static final int ACTION_ANONYMOUS_PHONE_VERIFY = 10135;

    public static final int ACTION_QUERT_ENTERPRISE_CONFIG = 10136;

    //检查当前登录用户是否能注销
    public static final int ACCOUNT_DELETE_USER_CHECK = 10137;
    //检查注销权限
    public static final int ACCOUNT_DELETE_PERMISSION_CHECK = 10138;
    //判断密码是否正确
    public static final int ACCOUNT_DELETE_PASSWORD_CHECK = 10139;
    //删除帐号
    public static final int ACCOUNT_DELETE = 10140;

    public static final int INVITE_IPC_MEETING = 10141;
    public static final int DEFAULT_EMOJI = 10142;
    public static final int MEETING_HOST_OWNER = 10143;
    public static final int BACK_DEFAULT_MEETING = 10144;

    public static final int GET_CONFLICT_INFO = 10145;
    public static final int FINISHI_CONFLICT_INFO = 10146;
    public static final int GET_SCHEDULED_INFO = 10147;
    public static final int LOGIN_ENCODE = 10148;
    /**
     * The highest code in use, so the next free value after the current list is 10150; a new code
     * must differ from every value above.
     */
    public static final int FACE_RECOGNIZE_ENABLE = 10149;

}
