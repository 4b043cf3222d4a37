/*
 * Integer message codes for call-related requests, kept in one class that cannot be instantiated
 * so that senders and receivers agree on the same what values.
 */
package vulture.module.call;

/**
 * None of these values match the cases that CallModuleProcessor.handleMessage acts on, which are
 * only 4020, 4021 and 4030, so that processor does nothing with any of these codes.
 */
public class CallMsg {
    /**
     * Codes run upward from 101 but skip 108, 113 and 133, so a new code must be checked against
     * the whole list to avoid reusing a value.
     */
    public static final int MAKE_CALL = 101;
    public static final int HOLD_CALL = 102;
    public static final int RESUME_CALL = 103;
    public static final int DROP_CALL = 104;
    public static final int UPGRADE_CALL = 105;
    public static final int SHUTDOWN_SDK = 106;
    public static final int ENABLE_LIP_SYNC = 107;
    public static final int START_RECORDING = 109;
    public static final int STOP_RECORDING = 110;
    public static final int ENABLE_DBA = 111;
    public static final int ANSWER_CALL = 112;
    public static final int PREPARE_CALL = 114;
    public static final int REQUEST_VIDEO_STREAM = 115;
    public static final int MUTE = 116;
    public static final int CHANGE_CALL_MODE = 117;
    public static final int REQUEST_LAYOUT_INFO = 118;
    public static final int REQUEST_FORCE_LAYOUT = 119;
    public static final int FECC_CONTROL = 120;
    public static final int ENABLE_AUDIO_AE_DUMP = 121;
    public static final int ENABLE_AUDIO_IO_DUMP = 122;
    public static final int ENABLE_AUDIO_CODEC_DUMP = 123;
    public static final int ENABLE_SPEAKER_TEST = 124;
    public static final int CLICK_BUZZER = 125;
    public static final int ENABLE_AUDIO_FEATURE = 126;
    public static final int ENABLE_MP_DUMP = 127;
    public static final int ADD_OTHER = 128;//新的添加其他功能拉视频
    public static final int CANCEL_ADDOTHER = 129;//新的添加其他功能取消拉视频
    public static final int ENABLE_NEW_FC = 130;//设置新的fc参数
    public static final int SET_CONTENT_MODE = 131;//演示内容的模式
    public static final int SDK_DROP_CALL = 132;//sdk 挂断
    public static final int START_WHITEBOARD = 134;
    public static final int STOP_WHITEBOARD = 135;
    public static final int SET_CONTENT_SUPPORT = 136;
    public static final int SEND_DTMF = 137;
    public static final int CALL_VIEW_APP_GROUND = 138;
    public static final int PAUSE_OR_RESUME_RECORDING = 139;
    public static final int CALL_SEND_INFORMATION = 140;
    public static final int FACE_UPDATE_SETTING = 141;

    /**
     * The private constructor keeps this a pure constant holder that outside code cannot
     * instantiate.
     */
    private CallMsg() {
    }
}
