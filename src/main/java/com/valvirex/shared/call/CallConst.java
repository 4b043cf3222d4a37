/*
 * Gathers shared string keys, broadcast action names, service numbers and result texts for call
 * data, with no logic of its own. As interface fields they are all implicitly public static final,
 * and any implementing class can use them unqualified. String keys match only exactly, with case,
 * so look-alike pairs such as KEY_CALLMODE and KEY_CALL_MODE are separate keys, while some
 * differently named constants share one value and name the same key.
 */
package com.valvirex.shared.call;

public interface CallConst {

    
	public final static String KEY_CALL_SCHEMA_UID = "uid";
	/**
	 * Not the same key as KEY_SCHEDULE_ID ("scheduleId") or KEY_SCHEDULED_EVENTID
	 * ("scheduledEventId"), despite the similar names.
	 */
	public final static String KEY_CALL_SCHEMA_SCHEDULEMEETINGID = "scheduleMeetingId";
    /**
     * Has no trailing '=', unlike the URL_CONTENT_ entries after it, each of which is a name
     * prefix: URL_CONTENT_NUMBER followed by "8001" gives "number=8001".
     */
    public final static String URL_CONTENT_JOIN_ROOM = "joinMeeting";
    public final static String URL_CONTENT_NUMBER = "number=";
    public final static String URL_CONTENT_PWD = "pwd=";
    /**
     * The value is camel-case "displayName=", while KEY_DISPLAYNAME is all lower case
     * "displayname", so the two texts differ even after the '=' is removed.
     */
    public final static String URL_CONTENT_NAME = "displayName=";
    /**
     * Dropping the '=' from this entry and the four after it gives exactly the matching KEY_ROOM_
     * values, but "pwd=" and "number=" do not correspond to KEY_ROOM_PWD ("roomPwd") or
     * KEY_ROOM_NUMBER ("roomNumber").
     */
    public final static String URL_CONTENT_TOPIC = "topic=";
    public final static String URL_CONTENT_ACCESSSERVER = "accessServer=";
    public final static String URL_CONTENT_AUTOAUDIOMUTE = "autoAudioMute=";
    public final static String URL_CONTENT_AUOVIDEOMUTE = "autoVideoMute=";
    public final static String URL_CONTENT_QUITWHENCALLFINISH = "quitWhenCallFinish=";
    public final static String KEY_SCHEMA_ACTIONSTRING = "actionString";

    public final static String KEY_OLD_CALL_INDEX = "oldCallIndex";
    /**
     * Camel-case "callIndex" is a separate key from KEY_CALL_NINDEX, whose value is "call_index"
     * with an underscore.
     */
    public final static String KEY_CALL_INDEX = "callIndex";
    /**
     * Has the same value "uri" as KEY_URI, so both constants name one key and are interchangeable.
     */
    public final static String KEY_CALLADD_URI = "uri";
    /**
     * The value equals the caller_number field name in CallInfo.CallerNumberJson, the shape that
     * CallInfo.setAppend parses.
     */
    public final static String KEY_CALLER_NUMBER = "caller_number";
    /**
     * Lower-case "callmode" and KEY_CALL_MODE's "call_mode" are different keys, so data stored
     * under one is not found under the other.
     */
    public final static String KEY_CALLMODE = "callmode";
    
    public final static String KEY_TEL = "tel";
    /**
     * KEY_CALL_ALIAS ("callee_uri_alias") begins with this text but is a separate key; a prefix
     * test on "callee_uri" would match both.
     */
    public final static String KEY_CALLEE_URI = "callee_uri";
    public final static String KEY_OPEARTION = "operation";
    /**
     * Camel-case "videoMute" is distinct from KEY_CALL_VIDEO_MUTE ("videomute"),
     * KEY_ROOM_AUOVIDEOMUTE ("autoVideoMute") and KEY_CALL_SETTING_VIDEO_MUTE.
     */
    public final static String KEY_VIDEO_MUTE = "videoMute";
    public final static String KEY_IPC = "ipc";
    public final static String KEY_IS_START = "isStart";
    public final static String KEY_STATE = "state";
    public final static String KEY_EXCEPTION = "exception";
    public final static String KEY_INFORMATION = "information";
    public final static String KEY_WHITEBOARD_DATA = "whiteboardData";
    
