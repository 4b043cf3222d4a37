/*
 * Numbered event codes shared across the SDK, grouped by number range: 100s for SDK start-up,
 * 1000s for API requests, 1500s for API results, 2000s for meeting commands, 3000s for meeting
 * callbacks, 4000s for audio and video, 5000s for the websocket, and 6000s and 7000s for mixed
 * whiteboard, annotation, IM, sharing and API path codes, with 9007 for unknown errors. Each
 * constant keeps its number, which getValue returns. The nameOf and valueOf lookups turn a name or
 * a number back into a constant and return NONE instead of throwing when nothing matches.
 */
package io.jalrovik.rtc.internal.model;

public enum Event {

    /**
     * Both lookup methods fall back to this constant, so a result of NONE cannot tell an unknown
     * name or number apart from an explicit 0.
     */
    NONE(0),

    /**
     * sdk
     */
    SDK_INIT_SUCCESS(100),
    SDK_INIT_FAIL(101),

    /**
     * api
     */
    API_LOGIN(1000),
    API_GET_SRVCFG(1001),
    API_GET_USRCFG(1002),
    API_GET_MTG_URI(1003),
    API_CHK_MTG_PWD(1004),
    //举手
    API_HANDS_UP(1005),
    //放下
    API_HANDS_DOWN(1006),
    /**
     * This number sits outside the 1000–1022 run around it, which does no harm because valueOf
     * matches on the number and ignores declaration order.
     */
    API_SEND_DANMAKU(1106),
    //归还发言权
    API_END_SPEECH(1007),
    API_RECORDING_PERMISSION(1008),
    API_RECORDING_STORAGE(1009),
    //用户主动触发流量节省模式的（开启、关闭）
    API_NET_SAVE_MODE(1010),
    API_NETWORK_TEST(1011),
    //退出登录
    API_LOGOUT(1012),
    //TOKEN 刷新
    API_REFRESH_TOKEN(1013),
    //获取入会地址
    API_NET_TOOL_SERVER(1014),
    API_SIGN_IN(1015),
    //获取会议室信息
    API_GET_SITE_PATH(1016),
    //删除会议室信息
    API_DELETE_SITE_PATH(1017),
    //配置会议室信息
    API_CONFIG_SITE_PATH(1018),

    API_GET_FACE_INFO(1019),

    API_GET_MULTI_FACE_INFO(1020),

    API_REPORT_MUTE_VIDEO_QUERY(1021),

    API_REPORT_UN_MUTE_VIDEO_QUERY(1022),
    /**
     * on api
     */
    ON_API_ERROR(1500),
    ON_API_SUCCESS(1501),
    ON_API_LOGIN_SUCCESS(1502),
    ON_API_JOIN_MEETING_SUCCESS(1503),
    ON_API_JOIN_MEETING_FAIL(1504),
    ON_API_LOG_OUT_SUCCESS(1505),
    ON_API_REFRESH_TOKEN_SUCCESS(1506),
    ON_API_REFRESH_TOKEN_FAIL(1507),
    ON_API_LOGIN_FAIL(1508),
    ON_NETWORK_TOPOLOGY_DETECT_FINISH(1509),
    ON_API_RECORD_SUCCESS(1510),
    ON_API_RECORD_FAIL(1511),
    ON_NET_TOOL_SERVER_SUCCESS(1512),
    ON_NET_TOOL_SERVER_FAIL(1513),
    ON_SIGN_IN_RESULT(1514),
    //获取会议室成功
    ON_GET_SITE_PATH_SUCCESS(1515),
    //获取会议室失败
    ON_GET_SITE_PATH_FAIL(1516),
    //删除会议室成功
    ON_DELETE_SITE_PATH_SUCCESS(1517),
    //删除会议室失败
    ON_DELETE_SITE_PATH_FAIL(1518),
    //配置会议室信息成功
    ON_CONFIG_SITE_PATH_SUCCESS(1519),
    //配置会议室信息失败
    ON_CONFIG_SITE_PATH_FAIL(1520),

    ON_GET_FACE_INFO_SUCCESS(1521),

    ON_GET_FACE_INFO_FAIL(1522),

    ON_GET_MULTI_FACE_INFO_SUCCESS(1523),

    ON_GET_MULTI_FACE_INFO_FAIL(1524),

    /**
     * meeting
     */
    MTG_ERROR(2000),

    //　初始化meeting SDK
    MTG_INIT_SDK(2001),
    //获取meeting　SDK版本号
    MTG_GET_SIG_VER(2002),

