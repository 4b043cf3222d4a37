package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.meeting.AICaptionInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;

import java.util.List;

/**
 * Nemo service sdk callback
 */
public interface NemoSDKListener {

    /**
     * Passed to onDualStreamStateChange along with a message and an int type.
     */
    enum NemoDualState {
        NEMO_DUAL_STAT_IDLE,
        NEMO_DUAL_STATE_RECEIVING,
        NEMO_DUAL_STATE_UNKNOWN,
        NEMO_DUAL_STATE_NOBANDWIDTH
    }

    /**
     * onCallInvite also uses this enum. Reordering the values changes the ordinals noted beside
     * them.
     */
    enum CallState {
        // 呼叫中
        CONNECTING, // 0
        // 已接通
        CONNECTED, //1
        DISCONNECTED//2
    }

    /**
     * call state and name change notify.
     *
     * @param state
     * @param name
     */
    void onCallStateChange(CallState state, String name);

    /**
     * Nemo the currently shared state of the screen.
     *
     * @param nemoDualState
     * @param msg
     */
    void onDualStreamStateChange(NemoDualState nemoDualState, String msg, int type);

    /**
     * Local kick-down notification.
     *
     * @param hangupId
     * @param reason
     */
    void onKickOut(String hangupId, String reason);

    /**
     * Nemo stream status switching
     *
     * @param status
     */
    void onVideoStatusChange(int status);


    /**
     * 字幕通知
     *
     * @param translation
     */
    void onCaptionNotification(String callUri, String callName, String translation, String capLanguage, String sessionId, String outId, String captionsType, String callIndex, String outCap);

    /**
     * AI识别到人数变化的时候
     */
    void onAiFace(AIParam param, boolean outputPicture);

    /**
     * 关于descId csAudio 参看 @see VideoInfo
     * onDataSourceChange
     *
     * @param dataSource
     * @param full
     */
    void onVideoDataSourceChange(List<VideoInfo> dataSource, boolean full);

    /**
     * IM notification.
     */
    void onIMNotification(int count, String senderName, String context);


    /**
     * 机器入会请求答复回掉
     * 返回callIndex 和 host的 id
     */

    void onCallInvite(CallState state, int callIndex, String userId, String userName);

    /**
     * 远程请求名单消息
     *
     * @param meetingMemberInfo
     */
    void onRosterChange(MeetingMemberInfo meetingMemberInfo);

    /**
     * The level is a plain int. No range is fixed in this interface.
     */
    void onNetworkIndicatorLevel(int indicatorLevel);

    void onHowlingDetected(boolean found);

    void onConfMgmtStateChanged(ConfMgmtState confMgmtState);

    void onAiCaption(AICaptionInfo aiCaptionInfo);

    /**
     * launchByOther separates recordings started elsewhere. path comes with the status.
     */
    void onRecordStatusNotification(int status, boolean launchByOther, String path);

    void onMeetingLocked(String name, boolean lock);

    void onInOutReminder(List<InOutMeetingInfo> list);

    void onMeetingHostChanged(String name, boolean host);

   /**
    * Unlike most callbacks here, this one gets a single VideoStreamInfo object, not a list.
    */
   void onVideoStreamInfo(VideoStreamInfo infos);

   // 说话人切换回调
   void onSpeakerChanged(List<Speaker> list);
}
