/*
 * Holds the string and integer constants that the meeting call code shares: action names, key
 * names for parameter data, URL query prefixes and a few fixed result words. Every field of an
 * interface is implicitly public, static and final, and these are compile-time constants, so their
 * values are copied into each class that reads them; after changing one, recompile every user.
 * Case and separators differ from key to key, for example camelCase, snake_case and all-lowercase,
 * so always use the constant rather than retyping its text. Some different constants carry the
 * same text and so name the same field.
 */
package com.jalrovik.meetingkit.call.bean.constant;

/**
 * A class that implements this interface can use every name unqualified; elsewhere write
 * CallConst.NAME.
 */
public interface CallConst {

    /**
     * The first two action values use a different prefix from the rest, so a sender and a receiver
     * match only when both use the exact text of the same constant.
     */
    String ACTION_BROADCAST_CALL = "jalrovik.floatcall.action";
    String ACTION_BROADCAST_IM_GROUP_CHANGE = "jalrovik.im.group.change.action";
    String ACTION_BROADCAST_MIC_DECIBEL = "action.mic.decibel";

    String ACTION_MEETING_UI_CONFIG_SERVICE = "action.meeting.ui.config.service";
    String ACTION_MEETING_UI_CONFIG_HANGUP = "action.meeting.ui.config.hangup";

    String ACTION_IN_MEETING_SCHEMA = "action.in.meeting.schema";
    /**
     * Unlike the other actions, this value begins with a dot; the dot is part of the text and must
     * stay whenever the value is compared or joined to other text.
     */
    String ACTION_IN_MEETING_CALL = ".action.in.meeting.call";
    /**
     * The spelling of this value is exactly as written, as is that of MEETING_BACCKGROUND_DATA; a
     * retyped literal with a different spelling would not match.
     */
    String ACTION_OTHER_ACTIVITY_BACKGROUD = "action.other.activity.backgroud";

    //finish video preview
    String ACTION_FINISH_VIDEO_PREVIEW = "action.finish.video.preview";
    //finish current meeting
    String ACTION_FINISH_MEETING = "action.finish.meeting";

    String MEETING_FOREGROUND_RECEIVER_ACTION = "action.meeting.foreground";
    String MEETING_FOREGROUND_DATA = "data.meeting.foreground";
    String MEETING_BACCKGROUND_DATA = "data.meeting.backgroud";
    String MEETING_INCOMING_CALL_KILL_SECOND_PAGE_ACTION = "action.meeting.incoming.call.second.page";


    /**
     * Each service has a String form and an int form with the same digits, and nothing here
     * derives one from the other, so change both together.
     */
    String CUSTOMER_SERVICE_NUMBER = "288288";
    int CUSTOMER_SERVICE_ID = 288288;
    String CLOUD_VIDEO_SERVICE_NUMBER = "188188";
    int CLOUD_VIDEO_SERVICE_ID = 188188;

    String SHOW_PROMPT_DIALOG = "show_prompt_dialog";
    String CONTENT_SHARE_MAX_LIMIT = "SIG:479";

    String KEY_DEBUG_NOCC = "nocallcontrol";
    /**
     * KEY_CALL_MODE is call_mode while KEY_CALLMODE further down is callmode; they are separate
     * keys, and a value stored under one is not found under the other.
     */
    String KEY_CALL_MODE = "call_mode";
    String KEY_VC_NUMBER = "vcnumber";
    String KEY_CALL_URI = "callUri";
    String KEY_CALL_TYPE = "callType";
    String KEY_DISPLAY_NUMBER = "displayNum";
    String KEY_MEDIATYPE = "mediaType";
    String KEY_MUTE_SPEAKER = "muteSpeaker";
    String KEY_MUTE_REASON = "muteReason";
    String KEY_IPC = "ipc";
    String KEY_PASSWORD = "password";
    String KEY_DOUBLE_TALK_LEVEL = "doubleTalkLevel";
    String KEY_WHITEBOARD_REASON = "whiteboardReason";
    String KEY_GROUP_VC = "group_vc";

    /**
     * The topic, access server and three auto flags use the same words as the URL_CONTENT prefixes
     * below, but two differ: roomNumber against number=, and username against displayName=.
     */
    String KEY_ROOM_NUMBER = "roomNumber";
    String KEY_ROOM_TOPIC = "topic";
    String KEY_USER_NAME = "username";
    String KEY_USER_PWD = "userpwd";
    String KEY_ROOM_ACCESSSERVER = "accessServer";

