/*
 * Holds the integer codes that identify kinds of business message, one public static final int per
 * kind, so callers can pass kinds around and compare them as numbers, for example as case labels
 * in a switch. The values run from 10001 to 10090, and no two constants share a value. The class
 * has no state and cannot be instantiated. The fields are compile-time constants, so Java copies
 * their values into the code that uses them: a changed number here reaches another class only
 * after that class is recompiled.
 */
package com.valvirex.dragoon.business;

public class BusinessMsg {
    /**
     * Most values rise by one in declaration order. A new constant needs a value that no other
     * constant holds, because two equal values used as case labels in the same switch will not
     * compile.
     */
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

    /**
     * The numbering skips 10016 here and 10022 a little further down; no constant in this class
     * holds either value.
     */
    public static final int UPDATE_KICKED_OUT_MSG = 10015;
    public static final int CHECK_VERIFY_CODE = 10017;
    public static final int CLEAR_NOTIFS = 10018;
    public static final int SEND_AV_CODE_RESET_PWD = 10019;
    public static final int CHANGE_PASSWORD_RESET = 10020;
    public static final int REQUEST_FAVORITIES = 10021;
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
    public static final int BIND_DEVICE_BY_CODE  = 10034;
    public static final int INVITE_FRIEND  = 10035;
    
    public static final int SYNC_FRIEND_INVITATION  = 10036;
    public static final int AGREE_FRIEND_INVITATION  = 10037;
    public static final int FETCH_SERVER_CONFIG  = 10038;
    public static final int SEND_FEEDBACK  = 10039;
    public static final int EXIT_CIRCLE  = 10040;
    
    public static final int AGREE_ADD_NEMO_REQ  = 10041;
    public static final int ADD_OR_BIND_NEMO_BY_CODE  = 10042;
    public static final int QUERY_NEMO_BY_NUMBER = 10043;
    public static final int ADD_NEMO_BY_NUMBER = 10044;
    public static final int GET_VIRTUAL_NEMO_BY_USERID = 10045;
    public static final int OPT_AUTHORITY= 10046;
    public static final int DELETE_USER_NOTIFICATION_BY_ID = 10047;
    public static final int UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED = 10048;
    
    public static final int UPLOAD_ALBUM_FILE_RESPONSE = 10049;
    public static final int UPLOAD_ALBUM_FILE = 10050;
    public static final int DELETE_ALBUM_FILE = 10051;
    public static final int DELETE_UPLOAD_FILE = 10052;
    public static final int RE_UPLOAD_ALBUM_FILE = 10053;
    public static final int QUERY_TMPKEY_REQUEST = 10054;
    public static final int DELETE_HOMELESS_RECORD_FILE = 10055;
    /**
     * Declaration order and numeric order differ in this group: 10057 is declared before 10056,
     * and 10059 before 10058. Reading the list from top to bottom is therefore not a reliable way
     * to find the highest or the next free value.
     */
    public static final int UPDATE_LOCAL_CONFIG= 10057;
    public static final int UPDATE_PROMOTION_TO_READ = 10056;
    public static final int UPDATE_DESKTOP_BADGE = 10059;
    public static final int UPDATE_SHARE_2_HAS_READ = 10058;
    
    public static final int REPORT_PROMOTION = 10060;
    public static final int SEND_PUSH_NOTIFICATION_TOKEN = 10061;
    public static final int REPORT_SHARE_EVENT = 10062;
    public static final int REPORT_OPERATION_ACTIVITY = 10063;
    public static final int GET_ADVERT_URL = 10064;
    public static final int CLIENT_HAS_NEW_VERSION = 10065;
    public static final int REPORT_UPGRADE_EVENT= 10066;
    public static final int UPLOAD_NEMO_AVATAR= 10067;
    
    public static final int REPORT_VERIFICATION_CODE= 10068;
    public static final int REPORT_APP_STATUS = 10069;
    public static final int UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ = 10070;
    public static final int UPDATE_NEW_FEATURE = 10071;
    public static final int BROADCAST_LOCATION = 10072;
    public static final int REQUEST_CMR_SHARE_URL= 10073;
    public static final int QUERY_CALLURL_INFO_BY_NUMBER = 10074;
    
    public static final int CHECK_ROOM_PWD = 10075;
    public static final int SAVE_CALL_RECORD= 10076;
    public static final int REPORT_CMR_SHARE= 10077;
    public static final int REQUEST_SYNC_ENTERPRISE_CONTACT= 10078;
    public static final int CHANGE_MANAGER= 10079;
    public static final int QUERY_USER_CMR= 10080;
    public static final int CHECK_NEMO_PWD= 10081;
    
    public static final int HANDUP = 10082;
    public static final int DELETE_CMR_VOD_FILE= 10083;
    public static final int CHECK_RECORDING_PERMISSION= 10084;
    public static final int CHECK_RECORDING_STORAGE= 10085;
    public static final int END_SPEECH= 10086;
    public static final int UPDATE_CMR_VOD_2_HAS_READ= 10087;
    public static final int RENAME_RECORD_FILE= 10088;
    public static final int QUERY_LIVE_AUDIENCE_COUNT = 10089;
    /**
     * HANDDOWN holds 10090, the highest value in the class, so the next free value above the whole
     * range is 10091.
     */
    public static final int HANDDOWN = 10090;

    /**
     * The private constructor stops instances from being created, so the class is used only
     * through its static constants.
     */
    private BusinessMsg() {}
}