    /**
     * The value equals the name of the CallInfo field that setAppend stores.
     */
    public final static String KEY_APPEND = "append";
    public final static String KEY_CALL_IS_VIRTUAL_CONFERENCE = "isVirtualConference";
    public final static String KEY_CALL_VIRTUAL_CONFERENCE_NAME = "virtualConferenceName";
    public final static String KEY_CALL_IS_REPLACE = "replace";
    /**
     * The underscored "call_inviter_conf_info" is neither the inviterConfInfo member name that
     * CallInfo.setCommonStr reads from its JSON nor KEY_CALL_CONFINFO ("confinfo").
     */
    public final static String KEY_CALL_INVITE_CONF_INFO = "call_inviter_conf_info";
    public final static String KEY_CALL_ANONYMOUS_CALL = "anonymousCall";
    public final static String KEY_CALL_IS_ACCEPTED = "isAccepted";
    //dtmf
    public final static String KEY_DTMF = "dtmf";
    /**
     * Camel-case "dstUrilist" differs from KEY_CALL_URILIST ("urilist") and KEY_CALL_ADDED_URIS
     * ("call_added_uris"); all three are separate keys.
     */
    public final static String KEY_DST_URI_LIST = "dstUrilist";

    /**
     * The value equals the displayNum field names in CallInfo and in CallInfo.DisplayNumJson, the
     * shape that CallInfo.setCommonStr parses.
     */
    public final static String KEY_DISPLAY_NUMBER = "displayNum";
    public final static String KEY_ONROSTER_PARTICIPANT_NUM = "participantNum";

    public final static String KEY_LAYOUTINFOS = "layoutInfos";
    public final static String KEY_OFFSET = "layoutOffset";

    //on roster
    public final static String KEY_CALL_ONROSTER = "rosterinfo";
    /**
     * The roster values carry a "roster" prefix that the constant names lack: KEY_CALL_ONROSTER is
     * "rosterinfo" and KEY_CALL_STARTINDEX is "rosterStart".
     */
    public final static String KEY_CALL_LENGTH = "rosterLength";
    public final static String KEY_CALL_STARTINDEX = "rosterStart";

    //mute
    public final static String KEY_CALL_AUDIO_MUTE = "audiomute";
    /**
     * All lower case, like KEY_CALL_AUDIO_MUTE's "audiomute", so neither matches KEY_VIDEO_MUTE
     * ("videoMute") or KEY_AUDIO_MUTE ("audioMute"), because string keys compare with case.
     */
    public final static String KEY_CALL_VIDEO_MUTE = "videomute";
    public final static String KEY_MPVC = "mpvc";

    /**
     * Camel-case "localType" and KEY_LOCAL_TYPE's underscored "local_type" are separate keys.
     */
    public final static String KEY_LOCALTYPE = "localType";

    /**
     * KEY_WHITEBOARD_REASON ("whiteboardReason") and KEY_MUTE_REASON ("muteReason") are separate
     * keys from this plain "reason".
     */
    public final static String KEY_REASON = "reason";

    //call information
   	public final static String KEY_CALL_NINDEX = "call_index";
   	public final static String KEY_CALL_URI = "callUri";
   	public final static String KEY_CALL_CUSTOMLAYOUTINFO = "customLayoutInfo";

   	// call other
    public final static String KEY_CALL_OTHER = "callOther";
   	public final static String KEY_CALL_URILIST = "urilist";

    //custom layout info
    public final static String KEY_CUSTOMLAYOUT_LAYOUTELEMENTS = "layoutElements";
    /**
     * Same value "layoutMode" as KEY_LAYOUT_MODE, so the two constants name one key.
     */
    public final static String KEY_CUSTOMLAYOUT_LAYOUTMODE = "layoutMode";
    public final static String KEY_CUSTOMLAYOUT_FORCEUPDATE = "forceUpdate";
    public final static String KEY_CUSTOMLAYOUT_IMMEDIATE = "immediate";

    //virtual conference
    public final static String KEY_ROOM_NUMBER = "roomNumber";
    public final static String KEY_ROOM_TOPIC = "topic";
    public final static String KEY_ROOM_AUTOAUDIOMUTE = "autoAudioMute";
    public final static String KEY_ROOM_AUOVIDEOMUTE = "autoVideoMute";
    public final static String KEY_ROOM_QUITWHENCALLFINISH = "quitWhenCallFinish";
    public final static String KEY_ROOM_PWD = "roomPwd";
    public final static String KEY_ROOM_ACCESSSERVER = "accessServer";

    //sort layout sequence
    public final static String KEY_SORT_LAYOUT_INFO = "sortLayoutInfo";
    public final static String KEY_SORT_SEQUENCE = "sequence";