    String KEY_ROOM_AUTOAUDIOMUTE = "autoAudioMute";
    String KEY_ROOM_AUOVIDEOMUTE = "autoVideoMute";
    String KEY_ROOM_QUITWHENCALLFINISH = "quitWhenCallFinish";

    String KEY_HOST_PWD = "hostPwd";
    String KEY_ROOM_PWD = "roomPwd";
    String KEY_CALL_INVITE_CONF_INFO = "call_inviter_conf_info";

    String KEY_SOCKET_PROXY = "socket_proxy";


    /**
     * Every URL_CONTENT value after this first one ends with '=', so a query pair is formed by
     * appending the raw value, e.g. URL_CONTENT_NUMBER plus 1234 gives number=1234; no separator
     * or encoding is included.
     */
    String URL_CONTENT_JOIN_ROOM = "joinMeeting";
    String URL_CONTENT_NUMBER = "number=";
    String URL_CONTENT_NAME = "displayName=";
    String URL_CONTENT_TOPIC = "topic=";

    String URL_CONTENT_ACCESSSERVER = "accessServer=";

    String URL_CONTENT_AUTOAUDIOMUTE = "autoAudioMute=";
    String URL_CONTENT_AUOVIDEOMUTE = "autoVideoMute=";
    String URL_CONTENT_QUITWHENCALLFINISH = "quitWhenCallFinish=";

    String URL_CONTENT_PWD = "pwd=";


    String KEY_CALL_IS_SVC_OR_HARD = "isSvcOrHard";
    String KEY_CALL_IS_REPLACE = "replace";
    String KEY_CALL_ADDED_URIS = "call_added_uris";
    String KEY_CALL_SCHEMA_SCHEDULEMEETINGID = "scheduleMeetingId";
    String KEY_SCHEMA_ACTIONSTRING = "actionString";

    /**
     * KEY_LIVE_ID is liveId and KEY_LIVE_NID is live_id, so they are two distinct keys despite the
     * similar names.
     */
    String KEY_LIVE_ID = "liveId";
    String KEY_LIVE_NID = "live_id";
    String KEY_LIVE_CONFNUM = "confNum";
    String KEY_LIVE_AUDIENCEID = "audienceId";

    String KEY_ID = "id";
    String KEY_OPERTYPE = "operType";
    String KEY_OPEARTION = "operation";
    String KEY_CALLER_NUMBER = "caller_number";
    /**
     * urilist and dstUrilist are different keys; neither is the plural of KEY_CALLEE_URI,
     * callee_uri.
     */
    String KEY_CALL_URILIST = "urilist";
    String KEY_DST_URI_LIST = "dstUrilist";
    String KEY_CALLEE_URI = "callee_uri";

    /**
     * call_index here differs from KEY_CALL_INDEX, callIndex, further down; each reader must use
     * the same constant as its writer.
     */
    String KEY_CALL_NINDEX = "call_index";
    String KEY_CALL_CONFINFO = "confinfo";

    String KEY_CALL_ONROSTER = "rosterinfo";
    String KEY_CALL_AUDIO_MUTE = "audiomute";
    String KEY_CALL_VIDEO_MUTE = "videomute";
    String KEY_CALL_CONTENT = "callContent";
    String KEY_CALL_IS_ACCEPTED = "isAccepted";


    String KEY_CALL_SCHEMA_UID = "uid";

    /**
     * A nested interface is implicitly public and static, so these are reached as
     * CallConst.VideoStreamInfo.WIDTH; HEIGHT, WIDTH and PARTICIPANT_ID share their text with
     * KEY_HEIGHT, KEY_WIDTH and KEY_PART_ID.
     */
    interface VideoStreamInfo {
        String CSRC = "csrc";
        String SSRC = "ssrc";
        String HEIGHT = "height";
        String WIDTH = "width";
        String ORIGINAL_WIDTH = "originalWidth";
        String ORIGINAL_HEIGHT = "originalHeight";
        String PARTICIPANT_ID = "participantId";
    }

    String KEY_STREAM_TYPE = "streamType";
    String KEY_VIDEO_STREAM_INFO = "videoStreamInfo";
    String KEY_REQUESTS = "videoStreamRequests";

    String KEY_IS_MUTE = "isMute";

    String KEY_CALL_CUSTOMLAYOUTINFO = "customLayoutInfo";


