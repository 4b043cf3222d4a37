/*
 * Collects string constants for calls: two call-type values and a long run of KEY_ names whose
 * values are camelCase, snake_case or mixed-case strings. As compile-time constants in an
 * annotation type, they are implicitly public static final, and their values are inlined into any
 * code that reads them, so changing a value means recompiling that code. Several names share one
 * value, and many differ in spelling or separator from like-named keys in Constants, so readers
 * and writers must use the exact same string.
 */
package io.jalrovik.rtc.internal.model.define;

public @interface CallConst {
    /**
     * CALL_TYPE_PSTN and CALL_TYPE_AUDIO_VIDEO are values, not key names;
     * CALL_TYPE_PSTN.equals(type) is false for "pstn" because String equality is case-sensitive.
     */
    public static final String CALL_TYPE_PSTN = "PSTN";
    public static final String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";

    /**
     * "DisplayName" differs only in case from KEY_DISPLAYNAME's "displayname", so the two read and
     * write separate entries.
     */
    public static final String KEY_CALL_DISPLAYNAME = "DisplayName";
    /**
     * "CallNumber" is not the same string as Constants.KEY_CALL_NUMBER, which is "call_number"; a
     * value stored under one is not found under the other.
     */
    public static final String KEY_CALL_NUMBER = "CallNumber";
    public static final String KEY_CALL_TYPE = "CallType";
    public static final String KEY_REGISTRATION_ID = "RegistrationId";			//当前记录对应的注册ID
    /**
     * Pairs with KEY_OLD_CALL_INDEX ("oldCallIndex"); both are distinct from KEY_CALLINDEX and
     * KEY_CALL_INDEX.
     */
    public static final String KEY_NEW_CALL_INDEX = "newCallIndex";
    public static final String KEY_CALLSESSION_STATE = "callsession_state";					//callsession状态
    public static final String KEY_CALL_HIDE = "hide_id";
    public static final String KEY_CALLER_NUMBER = "caller_number";
    public static final String KEY_CALLEE_URI = "callee_uri";
    /**
     * "callIndex" is also the value of KEY_CALL_ANNOTATION_INDEX and
     * Constants.KEY_WHITEBOARD_INDEX, while KEY_CALL_INDEX below is "call_index"; the three
     * constants that share "callIndex" all address one entry.
     */
    public static final String KEY_CALLINDEX = "callIndex";
    /**
     * Same value as Constants.KEY_CALL_MODE; KEY_NEW_CALL_MODE uses the separate string
     * "newCallMode".
     */
    public static final String KEY_CALLMODE = "call_mode";
    /**
     * "localType" and KEY_CALL_LOCAL_TYPE's "local_type" are different strings despite the similar
     * names.
     */
    public static final String KEY_LOCALTYPE = "localType";
    /**
     * KEY_TEL and KEY_CALL_TEL both hold "tel", so either constant reaches the same entry.
     */
    public static final String KEY_TEL = "tel";
    public static final String KEY_IP = "ip";
    public static final String KEY_TYPE = "type";
    public static final String KEY_URI = "uri";
    /**
     * "live_id" here, but KEY_LIVE_ID is "liveId"; the two names address different entries.
     */
    public static final String KEY_LIVE_NID = "live_id";
    /**
     * "callUri" does not match Constants.KEY_CALL_URI ("call_uri").
     */
    public static final String KEY_CALL_URI = "callUri";
    /**
     * Constants.KEY_CALL_INDEX has this same "call_index" value, so the two classes agree on this
     * key.
     */
    public static final String KEY_CALL_INDEX = "call_index";
    /**
     * Shares "newCallType" with Constants.KEY_NEW_CALL_TYPE.
     */
    public static final String KEY_CALL_EVENT_TYPE = "newCallType";				//呼叫类型
    public static final String KEY_IS_CONFERENCE_INVITE = "isConfInvite";
    public static final String KEY_CALL_CONTENT = "callContent";
    public static final String KEY_CALL_ID = "callId";
    public static final String KEY_CALL_INFO = "callInfo";
    public static final String KEY_CALL_TEL = "tel";
    public static final String KEY_ADD_CAPABILITY = "addCapability";
    public static final String KEY_CAPABILITY = "capability";
    public static final String KEY_SUB_CAPABILITY = "subCapability";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    /**
     * KEY_CALL_APPEND and KEY_APPEND hold the same "append", as does Constants.KEY_CALL_APPEND.
     */
    public static final String KEY_CALL_APPEND = "append";
    public static final String KEY_APPEND = "append";
    /**
     * "password" is also the value of KEY_PASSWORD here and of KEY_PASSWORD and KEY_CALL_PASSWORD
     * in Constants, so all four constants address one entry.
     */
    public static final String KEY_CALL_PASSWORD = "password";
    /**
     * Identical to Constants.KEY_CALL_ALIAS; its value extends KEY_CALLEE_URI's string with an
     * "_alias" suffix, yet the two remain separate keys.
     */
    public static final String KEY_CALL_ALIAS = "callee_uri_alias";
    public static final String KEY_REMOTE_ID = "remoteId";
    /**
     * "remoteUri" differs from Constants.KEY_REMOTE_URI ("remote_uri") and from KEY_NEW_REMOE_URI
     * ("newRemoteURI"), whose URI part is upper-case.
     */
    public static final String KEY_REMOTE_URI = "remoteUri";
    public static final String KEY_PEERTYPE = "peertype";
    public static final String KEY_VCNUMBER = "vcnumber";
    public static final String KEY_CALL_DUALSTREAMSUPPORT = "dualStreamSupport";			//双流能力
    public static final String KEY_CALL_DUALSTREAMTYPE = "dualStreamType";					//双流格式
    public static final String KEY_CALL_DUALSTREAMSTATE = "dualStreamState";				//双流状态
    public static final String KEY_CALL_DUALSTREAMREASON = "dualStreamReason";				//双流原因
    public static final String KEY_CALL_DUALSTREAMMODE = "dualStreamMode";			//双流模式
    /**
     * "ContentState" and "ContentReason" start with a capital letter, unlike the generic KEY_STATE
     * ("state") and KEY_REASON ("reason") further down.
     */
    public static final String KEY_CONTENT_STATE = "ContentState";
    public static final String KEY_CONTENT_REASON = "ContentReason";
    public static final String KEY_REPALCECALL = "replace";							//本地多点转一线
    public static final String KEY_EXTRA_META_DATA = "extraMetadata";						//扩展字段
    public static final String KEY_FACEDETECTED = "faceDetected";
    public static final String KEY_MOTIONDETECTED = "motionDetected";
    public static final String KEY_AUDIO_EVENT = "audioEvent";
    public static final String KEY_AI_CAPTION_PARAM = "aiCaptionInfo";
    public static final String KEY_AUTO_RECORDING_PARAM = "autoRecordingParam";
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_DTMF = "dtmf";
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_FECC_ANGLE = "angle";
    /**
     * "command" is also held by KEY_FECC_COMMOND, so the two constants are interchangeable as
     * keys.
     */
    public static final String KEY_FECC_COMMAND = "command";
    public static final String KEY_AE_LOG_FOLDER_PATH = "path";
    public static final String KEY_NCONSOLE_AUDIO_CONFIG = "nConsoleAudioConfig";
    public static final String KEY_IS_CALLER = "isCaller";
    public static final String KEY_AUDIO_FEATURE = "audioFeature";
    /**
     * KEY_STATE and KEY_REASON carry the same values as their namesakes in Constants.
     */
    public static final String KEY_STATE = "state";
    public static final String KEY_REASON = "reason";
    public static final String KEY_MUTE_REASON = "muteReason";
    public static final String KEY_CONFIG = "config";
    /**
     * Same "layoutUIResources" value as KEY_LAYOUT_UI_RESOURCES, so either constant reaches one
     * entry.
     */
    public static final String KEY_LAYOUT_RESOURCE = "layoutUIResources";
    public static final String KEY_ROSTER_INFO = "rosterInfo";
    public static final String KEY_URILIST = "uriList";
    public static final String KEY_ROSTER_REQUEST_START = "rosterStart";
    public static final String KEY_ROSTER_REQUEST_LENGTH = "rosterLength";
    public static final String KEY_SORT_SEQUENCE = "sequence";
    public static final String KEY_DST_URI_LIST = "dstUrilist";
    /**
     * KEY_WIDTH, KEY_HEIGHT and KEY_FRAMERATE match the same-named constants in Constants.
     */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_REQUESTS = "videoStreamRequests";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_SCHEDULED_EVENTID = "scheduledEventId";

