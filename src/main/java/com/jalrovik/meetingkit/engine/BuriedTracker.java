/*
 * Turns meeting UI actions into analytics reports sent through the BuriedPointReporter singleton,
 * with one static method per action. Each method picks a category and an event name: mostly
 * oper-confOperation, with sta-msgCallback, sta-confStatus and oper-click for some. It then uses
 * one of two reporter calls: reportBuriedPoint with four extra string slots, left empty when
 * unused, or reportEvent with a key-value map or null. Map-based methods all reuse the static
 * BuriedListener.buriedParams, clearing it first and then filling it, so each call must finish its
 * puts before the next tracker call starts. Several actions share one event name and differ only
 * in their parameters.
 */
package com.jalrovik.meetingkit.engine;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.meetingkit.call.buried.BuriedPointReporter;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

public final class BuriedTracker {
  public static void trackRecord(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportBuriedPoint("oper-confOperation","record","","","","");
  }

  public static void trackModifyName(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","modifyName",null);
  }

  public static void trackApplySpeaker(BuriedListener listener) {
    // Clearing first drops keys left by the previous tracker call; without it, a mute key from a
    // waiting-room event would ride along with this applySpeaker event.
    BuriedListener.buriedParams.clear();
    // isRequest true marks a request; trackCancelApplySpeaker sends the same applySpeaker event
    // with false.
    BuriedListener.buriedParams.put("isRequest",true);
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","applySpeaker",BuriedListener.buriedParams);
  }

  public static void trackSetting(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","setting",null);
  }

  public static void trackBeauty(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","beauty",null);
  }

  public static void trackStopContent(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","stopContent",null);
  }

  /**
   * Reports rotationScreen with an isFront flag; trackScreenOrientation reports the same event
   * name with isPortrait instead, so the two differ only by their key.
   */
  public static void trackRotateScreen(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    // isFront is true only when XYRTCEngineProvider.getEngine() reports preview camera id 1; any other id gives false.
    BuriedListener.buriedParams.put("isFront", 1 == XYRTCEngineProvider.getEngine().getPreviewCameraId());
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","rotationScreen",BuriedListener.buriedParams);
  }

  public static void trackPip(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","pip",null);
  }

  public static void trackTranslator(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","translator",null);
  }

  /**
   * Waiting-room buttons share the waitingRoom event and differ by clickType: chat carries no
   * other key, while the audio and video variants add a mute flag.
   */
  public static void trackWaitingRoomChat(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("clickType","chat");
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","waitingRoom", BuriedListener.buriedParams);
  }

  /**
   * Hang-ups share the hangCall event; confType is waitingRoom here and normal in
   * trackHangCallNormal.
   */
  public static void trackHangCallWaitingRoom(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("confType","waitingRoom");
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","hangCall", BuriedListener.buriedParams);
  }

  /**
   * The whiteboard marker goes in the second of the four extra slots, the same slot
   * trackStartDualStream fills with image or desk.
   */
  public static void trackWhiteboard(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportBuriedPoint(
        "oper-confOperation","content"
        ,"","whiteboard","","");
  }