    /**
     * KEY_LAYOUT_MODE and KEY_CUSTOMLAYOUT_LAYOUTMODE both hold layoutMode, so in one map they
     * address the same entry, and writing one overwrites the other.
     */
    String KEY_LAYOUT_MODE = "layoutMode";
    String KEY_LAYOUT_HAS_VIDEO_CONTENT = "hasVideoContent";

    String KEY_CUSTOMLAYOUT_LAYOUTELEMENTS = "layoutElements";
    String KEY_CUSTOMLAYOUT_FORCEUPDATE = "forceUpdate";
    String KEY_CUSTOMLAYOUT_IMMEDIATE = "immediate";
    String KEY_CUSTOMLAYOUT_LAYOUTMODE = "layoutMode";
    String KEY_CALL_LAYOUT_RESULT = "layoutResult";
    String KEY_CALL_REQUEST_LAYOUT = "requestLayout";

    String KEY_CALLADD_URI = "uri";

    /**
     * These keys share the dualStream stem and differ only in the trailing word, so a typo in the
     * stem breaks every lookup, not just one.
     */
    String KEY_CALL_OTHER = "callOther";
    String KEY_CALL_DUALSTREAMMODE = "dualStreamMode";
    String KEY_CALL_DUALSTREAMSTATE = "dualStreamState";
    String KEY_CALL_DUALSTREAMSUPPORT = "dualStreamSupport";
    String KEY_CALL_DUALSTREAMTYPE = "dualStreamType";
    String KEY_CALL_DUALSTREAMREASON = "dualStreamReason";

    /**
     * localType here and local_type in KEY_LOCAL_TYPE are different keys.
     */
    String KEY_LOCALTYPE = "localType";

    String KEY_CALL_INDEX = "callIndex";
    String KEY_CALL_INFO = "callInfo";
    String KEY_OLD_CALL_INDEX = "oldCallIndex";
    String KEY_CALL_MUTEINFO_LIST = "muteInfoList";

    String KEY_CONFIG = "config";
    String KEY_NAME = "name";
    String KEY_VALUE = "value";
    String KEY_AUDIO_MODE = "audioMode";
    String KEY_NCONSOLE_AUDIO_CONFIG = "nConsoleAudioConfig";

    String KEY_UPLOAD_FILE_TYPE = "uploadFileType";
    String KEY_UPLOAD_COMMENTS = "uploadComments";

    String KEY_DTMF = "dtmf";
    String KEY_AUDIO_SOURCE = "audioSource";

    String KEY_CAPTURE_SAMPLERATE = "captureSampleRate";
    String KEY_RENDER_SAMPLERATE = "renderSampleRate";
    String KEY_OUT_DRC_GAIN = "outDRCGain";
    String KEY_AUDIO_EMBEDAEC = "embedAEC";
    String KEY_AUDIO_AEC_MODE = "audioAECMode";
    String KEY_AE_LOG_FOLDER_PATH = "path";
    String KEY_AUDIO_AE_DELAY = "audioAEDelay";
    String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";

    String KEY_HOWLING_DETECTED = "howlingDetected";
    String KEY_AUDIO_EVENT = "audioEvent";

    String KEY_ISLANDSCAPE = "isLandscape";


    /**
     * Despite the KEY_ prefix, these five hold uppercase result words rather than field names;
     * String.equals is case-sensitive, so ok or Timeout would not match them.
     */
    String KEY_NETWORK_TEST_SUCCESS = "OK";
    String KEY_NETWORK_TEST_FAIL = "FAILURE";
    String KEY_NETWORK_TEST_ETIMEOUT = "TIMEOUT";
    String KEY_NETWORK_TEST_EUNREACHABLE = "UNREACHABLE";
    String KEY_NETWORK_TEST_EOTHER = "UNPARSABLE_RESPONSE";


    String KEY_MESSAGE = "message";
    /**
     * The texts isPlay and filePath do not follow the constant names.
     */
    String KEY_BUZZER_STATE = "isPlay";
    String KEY_BUZZER_NAME = "filePath";

    String KEY_EXCEPTION = "exception";


    String KEY_AI_PARAM = "aiParam";


    /**
     * KEY_STATE has the same text as KEY_ANNOTATION_STATE, and KEY_WIDTH and KEY_HEIGHT the same
     * as the matching VideoStreamInfo fields.
     */
    String KEY_STATE = "state";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_FECCDISABLE = "feccDisabled";

