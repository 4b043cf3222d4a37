/*
 * Defines another set of string key constants, mostly snake_case, plus a few notification keys; as
 * annotation-type fields they are implicitly public static final and inlined at compile time. Some
 * names match CallConst with the same value and others with a different one, so the two sets
 * aren't interchangeable.
 */
package io.jalrovik.rtc.internal.model.define;

public @interface Constants {
    /**
     * KEY_IM_NOTIFICATION_TYPE's value "type" equals CallConst.KEY_TYPE, and "value" below equals
     * CallConst.KEY_VALUE.
     */
    public static final String KEY_IM_NOTIFICATION_TYPE = "type";
    public static final String KEY_IM_NOTIFICATION_CALL_INDEX = "index"; //string
    public static final String KEY_IM_NOTIFICATION_VALUE = "value";


    public static final String KEY_STATE = "state";
    public static final String KEY_REASON = "reason";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_VC_NUMBER = "vc_number";
    /**
     * KEY_PASSWORD and KEY_CALL_PASSWORD both hold "password", so they address one entry.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CALLER_NUMBER = "caller_number";
    public static final String KEY_CALL_APPEND = "append";
    public static final String KEY_LIVE_NID = "live_id";
    public static final String KEY_CALL_INDEX = "call_index";
    /**
     * "call_number", "meeting_id", "call_uri", "remote_uri" and "call_exception" differ from
     * CallConst's "CallNumber", "meetingId", "callUri", "remoteUri" and "callException".
     */
    public static final String KEY_CALL_NUMBER = "call_number";
    public static final String KEY_CALLEE_URI = "callee_uri";
    public static final String KEY_MEETING_ID = "meeting_id";
    public static final String KEY_CALL_PASSWORD = "password";
    public static final String KEY_CALL_ALIAS = "callee_uri_alias";
    public static final String KEY_CALL_URI = "call_uri";
    public static final String KEY_CALL_EXCEPTION = "call_exception";
    public static final String KEY_NEW_CALL_TYPE = "newCallType";
    public static final String KEY_REMOTE_URI = "remote_uri";
    public static final String KEY_CALL_MODE = "call_mode";
    /**
     * The mic and video mute keys are separate strings; neither equals CallConst.KEY_IS_MUTE
     * ("isMute").
     */
    public static final String KEY_CALL_MIC_MUTE = "call_mic_mute";
    public static final String KEY_CALL_VIDEO_MUTE = "call_video_mute";
    public static final String KEY_CALL_MONITOR = "call_monitor";
    public static final String KEY_SHARE_TYPE = "share_type";
    public static final String KEY_SHARE_MODE = "share_mode";
    public static final String KEY_WHITEBOARD_DATA = "whiteboardData";
    /**
     * Holds "callIndex", the same as CallConst.KEY_CALLINDEX, not "call_index" as KEY_CALL_INDEX
     * does.
     */
    public static final String KEY_WHITEBOARD_INDEX = "callIndex";
    public static final String KEY_WHITEBOARD_REASON = "whiteboardReason";
    public static final String KEY_AIFACE_RECV = "aiface_recv";        //AI场景,对端是否能接收AI信息
    public static final String KEY_MEETING_HOST_PWD = "meeting_host_pwd";
    public static final String KEY_COMMON_STR = "common_str";
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_LOCALFACE_DETECTED = "localface_detected";    //检测到人脸，针对本地ai检测roi
    public static final String KEY_MEETING_SEND_DTMF_URI = "meeting_send_dtmf_uri";    //用户号码
    public static final String KEY_MEETING_SEND_DTMF_KEY = "meeting_send_dtmf_key";    //用户按键
    public static final String KEY_MEETING_SEND_DTMF_INDEX = "meeting_send_dtmf_index";    //呼叫索引
    public static final String KEY_VIDEO_EFFECT_TYPE = "video_effect_type";   //美颜	开关
    public static final String KEY_VIDEO_EFFECT_LEVEL = "video_effect_level";  //美颜	值
    //虚拟背景
    public static final String KEY_VIDEO_VIRTUAL_BG_MODE = "video_virtual_bg_mode";
    public static final String KEY_VIDEO_VIRTUAL_BG_IMG = "video_virtual_bg_img";
    /**
     * These three share their values with the same names in CallConst.
     */
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_SOURCE_KEY = "datasourceKey";
    public static final String KEY_SCHEDULED_EVENTID = "scheduledEventId";
}