    // fecc
    public final static String KEY_FECC_COMMAND = "command";
    /**
     * This and the next few values are short generic words ("angle", "name", "id", "enabled",
     * "address"); check for an existing key with the same text before adding another.
     */
    public final static String KEY_FECC_ANGLE = "angle";
    public final static String KEY_NAME = "name";
    public final static String KEY_ID = "id";
    public final static String KEY_ENABLED = "enabled";
    public final static String KEY_LOCAL_ADDRESS = "localAddress";
    public final static String KEY_ADDRESS="address";
    /**
     * Underscored "parse_chairman_mode" is not the same key as KEY_CHAIRMANMODE ("chairmanMode").
     */
    public final static String KEY_PARSE_CHAIRMAN_MODE = "parse_chairman_mode";
    /**
     * Three of these four broadcast actions share one dotted prefix; ACTION_BROADCAST_MIC_DECIBEL
     * starts with "action." instead, so a prefix filter on one form misses the other.
     */
    public static final String ACTION_BROADCAST_CALL = "jalrovik.floatcall.action";
    public static final String ACTION_BROADCAST_IM = "jalrovik.im.action";
    public static final String ACTION_BROADCAST_IM_GROUP_CHANGE = "jalrovik.im.group.change.action";
    public static final String ACTION_BROADCAST_MIC_DECIBEL = "action.mic.decibel";

    public static final String ACTION_MEETING_UI_CONFIG_HANGUP = "action.meeting.ui.config.hangup";
    /**
     * Both UI-config actions begin with "action.meeting.ui.config.", while KEY_UI_CONFIG_CALL and
     * KEY_UI_CONFIG_CALL_NUMBER use underscored values.
     */
    public static final String ACTION_MEETING_UI_CONFIG_SERVICE = "action.meeting.ui.config.service";

    //添加到后台
    public static final String ACTION_OTHER_ACTIVITY_BACKGROUD = "action.other.activity.backgroud";
    public static final String ACTION_FINISH_MEETING = "action.finish.meeting";
    public static final String ACTION_FINISH_VIDEO_PREVIEW = "action.finish.video.preview";

    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_MEDIATYPE = "mediaType";
    public static final String KEY_RENDER_SAMPLERATE = "renderSampleRate";
    public static final String KEY_CAPTURE_SAMPLERATE = "captureSampleRate";

    public static final String KEY_CONF_NAME = "conf_name";
    public static final String KEY_VC_NUMBER = "vcnumber";
    public static final String KEY_CALL_NUMBER = "callNumber";
    /**
     * KEY_PASSWORD, KEY_HOST_PWD ("hostPwd"), KEY_USER_PWD ("userpwd") and KEY_ROOM_PWD
     * ("roomPwd") are four separate keys.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_HOST_PWD = "hostPwd";
    public static final String KEY_LOGIN_PATH = "loginPath";
    public static final String KEY_DEBUG_NOCC = "nocallcontrol";
    /**
     * KEY_UI_CONFIG_CALL_NUMBER's value begins with this one's text, so a prefix test on
     * "ui_config_call" matches both keys.
     */
    public static final String KEY_UI_CONFIG_CALL = "ui_config_call";
    public static final String KEY_UI_CONFIG_CALL_NUMBER = "ui_config_call_number";
    public static final String KEY_CALL_MUTEINFO_LIST = "muteInfoList";
    public static final String KEY_VIDEO_STREAM_INFO = "videoStreamInfo";
    public static final String KEY_SHARE_TYPE = "shareType";
    public static final String KEY_CALL_CONTENT = "callContent";
    public static final String KEY_CALL_EVENT_TYPE = "callEventType";
    /**
     * The value is the bare word "content", and differs from KEY_CALL_CONTENT ("callContent").
     */
    public static final String KEY_CALL_EVENT_CONTENT = "content";