    String KEY_FRAMERATE = "framerate";

    String KEY_RECORDISDISABLED = "recordIsDisabled";
    String KEY_PICTUREISDISABLED = "pictureIsDisabled";
    String KEY_WHITEBOARDISDISABLED = "whiteboardIsDisabled";

    String KEY_EXPIREDTIME = "expiredTime";
    String KEY_SECURITYKEY = "securityKey";

    String KEY_LAYOUT_RESOURCE = "layoutUIResources";
    String KEY_DEVICE_LIST = "devices";

    String KEY_MPVC = "mpvc";
    String KEY_WATCH_LIVE = "watchLive";

    String KEY_LOGIN_TYPE = "loginType";
    String KEY_LOGIN_TOKEN = "loginToken";
    String KEY_LOGIN_PATH = "loginPath";


    /**
     * These two use snake_case with a ui_config prefix, unlike most keys around them.
     */
    String KEY_UI_CONFIG_CALL = "ui_config_call";
    String KEY_UI_CONFIG_CALL_NUMBER = "ui_config_call_number";


    String KEY_TEL = "tel";

    String KEY_IS_SUCCESS = "isSuccess";
    String AGGREGATION_API_UPDATE = "aggregation_api_update";

    /**
     * The constant name and its text are spelled differently; notificationType is the text that is
     * actually used.
     */
    String KEY_NOFITICATION_TYPE = "notificationType";
    String KEY_NOTIFICATION_VALUES = "notificationValues";

    String KEY_WHITEBOARD_DATA = "whiteboardData";
    String KEY_AUDIO_MUTE = "audioMute";
    String KEY_VIDEO_MUTE = "videoMute";
    String KEY_CONTENT_THUMB_NAIL = "contentThumbNail";

    String KEY_CONF_NAME = "conf_name";
    String KEY_COMMON_STR = "commonStr";
    String KEY_APPEND = "append";
    String KEY_CALL_NUMBER = "callNumber";


    String KEY_ONROSTER_PARTICIPANT_NUM = "participantNum";
    String KEY_PARTICIPANTS_COUNT = "participantsCount";
    String KEY_CALL_LENGTH = "rosterLength";
    String KEY_CALL_STARTINDEX = "rosterStart";

    String KEY_CALLMODE = "callmode";
    String KEY_REMOTE_URI = "remoteUri";
    String KEY_REMOTE_NAME = "remoteName";
    String KEY_ADDRESS = "address";
    String KEY_LOCAL_ADDRESS = "localAddress";
    String KEY_DISPLAYNAME = "displayname";
    String KEY_CHAIRMANMODE = "chairmanMode";
    String KEY_CHAIRMANURI = "chairmanUri";
    String KEY_PARSE_CHAIRMAN_MODE = "parse_chairman_mode";
    String KEY_CALLEE_STATE_INFO = "CalleeStateInfo";
    String KEY_CONFROLE = "confRole";
    /**
     * KEY_URI has the same text, uri, as KEY_CALLADD_URI, so both name one field.
     */
    String KEY_URI = "uri";
    String KEY_CONTROL_URI = "controlUri";
    String KEY_MATRIXAPPLICATIONSERVER = "matrixApplicationServer";
    /**
     * KEY_REASON has the same text as KEY_ANNOTATION_REASON below.
     */
    String KEY_REASON = "reason";

    String KEY_PEERTYPE = "peertype";
    String KEY_PHONE = "phone";

    String KEY_SOURCE_KEY = "datasourceKey";

    String KEY_LAYOUTINFOS = "layoutInfos";


    /**
     * local_type here is separate from KEY_LOCALTYPE, localType, further up.
     */
    String KEY_LOCAL_TYPE = "local_type";
    String KEY_CONTENTDISABLE = "contentDisabled";
    String KEY_MUTEDISABLE = "muteDisabled";
    String KEY_CALL_WITH_SETTING = "callWithSetting";
    String KEY_CALL_SETTING_AUDIO_MUTE = "callSettingAudioMute";
    String KEY_CALL_SETTING_VIDEO_MUTE = "callSettingVideoMute";
    String KEY_FROM_SCHEMA = "fromSchema";
    String KEY_CALL_FROM_BG = "callFromBg";

    String KEY_SCHEDULED_EVENTID = "scheduledEventId";
    String KEY_SCHEDULE_ID = "scheduleId";

