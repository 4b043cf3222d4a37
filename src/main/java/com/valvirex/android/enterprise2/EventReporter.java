/*
 * Sends UI and conference events to the RTC engine and groups the string values those events use.
 * reportEvent builds a BuriedPoint from the caller's texts, gets the engine from
 * XYRTCEngineFactory and passes the event kind, the ext text and a single state value to
 * eventReport. The nested annotation types only hold constant strings for the different fields.
 * Their SOURCE retention means they are dropped at compile time, while their constants remain as
 * plain interface fields. Some values repeat across groups, such as "speaker" and "waitingRoom",
 * so a value alone does not identify its group.
 */
package com.valvirex.android.enterprise2;

import com.valvirex.android.model.BuriedPoint;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * The JVM initialises the holder class once, on the first call, so concurrent first calls
     * still share one instance.
     */
    public static EventReporter getInstance() {
        return EventReporterHolder.INSTANCE;
    }

    /**
     * Builds a buried point from the arguments and forwards only the first state's value, as is,
     * to the engine together with eventKind and ext.
     */
    public void reportEvent(String eventKind, String ext, String type, String text, String ctrlId, String value) {
        // BuriedPoint receives its arguments in the order ext, text, type, ctrlId, value, which
        // differs from this method's parameter order.
        BuriedPoint point = BuriedPoint.getBuriedPoint(ext, text, type, ctrlId, value);
        // The engine must already exist and be an XYRTCEngineEx; a null engine makes the
        // eventReport call throw, and another engine type fails the cast.
        XYRTCEngineEx engine = (XYRTCEngineEx) XYRTCEngineFactory.getEngine();
        // Only index 0 is read, so a point with no states throws IndexOutOfBoundsException, and
        // any further states are not reported.
        engine.eventReport(eventKind, ext, point.getStates().get(0).getValue());
    }

    private static class EventReporterHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    /**
     * Values passed as eventKind; the prefix separates state reports ("sta-") from operation
     * reports ("oper-").
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfEventKind {
        String CONF_STATUS = "sta-confStatus";//会议状态

        String CONF_OPERATION = "oper-confOperation";//会议中操作

        String MSG_CALLBACK = "sta-msgCallback";//消息通知、接口回调

        String SETTING_OPERATION = "oper-setting";//设置操作

        String CLICK_OPERATION = "oper-click";//点击操作
    }

    /**
     * Scope values distinguishing personal events from all others.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScopeKind {
        String SCOPE_PERSONAL = "personal";// 个人
        String SCOPE_OTHER = "other";// 其他
    }

    /**
     * Control ids for click and setting events; each string is the identifier reported for one UI
     * action.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UiEventId {
        String YEAR_SUMMARY = "yearSummary";//年度总结点击
        String MORE = "more";//更多点击
        String CHAT = "chat";//聊天点击
        String AUDIO_MODE = "audioMode";//音频模式点击
        String PIP = "pip";//切换小窗点击
        String KEYBOARD = "keyboard";//键盘点击
        String FACE_RECOGNITION_BUTTON = "faceRecognition_Button";//人脸识别按钮点击
        String APPLY_SPEAKER = "applySpeaker";//申请发言点击
        String REMOTE_CAMERA = "remoteCamera";//控制远摄点击
        String SETTING = "setting";//设置点击
        String ROTATION_SCREEN = "rotationScreen";//旋转屏幕点击
        String ROTATION_CAMERA = "rotationCamera";//摄像头旋转点击
        String ENTER_CONF_DETAIL = "enterConfDetail";//进入会议中详情页点击
        String ENTER_NETWORK_DETAIL = "enterNetworkDetail";//进入网络状态显示
        String HANG_CALL = "hangCall";//挂断点击
        String SPEAKER = "speaker";//扬声器点击
        String CONTENT_AUDIO = "contentAudio";//内容共享音频点击
        String STOP_CONTENT = "stopContent";//停止内容共享点击
        String WAITING_ROOM = "waitingRoom";//等候室点击
        String MEETING_INFO = "meetingInfo";//会议信息点击
        String NETWORK_STATUS = "networkStatus";//网络状态点击
        String MEETING_NUM_COPY = "meetingNumCopy";//会议号复制点击
        String MEETING_LINK_COPY = "meetingLinkCopy";//会议链接复制点击
        String NETWORK_CHECK = "networkCheck";//网络检测点击
        String MEETING_QR_CODE = "meetingQRCode";//点击会议二维码按钮
        String CALL_IN = "callIn";//电话入会
        String QR_CODE_SAVE_ALBUM = "QRCode_saveAblum";//保存会议二维码
        String FACE_RECOGNITION = "faceRecognition";//人脸识别
        String QR_CODE_SHARE_WECHAT = "QRCode_shareWechat";//微信分享二维码
        String RECORD = "record";//录制
        String CONF_SETTING_VIDEO_QUALITY = "confSetting_videoQuality";//会议中设置 - 视频质量
        String LAYOUT = "layout";//布局
        String CONF_SETTING_VIDEO_NOISE = "confSetting_videoNoise";//会议中设置 - 视频降噪
        String CONTENT = "content";//发起内容共享
        String CONF_SETTING_FLOATING_MICROPHONE = "confSetting_floatingMicrophone";//会议中设置 - 浮动麦克风
        String MEETING_CTRL = "meetingCtrl";//会议管理
        String CONF_SETTING_SPEAKER_NAME = "confSetting_speakerName";//会议中设置 - 扬声器开关
        String INVITE = "invite";//邀请
        String CONF_SETTING_CAMERA_PREVIEW = "confSetting_cameraPreview";//会议中设置 - 摄像头预览开关
        String AUDIO_MUTE = "audioMute";//音频静音
        String CONF_SETTING_FEEDBACK = "confSetting_feedback";//会议中设置 - 视频卡顿反馈
        String AUDIO_UNMUTE = "audioUnmute";//音频解除静音
        String CONF_SETTING_NETWORK_TEST = "confSetting_networkTest";//会议中设置 - 开始网络测试
        String VIDEO_MUTE = "videoMute";//视频静音
        String NARROW_WIN = "narrowWin";//缩小会议窗口
        String VIDEO_UNMUTE = "videoUnmute";//视频解除静音
        String TRANSLATOR = "translator";//翻译
        String MODIFY_NAME = "modifyName";//重命名
        String SIGN_IN = "signIn";//签到
        String ANSWER = "answer";//答题
        String EVALUATION = "evaluation";//评价
        String BEAUTY = "beauty";//美颜
        String RECENT_CALL_RECORD = "recentCallRecord";//最近通话记录
        String VOTE = "vote";//投票
        String RECENT_SCHEDULE_CALL = "recentScheduleCall";//最近日程记录
        String SUBTITLE = "subtitle";//字幕
        String CONTRCOL_CAMERA = "contrcolCamera";//控制远摄
        String BACKGROUND_AND_BEAUTY = "backgroundAndBeauy";//进入背景和美颜详情页点击
        String SCENE = "scene";//场景点击
        String MMS_CAPABILITIES = "mmsCapabilities";//参会端能力点击
        String START_MEETING = "startMeeting";//发起快速会议
        String JOIN_MEETING = "joinMeeting";//入会
        String SCHEDULE = "schedule";//日程
        String HOST_MEETING = "hostMeeting";//主持会议
        String SCHEDULE_MEETING = "scheduleMeeting";//预约会议
        String NEW_LIVE = "newLive";//新建直播
        String LOCK_SCREEN = "lockScreen";//锁屏
    }


    /**
     * Values describing how a conference was joined.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoinKind {
        String INITIATIVE_JOIN = "initiativeJoin";//主动入会
        String PASSIVE_JOIN = "passiveJoin";//被动入会
        String DISCON_AUTO_JOIN = "disconAutoJoin";//掉线自动重连
        String AHREF_JOIN = "ahrefJoin";//外部链接点击入会
    }

    /**
     * Values naming the screen from which an entry was made.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntryPoint {
        String ENTRY_PERSONAL_CENTER = "personalCenter";//个人中心入口
        String ENTRY_CONFERENCE_RANK = "conferenceRank";//会议室列表角标入会入口
        String ENTRY_BANNER = "banner";//会议室列表banner入口
    }

    /**
     * The action taken at an entry point: opening details or joining directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoinClickAction {
        String ACTION_CLICK_DETAIL = "clickDetail";//点击详情
        String ACTION_CLICK_JOIN = "clickJoin";//点击加入会议
    }

    /**
     * Kinds of shared content in a conference.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentKind {
        String CONTENT_DESK = "desk";//桌面共享
        String CONTENT_MEDIA = "media";//媒体共享
        String CONTENT_IMAGE = "image";//图片共享
        String CONTENT_WHITEBOARD = "whiteboard";//白板共享
        String CONTENT_APP = "app";//应用分享
    }

    /**
     * Media types, for audio, video and chat.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaKind {
        String TYPE_AUDIO = "audio";
        String TYPE_VIDEO = "video";
        String TYPE_CHAT = "chat";

    }

    /**
     * Audio output routes; each string is the reported name of one route.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioRoute {
        String ROUTE_SPEAKER = "speaker";//扬声器
        String ROUTE_RECEIVER = "reveiver";//听筒
        String ROUTE_HEADSET = "headset";//有线耳机
        String ROUTE_BLUETOOTH = "bluetooth";//蓝牙耳机
    }

    /**
     * Conference modes; MODE_WAITING_ROOM has the same value as UiEventId.WAITING_ROOM.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingMode {
        String MODE_WAITING_ROOM = "waitingRoom";//等候室模式
        String MODE_NORMAL = "normal";//正常模式

    }
}