  /**
   * isAlone is stored as a Boolean under audioMode, not as a string.
   */
  public static void trackAudioMode(BuriedListener listener, boolean isAlone) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("audioMode",isAlone);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","audioMode",BuriedListener.buriedParams);
  }

  public static void trackCancelApplySpeaker(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("isRequest",false);
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","applySpeaker",BuriedListener.buriedParams);
  }

  public static void trackChat(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","chat",null);
  }

  public static void trackNarrowWindow(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","narrowWin",null);
  }

  public static void trackEnterConfDetail(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","enterConfDetail",null);
  }

  /**
   * Both keys are put after the clear, so the map holds exactly clickType video and the given mute
   * value, for example {clickType=video, mute=true}.
   */
  public static void trackWaitingRoomVideo(BuriedListener listener, boolean mute) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("clickType","video");
    BuriedListener.buriedParams.put("mute",mute);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","waitingRoom", BuriedListener.buriedParams);
  }

  public static void trackMeetingLinkCopy(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","meetingLinkCopy",null);
  }

  /**
   * Filed under sta-msgCallback rather than the oper-confOperation category most methods here use.
   */
  public static void trackSubtitle(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportBuriedPoint("sta-msgCallback","subtitle",
        "","","","");
  }

  public static void trackVideoQualitySetting(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "confSetting_videoQuality",null);
  }

  public static void trackEnterNetworkDetail(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "enterNetworkDetail",null);
  }

  public static void trackKeyboard(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","keyboard",null);
  }

  public static void trackFaceRecognitionStatus(BuriedListener listener) {
    // Reports event faceRecognition under sta-confStatus; trackFaceRecognitionButton reports a
    // separate faceRecognition_Button event under oper-confOperation.
    BuriedPointReporter.getInstance().reportBuriedPoint("sta-confStatus","faceRecognition","",
        "","","");
  }

  public static void trackFaceRecognitionButton(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "faceRecognition_Button",null);
  }

  public static void trackRemoteCamera(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "remoteCamera",null);
  }

  public static void trackFeedbackSetting(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "confSetting_feedback",null);
  }

  public static void trackHangCallNormal(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("confType","normal");
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","hangCall", BuriedListener.buriedParams);
  }

  public static void trackInvite(BuriedListener listener) {
    // invite and meetingCtrl go through reportBuriedPoint with all four slots empty, unlike most
    // parameterless events here, which use reportEvent with null.
    BuriedPointReporter.getInstance().reportBuriedPoint("oper-confOperation","invite","","",
        "","");
  }

  public static void trackMeetingControl(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportBuriedPoint("oper-confOperation",
        "meetingCtrl","","","","");
  }

  /**
   * 查看二维码
   */
  public static void trackMeetingQrCode(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","meetingQRCode",null);
  }

  /**
   * 点击菜单
   */
  public static void trackMore(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","more",null);
  }

  public static void trackNetworkCheck(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","networkCheck",null);
  }

  public static void trackVideoNoiseSetting(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        "confSetting_videoNoise",null);
  }

  /**
   * Audio-route events share the speaker event; speakerType holds the fixed string set here, with
   * speaker in trackSpeakerLoud and bluetooth in trackSpeakerBluetooth.
   */
  public static void trackSpeakerReceiver(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("speakerType","reveiver");
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","speaker",
        BuriedListener.buriedParams);
  }

  public static void trackSpeakerLoud(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("speakerType","speaker");
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","speaker",
        BuriedListener.buriedParams);
  }

  public static void trackQrSaveAlbum(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","QRCode_saveAblum",null);
  }

  public static void trackQrShareWechat(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","QRCode_shareWechat",null);
  }

  public static void trackScreenOrientation(BuriedListener listener, int orientation) {
    // Example: orientation 1 gives isPortrait true; 0, 2 or any other value gives false.
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("isPortrait", orientation == 1);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","rotationScreen",BuriedListener.buriedParams);
  }

  /**
   * type 3 sends image in the second extra slot; every other type, including 0 or negative values,
   * sends desk.
   */
  public static void trackStartDualStream(BuriedListener listener, int type) {
    BuriedPointReporter.getInstance().reportBuriedPoint(
        "oper-confOperation","content"
        ,"",type == 3 ? "image" : "desk","","");
  }

  public static void trackWaitingRoomAudio(BuriedListener listener, boolean mute) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("clickType","audio");
    BuriedListener.buriedParams.put("mute",mute);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","waitingRoom", BuriedListener.buriedParams);
  }

  /**
   * The mute flag chooses the event name itself, with true giving videoMute and false giving
   * videoUnmute, and no parameters are sent.
   */
  public static void trackVideoMute(BuriedListener listener, boolean mute) {
    BuriedPointReporter.getInstance().reportBuriedPoint("oper-confOperation",
        mute ? "videoMute" : "videoUnmute","","","","");
  }

  /**
   * number goes in the first extra slot as given; the flags become text through string
   * concatenation, so videoOpen true and audioOpen false put "true" and "false" in the third and
   * fourth slots.
   */
  public static void trackCallIn(BuriedListener listener, String number, boolean videoOpen, boolean audioOpen) {
    BuriedPointReporter.getInstance().reportBuriedPoint("sta-confStatus","callIn",
        number,"","" + videoOpen,"" + audioOpen);
  }

  public static void trackLayout(BuriedListener listener, int layout) {
    BuriedPointReporter.getInstance().reportBuriedPoint("oper-confOperation","layout","","",
        "","");
  }

  public static void trackInfoTab(BuriedListener listener, int tab) {
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation",
        tab == 0 ? "meetingInfo" : "networkStatus",null);
  }

  /**
   * This method and trackCameraPreview both use the key isOpen, but under different event names.
   */
  public static void trackContentAudio(BuriedListener listener, boolean open) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("isOpen",open);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","contentAudio", BuriedListener.buriedParams);
  }

  public static void trackCameraPreview(BuriedListener listener, boolean open) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("isOpen",open);
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","confSetting_cameraPreview",BuriedListener.buriedParams);
  }

  /**
   * Sends the same parameterless stopContent event as trackStopContent, so the two calls cannot be
   * told apart in the report.
   */
  public static void trackStopSharing(BuriedListener listener) {
    BuriedPointReporter.getInstance().reportEvent(
        "oper-confOperation","stopContent",null);
  }

  /**
   * Example: fromCallback false with mute true reports oper-confOperation with event audioMute.
   */
  public static void trackAudioMute(BuriedListener listener, boolean fromCallback, boolean mute) {
    BuriedPointReporter.getInstance().reportBuriedPoint(
        fromCallback ? "sta-msgCallback" : "oper-confOperation",
        mute ? "audioMute" : "audioUnmute","","","","");
  }

  public static void trackVoteStart(BuriedListener listener, int type) {
    // The nested ternary maps type 0 to vote, 1 to evaluation, 2 to signIn and 3 to answer; any
    // other value, such as 4 or -1, leaves event null, and that null is still passed to the
    // reporter.
    String event = type != 0 ? type != 1 ? type != 2 ? type != 3 ? null : "answer" : "signIn" : "evaluation" : "vote";
    BuriedPointReporter.getInstance().reportBuriedPoint("sta-msgCallback",event,
        "","","","");
  }

  public static void trackSpeakerBluetooth(BuriedListener listener) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("speakerType","bluetooth");
    BuriedPointReporter.getInstance().reportEvent("oper-confOperation","speaker",
        BuriedListener.buriedParams);
  }

  /**
   * Uses the oper-click category and a four-key map. sequenceId is stored as given, including
   * null, since HashMap accepts null values. locked true maps to lock and false to unLock.
   */
  public static void trackLockScreen(BuriedListener listener, String sequenceId, boolean locked) {
    BuriedListener.buriedParams.clear();
    BuriedListener.buriedParams.put("clickType","lockScreen");
    BuriedListener.buriedParams.put("clickSqeId",sequenceId);
    BuriedListener.buriedParams.put("click","button");
    BuriedListener.buriedParams.put("lockState",locked ? "lock" : "unLock");
    BuriedPointReporter.getInstance().reportEvent("oper-click","lockScreen",
        BuriedListener.buriedParams);
  }

  public static void attachActivity(BuriedListener listener, FragmentActivity activity) {

  }

}