    MTG_SET_CONFIG(2003),
    MTG_SET_NCONSOLE_CONFIG(2004),
    MTG_SET_AUDIO_CONFIG(2005),
    MTG_SET_AUDIO_EVENT(2006),
    MTG_SET_AUDIO_FEATURE(2007),
    MTG_NOTIFY_NETWOK_CHG(2008),
    //加入呼叫
    MTG_JOIN_CALL(2009),
    //接受呼叫
    MTG_ACCEPT_CALL(2010),
    MTG_REJECT_CALL(2011),
    MTG_LEAVE_CALL(2012),
    MTG_RECV_SIG(2013),
    MTG_REQUEST_LAYOUT(2014),
    MTG_SET_MIC_MUTE(2015),
    MTG_SET_VIDEO_MUTE(2016),
    //发起开启白板
    MTG_START_WHITE_BOARD(2017),
    //发起关闭白板
    MTG_STOP_WHITE_BOARD(2018),
    //发起开始录制
    MTG_START_RECORDING(2019),
    //发起停止录制
    MTG_STOP_RECORDING(2020),
    //设置会议模式
    MTG_SET_MEETING_MODE(2023),
    //设置扬声器
    MTG_SET_SPEAKEPHONE_ON(2024),
    //请求与会者信息
    MTG_REQUEST_MEMBER(2025),
    //订阅与会者信息
    MTG_SUBSCRIBE_MEMBER(2026),
    //远端遥控
    MTG_FECC_REMOTE_CTRL(2027),
    //开启共享
    MTG_START_CONTENT_SHARE(2028),
    //停止共享
    MTG_STOP_CONTENT_SHARE(2029),
    //添加参会者
    MTG_ADD_OTHER_CALLEE(2030),
    MTG_CANCEL_ADD_CALLEE(2031),
    //通知meetingSDK启用人脸标定
    MTG_ENABLE_LOCAL_FD(2032),
    //设置开启人脸识别
    MTG_ENABLE_FACE_RECOGNIZE(2033),
    //DTMF
    MTG_SEND_DTMF(2034),

    MTG_SET_AE_ENABLED(2035),

    MTG_SET_UI_NEED_SPEAKER(2036),

    /**
     * on meeting
     */
    ON_MTG_CALL_EXCEPTION(3000),
    ON_MTG_SEND_SIG(3001),
    ON_MTG_SEND_MSG(3002),
    ON_MTG_STATE_CHG(3003),
    ON_MTG_MEMBER_CHG(3004),
    ON_MTG_STREAM_CHG(3005),
    //呼喊
    ON_MTG_INVITATION(3006),
    //呼喊错过会议信息通知
    ON_MTG_INVITATION_MISSED(3007),
    ON_MTG_CONF_INVITE(3008),
    //网络状态切换结果
    ON_MTG_NETWORK_CHG(3009),
    //消息管理权限变化
    ON_MTG_CONTROL_CHG(3010),
    //呼叫被其他人员替代
    ON_MTG_REPLACED(3011),
    //会议状态变更
    ON_MTG_CONF_STATE_CHG(3012),
    //白板状态变更
    ON_MTG_WHITE_BOARD_CHG(3013),
    //录像状态变更
    ON_MTG_RECORDING_CHG(3014),
    ON_MTG_VIDEO_STATUS_CHG(3015),
    ON_MTG_SHARE_STATE_CHG(3016),
    ON_MTG_VIDEO_SRC_REQUEST(3017),
    ON_MTG_VIDEO_SRC_RELEASE(3018),

    ON_MTG_AUDIO_SRC_REQUEST(3019),
    ON_MTG_AUDIO_SRC_RELEASE(3020),

    ON_MTG_AUDIO_SINK_REQUEST(3021),
    ON_MTG_AUDIO_SINK_RELEASE(3022),

    ON_MTG_HOLDED(3023),
    ON_MTG_ECHO_DETECTED(3024),

    ON_MTG_AIFACE_RECV(3025),

    ON_MTG_LOCALFACE_DETECTED(3026),

    ON_MTG_ANNOTATION_STATE_CHANGED(3027),

    ON_MTG_IM_NOTIFICATION(3028),

    ON_MTG_LIVE_STATUS(3029),

    ON_MTG_IN_OUT_NOTIFY(3030),

    //麦克风数据上报
    ON_MTG_MIC_DATA_BY_AE(3031),