    public static final String KEY_MUTE_STATUS_LIST = "muteStatus_list";
    public static final String KEY_CALL_MUTE_INFO = "muteInfoList";
    public static final String KEY_ENABLE_UNMUTE_QUERY = "enableUnmuteQuery";
    public static final String KEY_CALL_LOCAL_TYPE = "local_type";
    public static final String KEY_CALL_OBSERVER_STATE = "observerState";
    public static final String KEY_OBSERVER_ITEMS = "observer_items";
    public static final String KEY_CALL_ADDED_URIS = "call_added_uris";
    public static final String KEY_NOT_CLEAR_RESOURCES = "notClearResources";
    public static final String KEY_VIDEO_STATUS = "videoStatus";
    public static final String KEY_MEDIATYPE = "mediaType";
    /**
     * The recording keys mix styles: "record_mode" and "record_state" use underscores,
     * "recordreason" has no separator and "isLocal" is camelCase; each must be used exactly as
     * written.
     */
    public static final String KEY_RECORD_MODE = "record_mode";
    public static final String KEY_RECORD_STATE = "record_state";
    public static final String KEY_RECORD_REASON = "recordreason";
    public static final String KEY_RECORD_IS_LOCAL = "isLocal";
    public static final String KEY_RECORDING_STORAGE_FOLDER = "recordingStorageFolder";
    public static final String KEY_MP4_FILENAME = "mp4FileName";
    public static final String KEY_METADATA_FILENAME = "metaDataFileName";
    public static final String KEY_THUMNAIL_FILENAME = "thumnailFileName";
    public static final String KEY_NEW_REMOE_URI = "newRemoteURI";
    public static final String KEY_CHAIRMANMODE = "chairmanMode";