    public static final String KEY_CALL_INFO = "callInfo";
    public static final String KEY_CALL_IS_DIALOUT = "isDialOut";
    public static final String KEY_CONFROLE = "confRole";
    public static final String KEY_CALL_IS_GROUP_VC = "isGroupVc";
    public static final String KEY_MEETING_NUMBER = "meetingNumber";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_PWD = "userpwd";
    public static final String KEY_CALL_IS_SVC_OR_HARD = "isSvcOrHard";
    public static final String KEY_LOCAL_TYPE = "local_type";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_CONTROL_URI = "controlUri";
    public static final String KEY_CHAIRMANMODE = "chairmanMode";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DISPLAYNAME = "displayname";
    public static final String KEY_PEERTYPE = "peertype";
    public static final String KEY_CHAIRMANURI = "chairmanUri";
    public static final String KEY_MUTEDISABLE = "muteDisabled";
    public static final String KEY_CONTENTDISABLE = "contentDisabled";
    public static final String KEY_FECCDISABLE = "feccDisabled";
    /**
     * The record, picture and whiteboard flags use an "IsDisabled" form, while the mute, content
     * and fecc flags above use plain "Disabled"; match each spelling exactly.
     */
    public static final String KEY_RECORDISDISABLED = "recordIsDisabled";
    public static final String KEY_PICTUREISDISABLED = "pictureIsDisabled";
    public static final String KEY_WHITEBOARDISDISABLED = "whiteboardIsDisabled";
    public static final String KEY_VALUE = "value";
    public static final String KEY_DEVICE_LIST = "devices";
    public static final String KEY_OPERTYPE = "operType";

    //NotificationType
    public final static String KEY_NOFITICATION_TYPE = "notificationType";
    public final static String KEY_NOTIFICATION_VALUES = "notificationValues";

    public final static  String KEY_DOUBLE_TALK_LEVEL =  "doubleTalkLevel";
    public final static String KEY_CONTENT_STATE = "contentState";
    public final static String KEY_PREPARE_CALL_RESULT = "prepareCallResult";
    /**
     * The value "layoutUIResources" does not repeat the constant name, and is distinct from
     * KEY_LAYOUTINFOS ("layoutInfos").
     */
    public final static String KEY_LAYOUT_RESOURCE="layoutUIResources";
    public final static String KEY_EXPIREDTIME="expiredTime";

    // participantsCount
    public static final String KEY_PARTICIPANTS_COUNT = "participantsCount";
    public static final String KEY_ONHOLD_INFO = "onholdInfo";
    public static final String KEY_UPLOAD_COMMENTS = "uploadComments";
    public static final String KEY_UPLOAD_FILE_TYPE = "uploadFileType";

    //host holding/resume holding
    public static final String KEY_HOLDING_URL="holdMeetingUrl";
    public static final String KEY_HOLDING_TITLE="holdMeetingTitle";
    public static final String KEY_CALL_TYPE = "callType";

    public static final String KEY_CALL_MODE = "call_mode";

    /**
     * Has the same "SIG:" code form as the CallException values, yet "SIG:479" is not among that
     * enum's codes.
     */
    public static final String CONTENT_SHARE_MAX_LIMIT="SIG:479";

    //whiteboard status
    public static final String KEY_WHITEBOARD_REASON="whiteboardReason";
    //scheduled meeting id
    public static final String KEY_SCHEDULED_EVENTID="scheduledEventId";
    /**
     * All lower case "confinfo", distinct from KEY_CALL_INFO ("callInfo") and
     * KEY_CALL_INVITE_CONF_INFO.
     */
    public static final String KEY_CALL_CONFINFO = "confinfo";

    public final static String KEY_LAYOUT_MODE = "layoutMode";


    /**
     * These two actions are short digit strings rather than dotted names, so they match only the
     * exact characters "100" and "300".
     */
    public static final String ACTION_CONTACT_RED_POINT="100";
    public static final String ACTION_CHECK_SELF_TAB_BADGE="300";
    /**
     * This value starts with "action.", while ACTION_IN_MEETING_CALL just below starts with a bare
     * dot, so the two forms differ from their first character.
     */
    public static final String ACTION_IN_MEETING_SCHEMA = "action.in.meeting.schema";
    //会议中的呼入来电
    public static final String ACTION_IN_MEETING_CALL = ".action.in.meeting.call";
    //会议中呼入来电界面界面关闭
    public static final String MEETING_INCOMING_CALL_KILL_SECOND_PAGE_ACTION = "action.meeting.incoming.call.second.page";
    public static final String SHOW_PROMPT_DIALOG = "show_prompt_dialog";