    String KEY_FECC_ANGLE = "angle";
    String KEY_FECC_COMMAND = "command";
    String KEY_CONTENT_RESTURL = "contentRestURL";
    String KEY_CONTENT_KEY = "contentKey";
    String KEY_CONTENT_SUPPORT = "contentSupport";
    String KEY_CALL_NETWORK_INDICATOR_LEVEL = "networkIndicatorLevel";
    String KEY_CONTENT_STATE = "contentState";
    String KEY_SHARE_TYPE = "shareType";
    String KEY_CONTENT_IS_THUMBNAIL = "isThumbnail";
    String KEY_CALL_ANONYMOUS_CALL = "anonymousCall";
    String KEY_SUBSCRIBE_INOUT_REMINDER= "subscribeInoutReminder";
    String KEY_IS_SUBSCRIBE = "isSubscribe";
    String KEY_ENABLE_ANNOTATION = "enableAnnotation";
    /**
     * The annotation state, url and reason keys use the plain words state, url and reason, the
     * same text as KEY_STATE and KEY_REASON, and KEY_ANNOTATION_IS_START equals KEY_IS_START.
     */
    String KEY_ANNOTATION_STATE = "state";
    String KEY_ANNOTATION_URL = "url";
    String KEY_ANNOTATION_REASON = "reason";
    String KEY_ANNOTATION_IDLE_REASON = "annotationReason";
    String KEY_ANNOTATION_GLOBAL_REASON = "globalReason";
    String KEY_ANNOTATION_IS_START = "isStart";
    String KEY_CONTENT_CLIENT_ID = "contentClientId";
    /**
     * participantId is also the text of VideoStreamInfo.PARTICIPANT_ID.
     */
    String KEY_PART_ID = "participantId";
    String KEY_SOURCE_ID = "sourceId";
    String KEY_ELECTRONIC_BADGE = "electronicBadge";
    String KEY_INFORMATION = "information";
    String KEY_ENABLEFACEDETECT = "enableFaceDetect";
    String KEY_MEETING_ID = "meetingId";
    String KEY_CALL_IS_GROUP_VC = "isGroupVc";
    String KEY_ONHOLD_INFO = "onholdInfo";
    String KEY_WITHMCUDETECT = "withMcuDetect";
    /**
     * The text is just content, distinct from KEY_CALL_CONTENT, which is callContent.
     */
    String KEY_CALL_EVENT_CONTENT = "content";
    String KEY_CALL_EVENT_TYPE = "callEventType";
    String KEY_APSHARE_UPDATEPARAM = "apupdateparam";
    String KEY_APSHARE_LOCALIP = "apsharelocalIp";
    String KEY_CONTENT_RESOURCE_ID = "contentResourceId";

    String KEY_PREPARE_CALL_RESULT = "prepareCallResult";
    /**
     * isStart here equals KEY_ANNOTATION_IS_START.
     */
    String KEY_IS_START = "isStart";
    String KEY_VIDEO_STATUS_CHANGE = "videoStatus";
    String KEY_RECORD_IS_LOCAL = "isLocal";

    String KEY_MEETING_NUMBER = "meetingNumber";
    String KEY_MEETING_INOUT_NOTIFY = "meetingInoutNotify";
    String KEY_ENABLED = "enabled";

    String KEY_HOLDING_TITLE = "holdMeetingTitle";
    String KEY_HOLDING_URL = "holdMeetingUrl";
    String KEY_CALL_VIRTUAL_CONFERENCE_NAME = "virtualConferenceName";
    String KEY_CALL_IS_DIALOUT = "isDialOut";
    String KEY_CALL_IS_VIRTUAL_CONFERENCE = "isVirtualConference";

    //layout
    String KEY_SORT_LAYOUT_INFO = "sortLayoutInfo";
    /**
     * The texts sequence, isShowContent and layoutOffset do not follow the constant names, so
     * search by constant rather than by text.
     */
    String KEY_SORT_SEQUENCE = "sequence";
    String KEY_LAYOUT_SHOW_CONTENT = "isShowContent";
    String KEY_OFFSET = "layoutOffset";

    /**
     * The alias text extends callee_uri, the text of KEY_CALLEE_URI, with a suffix; the two are
     * separate keys.
     */
    String KEY_CALL_ALIAS = "callee_uri_alias";

    String KEY_CLIENT_ID = "clientId";
}