    public static final String KEY_CHECK_CONTACT = "check_contact";
    public static final String KEY_CHECK_OBSERVER_PERMISSION = "observer_permission";
    public static final String KEY_CHECK_PRIVACY = "check_privacy";
    /**
     * "callException" differs from Constants.KEY_CALL_EXCEPTION, whose value is "call_exception".
     */
    public static final String KEY_EXCEPTION = "callException";
    public static final String KEY_MAKECALL_RESULT = "makecall_result";
    public static final String KEY_NEED_ROSTER = "needRoster";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_DISPLAYNAME = "displayname";
    public static final String KEY_NEMO_NUMBER = "nemoNumber";
    /**
     * KEY_SOURCE_ID and KEY_SOURCE_KEY have the same values as in Constants; KEY_SOURCE_KEY's
     * string is "datasourceKey" rather than a copy of its name.
     */
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_SOURCE_KEY = "datasourceKey";

    public static final String KEY_CONTENT = "content";
    public static final String KEY_CONTENT_SUPPORT = "contentSupport";
    public static final String KEY_CONTENTDISABLE = "contentDisable";
    public static final String KEY_MUTEDISABLE = "muteDisable";
    public static final String KEY_FECCDISABLE = "feccDisable";
    /**
     * Values here are the plain strings "resourceId", "clientId" and "key", without a content
     * prefix.
     */
    public static final String KEY_CONTENT_RESOURCE_ID = "resourceId";
    public static final String KEY_CONTENT_CLIENT_ID = "clientId";
    public static final String KEY_CONTENT_KEY = "key";
    public static final String KEY_CONTENT_RESTURL = "restUrl";
    public static final String KEY_ENABLE_ANNOTATION = "enableAnnotation";
    /**
     * Shares "callIndex" with KEY_CALLINDEX, not with KEY_CALL_INDEX's "call_index".
     */
    public static final String KEY_CALL_ANNOTATION_INDEX = "callIndex";
    /**
     * KEY_WHITEBOARD_DATA and KEY_WHITEBOARD_REASON match the same names in Constants.
     */
    public static final String KEY_WHITEBOARD_DATA = "whiteboardData";
    public static final String KEY_WHITEBOARD_REASON = "whiteboardReason";

    //zoom相关
    public static final String KEY_BRIGHTNESS = "brightness";
    /**
     * "operation" differs from KEY_OPEARTION's "opeartion", so these are two separate keys.
     */
    public static final String KEY_OPERATION = "operation";
    public static final String KEY_ID = "id";

    public static final String KEY_MOTOR_ANGLE = "motorAngle";
    public static final String KEY_MOTOR_DIRECTION = "motorDirection";
    public static final String KEY_MOTOR_SPEED = "motorSpeed";

    /**
     * These two values carry a "key_" prefix in the string itself, unlike most other values here.
     */
    public static final String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
    public static final String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";
    public static final String KEY_SEND_FEEDBACK = "sendFeedback";

    public static final String KEY_OLD_CALL_INDEX = "oldCallIndex";
    public static final String KEY_NEW_CALL_MODE = "newCallMode";
    /**
     * The value is spelled "newMettingId" and differs from KEY_MEETING_ID's "meetingId", so
     * lookups must use this constant rather than a retyped string.
     */
    public static final String KEY_NEW_MEETING_ID = "newMettingId";

    public static final String KEY_PART_ID = "participantId";

    //NetIp检测
    public static final String KEY_SSRC = "ssrc";
    public static final String KEY_LOGPATH = "logPath";
    public static final String KEY_LOGLEVEL = "logLevel";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_PORT = "port";

