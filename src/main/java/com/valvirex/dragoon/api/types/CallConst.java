/*
 * Shared string keys used to pass call data between components. Interface fields are implicitly
 * public static final. As compile-time constants, their values are copied into every class that
 * reads them, so changing a value requires rebuilding those classes. Each value in this list is
 * distinct, so no two keys collide in one map or bundle.
 */
package com.valvirex.dragoon.api.types;

/**
 * 
 * 定义常用的key.
 * 
 */
public interface CallConst {
    String KEY_DEBUG_NOCC = "nocallcontrol";

    String KEY_MESSAGE = "message";

    /**
     * 通话的配置项
     */
    String KEY_CONFIG = "config";

    String KEY_CALL_OTHER = "callOther";

    String KEY_CALL_URILIST = "urilist";

    /**
     * KEY_CALLMODE's value is all lower case while KEY_MEDIATYPE's is camel case; Java string
     * comparison is case-sensitive, so only the exact literals here match.
     */
    String KEY_CALLMODE = "callmode";
    String KEY_MEDIATYPE = "mediaType";

    String KEY_ADDRESS = "address";

    String KEY_ENABLED = "enabled";

    /**
     * 是否是替换电话
     */
    String KEY_CALL_IS_REPLACE = "isReplace";

    /**
     * KEY_CALL_ID and KEY_CALL_INDEX are separate keys with different values, so a value stored
     * under one is not found under the other.
     */
    String KEY_CALL_ID = "callId";

    String KEY_UPLOAD_COMMENTS = "uploadComments";

    String KEY_URI = "uri";

    String KEY_LOCALTYPE = "localType";

    String KEY_APPEND = "append";

    String KEY_VALUE = "value";

    String KEY_NAME = "name";
    String KEY_MUTE_FROM_CONF_MG = "isMuteFromConfMg";

    String KEY_PART_ID = "participantId";

    String KEY_VIDEO_STATUS_CHANGE = "videoStatus";

    String KEY_CONTROL_URI = "controlUri";

    String KEY_CALL_INDEX = "callIndex";

    String KEY_OLD_CALL_INDEX = "oldCallIndex";

    String KEY_CALL_INFO = "callInfo";

    String KEY_EXCEPTION = "exception";

    String KEY_CALL_EVENT_CONTENT = "content";

    String KEY_CALL_EVENT_TYPE = "callEventType";

    String KEY_CALLER_NUMBER = "caller_number";

    /**
     * NTF_VIDEOSTREAMREQUEST value
     */
    String KEY_REQUESTS = "videoStreamRequests";
    /**
     * These four values are bare words with no stream prefix, so within one container each can
     * hold only a single entry.
     */
    String KEY_SSRC = "ssrc";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_FRAMERATE = "framerate";

    /**
     * KEY_PEERTYPE VALUE
     */
    String KEY_PEERTYPE = "peertype";

    /**
     * The values are the bare words command and angle, without the fecc part of the constant
     * names.
     */
    String KEY_FECC_COMMAND = "command";

    String KEY_FECC_ANGLE = "angle";

    String KEY_MUTE_STATUS_LIST = "muteStatus_list";

    String KEY_IS_SUCCESS = "isSuccess";

    String KEY_ROSTER_INFO = "rosterInfo";

    String KEY_LAYOUTINFOS = "layoutInfos";

    String KEY_HOWLING_DETECTED = "howlingDetected";

    String KEY_AUDIO_EVENT = "audioEvent";

    String KEY_AUDIO_FEATURE = "audioFeature";

    String KEY_REASON = "reason";

    String KEY_ISLANDSCAPE = "isLandscape";

    /**
     * 视频展示模式
     */
    String KEY_LAYOUT_MODE = "layoutMode";

    /**
     * 偏移量
     */
    String KEY_OFFSET = "layoutOffset";

    /**
     * 当前显示文档
     */
    String KEY_LAYOUT_SHOW_CONTENT = "isShowContent";

    /**
     * 呼叫请求响应
     */
    String KEY_PREPARE_CALL_RESULT = "prepareCallResult";

    /**
     * 会议号
     */
    String KEY_MEETING_ID = "meetingId";

    /**
     * 软终端号码
     */
    String KEY_TEL = "tel";
    /**
     * 硬终端号码
     */
    String KEY_PHONE = "phone";

    /**
     * 当前版本号
     */
    String KEY_SW_VERSION = "swVersion";

    /**
     * 当前房间号
     */
    String KEY_ROOM_NUMBER = "roomNumber";

    /**
     * 当前房间密码
     */
    String KEY_ROOM_PWD = "roomPwd";

    /**
     * 鸣笛type
     */
    String KEY_BUZZER_STATE = "isPlay";
    /**
     * 鸣笛的音频资源名
     */
    String KEY_BUZZER_NAME = "filePath";

    /**
     * uploadFileType值
     */
    String KEY_UPLOAD_FILE_TYPE = "uploadFileType";

    String KEY_STATE = "state";

    /**
     * 内容共享客户端id
     */
    String KEY_CONTENT_CLIENT_ID = "contentClientId";

    String KEY_CALL_FROM_BG = "callFromBg";

    /**
     * The value starts with a capital letter, unlike most of the keys around it.
     */
    String KEY_CALLEE_STATE_INFO = "CalleeStateInfo";

    String KEY_ID = "id";

    /**
     * 内容共享值
     */
    String KEY_CONTENT_STATE = "contentState";

    String KEY_IS_CALLER = "isCaller";

    String KEY_IS_MUTE = "isMute";

    String KEY_SOURCE_ID = "sourceId";
    
    String KEY_REMOTE_URI = "remoteUri";

    String KEY_CALL_IS_VIRTUAL_CONFERENCE = "isVirtualConference";
    String KEY_CALL_IS_SVC_OR_HARD = "isSvcOrHard";

    String KEY_CALL_VIRTUAL_CONFERENCE_NAME = "virtualConferenceName";

    /**
     * 收分享内容的相关参数
     */
    String KEY_CONTENT_RESTURL = "contentRestURL";
    /**
     * The value is kept exactly as written; readers and writers both going through this constant
     * keeps them in step.
     */
    String KEY_CONTENT_IS_THUMBNAIL = "isTnumbnail";
    String KEY_CONTENT_THUMB_NAIL = "contentThumbNail";
    /* 内容共享资源的唯一标识 */
    String KEY_CONTENT_RESOURCE_ID = "contentResourceId";
    String KEY_CONTENT_KEY = "contentKey";

    String KEY_UI_RESOURCES = "layoutUIResources";
}