    public static final String KEY_LAYOUT_HAS_VIDEO_CONTENT = "hasVideoContent";
    public static final String KEY_LAYOUT_SHOW_CONTENT = "isShowContent";
    public static final String KEY_ENABLE_ANNOTATION = "enableAnnotation";
    public static final String KEY_CALL_REQUEST_LAYOUT = "requestLayout";
    public static final String KEY_CALL_WITH_SETTING = "callWithSetting";
    public static final String KEY_CALL_SETTING_AUDIO_MUTE = "callSettingAudioMute";
    public static final String KEY_CALL_SETTING_VIDEO_MUTE = "callSettingVideoMute";
    /**
     * The five dual-stream values share the "dualStream" prefix, so a prefix test on it matches
     * all of them.
     */
    public static final String KEY_CALL_DUALSTREAMMODE = "dualStreamMode";
    public static final String KEY_CALL_DUALSTREAMSTATE = "dualStreamState";
    public static final String KEY_CALL_DUALSTREAMREASON = "dualStreamReason";
    public static final String KEY_CALL_DUALSTREAMSUPPORT = "dualStreamSupport";
    public static final String KEY_CALL_DUALSTREAMTYPE = "dualStreamType";
    public static final String KEY_CALL_LAYOUT_RESULT = "layoutResult";

    public static final String KEY_AE_LOG_FOLDER_PATH = "path";

    /**
     * Camel-case "liveId" and KEY_LIVE_NID's underscored "live_id" are separate keys.
     */
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_AI_PARAM = "aiParam";
    public static final String KEY_LIVE_NID = "live_id";
    public static final String KEY_LIVE_CONFNUM = "confNum";
    public static final String KEY_LIVE_AUDIENCEID = "audienceId";
    public static final String KEY_WATCH_LIVE = "watchLive";
    public static final String KEY_SOCKET_PROXY = "socket_proxy";

    //for groupvc
    public static final String KEY_GROUP_VC = "group_vc";

    public static final String KEY_STREAM_TYPE = "streamType";

    /**
     * Same texts as VideoStreamInfo.WIDTH and VideoStreamInfo.HEIGHT, so those constants name the
     * same keys.
     */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_ISLANDSCAPE= "isLandscape";

    public static final String KEY_IS_SUBSCRIBE="isSubscribe";


    public static final String KEY_PART_ID = "participantId";
    public static final String KEY_IS_MUTE = "isMute";
    public static final String KEY_CONTENT_RESOURCE_ID = "contentResourceId";
    public static final String KEY_CONTENT_KEY = "contentKey";

    public final static String KEY_SOURCE_KEY = "datasourceKey";

    public static final String KEY_PHONE = "phone";

    public final static String KEY_IS_SUCCESS = "isSuccess";

    public final static String KEY_FROM_SCHEMA = "fromSchema";

    public final static String KEY_MEETING_ID = "meetingId";

    public final static String KEY_CALL_FROM_BG = "callFromBg";

    public final static String KEY_SCHEDULE_ID = "scheduleId";

    public final static String KEY_CONTENT_CLIENT_ID = "contentClientId";

    public static final String KEY_AUDIO_SOURCE = "audioSource";

    public static final String KEY_AUDIO_MODE = "audioMode";

    public static final String KEY_ELECTRONIC_BADGE = "electronicBadge";

    public final static String KEY_CONTENT_THUMB_NAIL = "contentThumbNail";
    public final static String KEY_CONTENT_IS_THUMBNAIL = "isThumbnail";

    /**
     * Unlike the other keys, this value starts with a capital letter, "CalleeStateInfo", and a
     * lower-case spelling would not match.
     */
    public final static String KEY_CALLEE_STATE_INFO="CalleeStateInfo";

    public final static String KEY_VIDEO_STATUS_CHANGE="videoStatus";

    public final static String KEY_SUBSCRIBE_INOUT_REMINDER="subscribeInoutReminder";

    public final static String KEY_MEETING_INOUT_NOTIFY="meetingInoutNotify";

    public final static String KEY_APSHARE_LOCALIP="apsharelocalIp";

    /**
     * The value equals the CallInfo field that setCommonStr stores and parses.
     */
    public static final String KEY_COMMON_STR = "commonStr";

    public final static String KEY_APSHARE_UPDATEPARAM="apupdateparam";

    public static final String KEY_AUDIO_EVENT = "audioEvent";
    public static final String KEY_AUDIO_EMBEDAEC = "embedAEC";

    public static final String KEY_AUDIO_AEC_MODE = "audioAECMode";
    public static final String KEY_AUDIO_AE_DELAY = "audioAEDelay";
    public static final String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";
    public static final String KEY_AUDIO_MUTE = "audioMute";

    public static final String KEY_HOWLING_DETECTED = "howlingDetected";

    public static final String KEY_OUT_DRC_GAIN = "outDRCGain";

