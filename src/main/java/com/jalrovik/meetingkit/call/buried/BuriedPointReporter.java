/*
 * Sends analytics events to the RTC engine: every report ends in one call to the engine's
 * eventReport with a category string, an event name and a string payload. reportBuriedPoint builds
 * that payload through BuriedPoint from call and content details, while reportEvent serializes an
 * arbitrary property map. The nested annotation types only group the string constants callers pass
 * as category, event name and property values. With source retention they carry nothing at
 * runtime, but their fields are ordinary compile-time constants. A single stateless instance is
 * reached through getInstance.
 */
package com.jalrovik.meetingkit.call.buried;

import com.jalrovik.base.utils.JsonUtil;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 埋点上报
 */
public class BuriedPointReporter {

  /**
   * Returns the instance held by SingletonHolder. The JVM creates it when that class is first
   * initialized on the first call, so no locking is needed here.
   */
  public static BuriedPointReporter getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Values meant for the type or category argument of the report methods.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ReportCategory {

    String CONF_STATUS = "sta-confStatus";
    String CONF_OPERATION = "oper-confOperation";
    String MSG_CALLBACK = "sta-msgCallback";
    String SETTING = "oper-setting";
    String CLICK = "oper-click";
  }

  /**
   * 加入会议类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface JoinType {

    String INITIATIVE_JOIN = "initiativeJoin";
    String PASSIVE_JOIN = "passiveJoin";
    String DISCONNECT_AUTO_JOIN = "disconAutoJoin";
    String AHREF_JOIN = "ahrefJoin";
  }

  /**
   * 事件名称
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EventName {

    String CALL_IN = "callIn";
    String FACE_RECOGNITION = "faceRecognition";
    String RECORD = "record";
    String LAYOUT = "layout";
    String CONTENT = "content";
    String MEETING_CTRL = "meetingCtrl";
    String INVITE = "invite";
    String AUDIO_MUTE = "audioMute";
    String AUDIO_UNMUTE = "audioUnmute";
    String VIDEO_MUTE = "videoMute";
    String VIDEO_UNMUTE = "videoUnmute";
    String SIGN_IN = "signIn";
    String ANSWER = "answer";
    String EVALUATION = "evaluation";
    String VOTE = "vote";
    String SUBTITLE = "subtitle";
    String CONTROL_CAMERA = "contrcolCamera";
    /**
     * CALL_IN, CONTENT and this value are the only event names that change what getBuriedPoint
     * produces. That method compares them with its own literals, so a value changed here must be
     * changed there too. Any other name yields the JSON of an empty ValueBean.
     */
    String BACKGROUND_AND_BEAUTY = "backgroundAndBeauy";
    String SCENE = "scene";
    String MMS_CAPABILITIES = "mmsCapabilities";
    String START_MEETING = "startMeeting";
    String JOIN_MEETING = "joinMeeting";
    String SCHEDULE = "schedule";
    String HOST_MEETING = "hostMeeting";
    String SCHEDULE_MEETING = "scheduleMeeting";
    String NEW_LIVE = "newLive";
    String LOCK_SCREEN = "lockScreen";
    String YEAR_SUMMARY = "yearSummary";
    String MORE = "more";
    String CHAT = "chat";
    String AUDIO_MODE = "audioMode";
    String PIP = "pip";
    String KEYBOARD = "keyboard";
    String FACE_RECOGNITION_BUTTON =  "faceRecognition_Button";
    String APPLY_SPEAKER = "applySpeaker";
    String REMOTE_CAMERA = "remoteCamera";

    String SETTING = "setting";
    String ROTATION_SCREEN = "rotationScreen";
    String ROTATION_CAMERA = "rotationCamera";
    String ENTER_CONF_DETAIL = "enterConfDetail";