    ON_MTG_MEETING_MODE(3032),

    ON_MTG_FORCE_LAYOUT(3033),

    ON_MTG_SPEAKERS_CHANGED(3034),

    ON_MTG_SET_SOCKS_PROXY(3035),

    ON_MTG_GPU_INFO_RESULT(3036),

    ON_MTG_SUBTITLE_INFO_RESULT(3037),

    ON_MTG_SET_AUDIO_LIMIT(3038),

    /**
     * stream 视频使用的视频流信息更新通知
     */
    ON_MTG_VIDEO_STREAM_INFO(3039),

    //云白板错误提示
    ON_MTG_WHITEBOARD_ERROR(3903),

    /**
     * Together with 3903 above, this jumps past the 3000–3039 run, so numbers from 3040 to 3902
     * resolve to NONE.
     */
    ON_MTG_WARN(3904),

    /**
     * av
     */
    AV_START_AUDIO(4000),
    AV_START_VIDEO(4001),
    AV_STOP_AUDIO(4002),
    AV_STOP_VIDEO(4003),

    AV_VIDEO_EFFECT(4004),

    AV_VIDEO_VIRTUAL_BG(4005),

    AV_GET_GPUS(4006),

    AV_SET_ENABLE_GPUS(4007),

    AV_CLEAR_LOCAL_PREVIEW(4008),

    AV_SPEAKER_CHANGED(4009),

    AV_SPEAKER_SWITCH(4010),

    AV_RESUME_AUDIO_STATE(4011),

    AV_MIC_DATA_READY(4012),

    AV_CAMERA_FLIP(4013),

    /**
     * websocket
     */
    ON_WS_CONNECTED(5000),
    ON_WS_DISCONNECTED(5001),
    ON_WS_RECV_BS_MSG(5002),
    ON_WS_RECV_RT_MSG(5003),
    ON_WS_ERROR(5004),

    /**
     * 白板事件
     */
    ON_WB_MSG_RECV_ONCE(6000),
    ON_WB_MSG_RECV_MORE(6001),
    ON_WB_MSG_DELAY(6002),

    /**
     * 上层切换布局时驱动去准备布局数据
     */
    MTG_REQUEST_NNEW_LAYOUT(6003),


    /**
     * 会议信息
     */
    ON_MTG_CONF_INFO_CHG(6004),


    MTG_SET_AUDIO_OUT_DRC_PARAM(6005),

    // 去MeetingSdk 刷新当前UI布局数据
    MTG_SET_LAYOUT_CONFIG(6006),

    //白板标注
    ON_ANNOTATION_MSG_DELAY(6007),

    ON_ANNOTATION_MSG_RECV(6008),

    ON_ANNOTATION_MSG_RECEIPT(6009),

    MTG_START_ANNOTATION(6010),

    MTG_STOP_ANNOTATION(6011),

    ON_ANNOTATION_CLEAR_MSG(6012),

    MTG_SEND_INFORMATIONN(6013),

    ON_INFORMATION(6014),

    MEG_SUBSCRIBE_IN_OUT_REMINDER(6015),

    MTG_SET_NET_SAVE_MODE(6016),

    IM_CONNECT_STATE(6017),

    IM_RECEIVE_MESSAGE(6018),

    MTG_SET_SPEAKER_MUTE(6019),

    MTG_FACE_DETECT(6020),

    MTG_LOCAL_NAMEPLATE(6021),

    //CallCenter IM
    MEETING_WS_CONNECT_STATE(6022),

    MTG_VALIDATE_SOCKET_PROXY(6023),

    ON_CALL_MODE_CHANGE(6024),

    //手动请求在指定静音时间后再次发起取消静音
    MTG_ENABLE_UNMUTE_QUERY(6025),

    ON_WS_RECV_CALL_MEETING(6026),

    //会议采集数据汇报
    MTG_NOTIFY_CDRRESULT(6027),

    //消息ack通知
    ON_MTG_SEND_ACK(6028),

    AP_SHARE_UPDATE_PARAM(6029),

    AP_SHARE_CONTENT_START(6030),

    AP_SHARE_CONTENT_STOP(6031),

    //修改摄像头是否可用状态
    MET_VIDEO_CAMERA_ENABLE(6032),

    ON_MTG_CONF_PROPERTY(6033),

    MTG_SET_AUDIO_SPEAKER_MUTE(6034),

    //收到远端的网络状态信息
    ON_MTG_RECEIVE_REMOTE_NETWORK(6035),

