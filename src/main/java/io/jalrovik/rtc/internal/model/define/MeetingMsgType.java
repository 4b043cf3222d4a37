package io.jalrovik.rtc.internal.model.define;

/**
 * 常量类用于定义信令消息中的不同类型.
 */
public interface MeetingMsgType {

    /**
     * 告诉对方是否是请求 mute-video 消息
     */
    public static final String UN_MUTE_VIDEO_QUERY = "unMuteVideoQuery";
    /**
     * 用于视频主动请求静麦状态
     */
    public static final String UN_MUTE_AUDIO_QUERY = "unmuteQuery";

    /**
     * 主端必现能力确认 ack
     */
    public static final String CAPABILITY_ACK = "negotiatedCapAck";
    /**
     * 能力协商
     */
    public static final String CAPABILITY = "negotiatedCap";

    /**
     * 查询静麦状态的
     */
    public static final String MUTE_VIDEO_QUERY = "muteVideoQuery";
}