    String ENTER_NETWORK_DETAIL = "enterNetworkDetail";
    String HANG_CALL = "hangCall";
    String SPEAKER = "speaker";
    String CONTENT_AUDIO = "contentAudio";
    String STOP_CONTENT = "stopContent";
    String WAITING_ROOM = "waitingRoom";
    String MEETING_INFO = "meetingInfo";
    String NETWORK_STATUS = "networkStatus";
    String MEETING_NUM_COPY = "meetingNumCopy";
    String MEETING_LINK_COPY = "meetingLinkCopy";
    String NETWORK_CHECK = "networkCheck";

    String MEETING_QR_CODE = "meetingQRCode";
    String QR_CODE_SAVE_ALBUM = "QRCode_saveAblum";
    String QR_CODE_SHARE_WECHAT = "QRCode_shareWechat";
    //新设置S
    String CONF_SETTING_VIDEO_QUALITY = "confSetting_videoQuality";
    String CONF_SETTING_VIDEO_NOISE = "confSetting_videoNoise";
    String CONF_SETTING_FLOATING_MICROPHONE = "confSetting_floatingMicrophone";
    String CONF_SETTING_SPEAKER_NAME = "confSetting_speakerName";
    String CONF_SETTING_CAMERA_PREVIEW = "confSetting_cameraPreview";
    String CONF_SETTING_FEEDBACK = "confSetting_feedback";
    String CONF_SETTING_NETWORK_TEST = "confSetting_networkTest";
    //设置E
    String NARROW_WIN = "narrowWin";
    String TRANSLATOR = "translator";
    String MODIFY_NAME = "modifyName";
    String BEAUTY = "beauty";
  }

  /**
   * 首页区域
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HomeSection {

    String PERSONAL_CENTER = "personalCenter";
    String CONFERENCE_RANK = "conferenceRank";
    String BANNER = "banner";
  }

  /**
   * 音频路径
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioRoute {

    /**
     * SPEAKER here has the same string as EventName.SPEAKER, so the received string alone does not
     * show which group a caller used.
     */
    String SPEAKER = "speaker";
    String RECEIVER = "reveiver";
    String HEADSET = "headset";
    String BLUETOOTH = "bluetooth";
  }

  /**
   * 通道类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChannelType {

    String AUDIO = "audio";
    String VIDEO = "video";
    String CHAT = "chat";
  }

  /**
   * 共享类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ShareType {

    String DESK = "desk";
    String MEDIA = "media";
    String IMAGE = "image";
    String WHITEBOARD = "whiteboard";
    String APP = "app";
  }

  /**
   * 会议室类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface RoomType {

    String NORMAL = "normal";
    String WAITING_ROOM = "waitingRoom";

  }

  private static class SingletonHolder {

    private static final BuriedPointReporter INSTANCE = new BuriedPointReporter();
  }

  /**
   * Builds the single-state payload and sends only its value. type is sent as the category and
   * event as the name. The value string is already JSON text built by BuriedPoint and is sent as
   * is.
   */
  public void reportBuriedPoint(String type, String event, String callType, String contentType,
      String audioMute, String videoMute) {
    // getBuriedPoint takes contentType before callType, the opposite of this method's parameter
    // order, so the call passes them in that order to keep each value in its own slot. Only
    // callIn, content and backgroundAndBeauy events use them.
    BuriedPoint buriedPoint = BuriedPoint.getBuriedPoint(event, contentType, callType, audioMute,
        videoMute);
    // get(0) always finds an entry because the factory stores exactly one state. The engine is
    // looked up on every call rather than cached. For backgroundAndBeauy the payload is the raw
    // contentType, not JSON.
    XYRTCEngineProvider.getEngine()
        .eventReport(type, event, buriedPoint.getStates().get(0).getValue());
  }

  /**
   * Makes the same engine call as reportBuriedPoint, but the payload is the map turned into JSON
   * by the base JsonUtil, so key names and value types are entirely up to the caller.
   */
  public void reportEvent(String category, String eventName, Map<String, Object> propertyMap) {
    XYRTCEngineProvider.getEngine().eventReport(category, eventName,
        JsonUtil.toJson(propertyMap));
  }
}