    MTG_EVENT_REPORT(6036),

    MTG_EVENT_REQUEST_CAPABILITY(6037),

    ON_REPORT_MERGE_CAPS(6038),

    ON_UPDATE_CAPBILITY(6039),

    MTG_EVENT_UPDATE_CAPABILITY(6040),

    ON_MTG_SEND_CAPATIBITY_ACK(6041),

    MTG_USER_AGENT(6042),

    ON_CDR_REPORT(6043),

    ON_EVENT_REPORT(6044),

    MTG_START_WATCH_LIVE(6045),

    MTG_STOP_WATCH_LIVE(6046),

    MTG_AUDIO_NOISE(6047),

    AV_CONTENT_START(6048),

    AV_CONTENT_STOP(6049),

    /**
     * The API_PATH_* codes have their own numbers, separate from similarly named API_* constants
     * above. For example, API_PATH_HAND_UP is 6070 and API_HANDS_UP is 1005, so valueOf maps each
     * number to only one of them.
     */
    API_PATH_ILLEGAL_KEYWORDS(6050),
    API_PATH_CALL_URL_INFO(6051),
    API_PATH_MEETING_CONTROL_IM_SWITCH(6052),
    API_PATH_SCHEDULED_MEETING_INFO(6053),
    API_PATH_SHARECONFERENCE(6054),
    API_PATH_WATERMARK_CONTENT(6055),
    API_PATH_MEETING_HOST_OWNER(6056),
    API_PATH_CONFLICT_MEETING_INFO(6057),
    API_PATH_FINISH_CONFLICT_MEETING(6058),
    API_PATH_LIVE_COUNT(6059),
    API_PATH_CHAT_PERMISSION(6060),
    API_PATH_END_MEETING(6061),
    API_PATH_CHECK_RECORDING_PERMISSION(6062),
    API_PATH_CHECK_RECORDING_STORAGE(6063),
    API_PATH_INCOMING_CALLURLINFO(6064),
    API_PATH_END_DYNAMIC_GROUP(6065),
    API_PATH_SET_MEETING_LANGUAGE(6066),
    API_PATH_CHANGE_DISPLAY_NAME_MEETING(6067),
    API_PATH_AGREE_UNMUTE(6068),
    API_PATH_SIGN(6069),
    API_PATH_HAND_UP(6070),
    API_PATH_HAND_DOWN(6071),
    API_PATH_END_SPEECH(6072),
    API_PATH_MULTI_FACE_INFO(6073),
    API_PATH_DATA_CALL_BACK(6074),
    API_PATH_INVITE_IPC_TO_MEETING(6075),

    API_CHECK_CONFERENCE_PWD(6076),

    API_CALL_CENTER_CREATE_SESSION(6077),

    /**
     * Numbering jumps from 6077 to 7001 here, so valueOf(6078) through valueOf(7000) return NONE.
     */
    API_PATH_CHAT_HAS_CONTROL_PWD(7001),

    API_PATH_CHECK_CONTROL_PWD(7002),

    API_PATH_PRE_UPLOAD_FILE(7003),

    API_PATH_FILE_DOWNLOAD_URL(7004),

    ON_MTG_LIVE_VIDEO_LAYOUT_CHG(7005),

    MTG_SET_SUPPORT_AVC(7006),

    //未知错误
    ON_ERROR(9007);

    /**
     * Set only by the constructor. Nothing here writes it again, although it is not declared
     * final.
     */
    private int value;

    Event(int value) {
        this.value = value;
    }

    /**
     * A linear scan comparing the exact, case-sensitive constant name. nameOf("API_LOGIN") gives
     * API_LOGIN, while "api_login" or null give NONE. The compiler-generated valueOf(String) would
     * throw for those inputs instead.
     */
    public static Event nameOf(String name) {

        for (Event event : Event.values()) {

            if (event.name().equals(name)) {
                return event;
            }
        }

        return NONE;
    }


    public int getValue() {
        return value;
    }

    /**
     * An overload on int alongside the generated valueOf(String). It walks values(), which builds
     * a fresh array on each call, and returns the first constant declared with that number.
     * valueOf(1106) gives API_SEND_DANMAKU. valueOf(2021) gives NONE because no constant holds
     * 2021.
     */
    public static Event valueOf(int value) {
        for (Event event : values()) {
            if (event.value == value) {
                return event;
            }
        }
        return NONE;
    }
}