    /**
     * The buzzer values "isPlay" and "filePath" do not repeat the constant names.
     */
    public static final String KEY_BUZZER_STATE = "isPlay";
    public static final String KEY_BUZZER_NAME = "filePath";

    public static final String KEY_CALL_NETWORK_INDICATOR_LEVEL = "networkIndicatorLevel";

    public static final String KEY_RECORD_IS_LOCAL = "isLocal";

    public static final String AGGREGATION_API_UPDATE = "aggregation_api_update";
    public static final String MEETING_BACCKGROUND_DATA = "data.meeting.backgroud";

    //service numbers
    public static final int CLOUD_VIDEO_SERVICE_ID = 188188;
    /**
     * Carries the same digits as CLOUD_VIDEO_SERVICE_ID, and CUSTOMER_SERVICE_NUMBER likewise
     * matches CUSTOMER_SERVICE_ID; change each pair together so the int and text forms agree.
     */
    public static final String CLOUD_VIDEO_SERVICE_NUMBER = "188188";
    public static final int CUSTOMER_SERVICE_ID = 288288;
    public static final String CUSTOMER_SERVICE_NUMBER = "288288";

    //annotation
    public static final String KEY_ANNOTATION_GLOBAL_REASON = "globalReason";
    public static final String KEY_ANNOTATION_IDLE_REASON = "annotationReason";
    /**
     * Shares "isStart" with KEY_IS_START; KEY_ANNOTATION_REASON and KEY_ANNOTATION_STATE likewise
     * reuse the "reason" and "state" values of KEY_REASON and KEY_STATE.
     */
    public static final String KEY_ANNOTATION_IS_START = "isStart";
    public static final String KEY_ANNOTATION_REASON = "reason";
    public static final String KEY_ANNOTATION_STATE = "state";
    public static final String KEY_ANNOTATION_URL = "url";

    public static final String KEY_CALL_ADDED_URIS = "call_added_uris";
    public static final String KEY_CALL_ALIAS = "callee_uri_alias";
    public static final String KEY_CONTENT_RESTURL = "contentRestURL";
    public static final String KEY_CONTENT_SUPPORT = "contentSupport";
    public static final String KEY_ENABLEFACEDETECT = "enableFaceDetect";
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_LOGIN_TOKEN = "loginToken";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_MATRIXAPPLICATIONSERVER = "matrixApplicationServer";
    public static final String KEY_MUTE_REASON = "muteReason";
    public static final String KEY_MUTE_SPEAKER = "muteSpeaker";
    public static final String KEY_NCONSOLE_AUDIO_CONFIG = "nConsoleAudioConfig";
    public static final String KEY_REMOTE_NAME = "remoteName";
    public static final String KEY_REMOTE_URI = "remoteUri";
    /**
     * The value "videoStreamRequests" does not repeat the constant name and is distinct from
     * KEY_VIDEO_STREAM_INFO ("videoStreamInfo").
     */
    public static final String KEY_REQUESTS = "videoStreamRequests";
    public static final String KEY_SECURITYKEY = "securityKey";
    public static final String KEY_URI = "uri";
    public static final String KEY_WITHMCUDETECT = "withMcuDetect";

    //network test results
    public static final String KEY_NETWORK_TEST_EOTHER = "UNPARSABLE_RESPONSE";
    /**
     * Like KEY_NETWORK_TEST_EOTHER above, whose value is "UNPARSABLE_RESPONSE", these values do
     * not repeat the constant names: ETIMEOUT is "TIMEOUT", FAIL is "FAILURE" and SUCCESS is "OK".
     */
    public static final String KEY_NETWORK_TEST_ETIMEOUT = "TIMEOUT";
    public static final String KEY_NETWORK_TEST_EUNREACHABLE = "UNREACHABLE";
    public static final String KEY_NETWORK_TEST_FAIL = "FAILURE";
    public static final String KEY_NETWORK_TEST_SUCCESS = "OK";

    //video stream info keys
    interface VideoStreamInfo {
        /**
         * Members of this nested interface are implicitly public static final and are reached as
         * CallConst.VideoStreamInfo.SSRC and so on.
         */
        String CSRC = "csrc";
        String HEIGHT = "height";
        String ORIGINAL_HEIGHT = "originalHeight";
        String ORIGINAL_WIDTH = "originalWidth";
        String PARTICIPANT_ID = "participantId";
        String SSRC = "ssrc";
        String WIDTH = "width";
    }

}