    //Nemo
    public static final String KEY_SYS_TYPE = "sysType";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_NEMO_MODEL = "nemoMachineType";
    public static final String KEY_SW_VERSION = "swVersion";
    public static final String KEY_HW_VERSION = "hwVersion";

    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_DEVICE_MODEL = "deviceModel";

    /**
     * "meetingId" here but "meeting_id" in Constants.KEY_MEETING_ID.
     */
    public static final String KEY_MEETING_ID = "meetingId";

    //MPDebug
    public static final String KEY_MP_DEBUG_MASK = "mpDebugMask";
    /**
     * The value is "mpDebugFolder", so code must use the constant name as written to reach that
     * string.
     */
    public static final String KEY_MP_DEBUG_FODLER = "mpDebugFolder";
    public static final String KEY_DEBUG_NOCC = "nocallcontrol";

    public static final String KEY_EVENT = "event";
    public static final String KEY_EVENT_NAME = "eventName";
    public static final String KEY_EVENT_VALUE = "eventValue";

    //operation文件传送
    public static final String KEY_OPEARTION = "opeartion";
    public static final String KEY_UPLOAD_FILE_TYPE = "uploadFileType";
    public static final String KEY_UPLOAD_FILE_COMMENTS = "uploadFileComments";

    public static final String KEY_IS_FORMATTED = "isFormatted";

    //operation小组会议
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_OP_NOTIFICATION = "opNotification";

    public static final String KEY_LAYOUT_INFOS = "layoutInfos";
    public static final String KEY_LAYOUT_UI_RESOURCES = "layoutUIResources";
    public static final String KEY_LAYOUT_IS_LANDSCAPE = "layoutIsLandscape";
    public static final String KEY_LAYOUT_SHOW_CONTENT = "showContent";
    public static final String KEY_LAYOUT_MODE = "layoutMode";
    public static final String KEY_NAME = "name";
    /**
     * The values "nofitication_type" and, below, "nofitication_values" are spelled as shown; only
     * those exact strings match.
     */
    public static final String KEY_NOFITICATION_TYPE = "nofitication_type";
    public static final String KEY_VALUE = "value";
    public static final String KEY_NOTIFICATION_VALUES = "nofitication_values";

    public static final String KEY_AI_PARAM = "aiParam";
    public static final String KEY_LOCAL_AI_PARAM = "localAiParam";
    /**
     * KEY_CONTENT_TYPE's value is "shareType", not Constants.KEY_SHARE_TYPE's "share_type".
     */
    public static final String KEY_CONTENT_TYPE = "shareType";

    public static final String KEY_OUT_DRC_GAIN = "outDRCGain";

    public static final String KEY_NOTIFY_REMOTE = "notifyRemote";

    public static final String KEY_IS_SUCCESS = "isSuccess";
    public static final String KEY_IS_MUTE = "isMute";
    public static final String KEY_IS_IDLE = "isIdle";
    public static final String KEY_IS_EMERGENCY = "is_emergency";
    public static final String KEY_IS_SUBSCRIBE = "isSubscribe";
    public static final String KEY_IS_THUMBNAIL = "isThumbnail";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PASSWORD = "password";

    //ip
    public static final String KEY_CONTACT_ITEM = "contactItem";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_DEVICE_LIST = "devices";

    public static final String KEY_MUTEINPUT = "muteInput";
    /**
     * "SDKMonitor+hide" is a different string from KEY_CALL_HIDE's "hide_id"; the plus sign is
     * part of the value.
     */
    public static final String KEY_SDK_CALL_HIDE = "SDKMonitor+hide";


    public static final String KEY_FECC_COMMOND = "command";
    public static final String KEY_SDK_FOLDER = "sdkFolder";
    public static final String KEY_TIMESTAMP_STRING = "timestamp";
    public static final String KEY_MY_PROCESS_PID = "my_pid";
    public static final String KEY_CONTROL_URI = "controlUri";

    public static final String KEY_ORIENTATION = "orientation";

    public static final String KEY_INFORMATION = "information";

    //检测到人脸，队列索引从0开始
    public static final String KEY_FACEARRAY = "faceArray";
    public static final String KEY_IS_START = "isStart";

    //音频处理feature
    public static final String KEY_AUDIO_AEC_MODE = "audioAECMode";
    public static final String KEY_AUDIO_AE_DELAY = "audioAEDelay";
    public static final String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";

    //split2free
    public static final String KEY_CONF_NUM = "confNum";

    //ElectronicBadge
    public static final String KEY_ELECTRONIC_BADGE = "electronicBadge";
    //Vote
    public static final String KEY_AUTHOR_ID = "authorId";

}
