package io.jalrovik.rtc;

import io.jalrovik.rtc.model.define.SocketProxyValidateResult;
import io.jalrovik.rtc.model.define.SpeakerDevice;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.AnnotationStateInfo;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.List;

/**
 * Abstract, yet every method has an empty body. Subclasses override only the events they need, and
 * any event left alone does nothing.
 */
public abstract class XYRTCEngineEventHandler {

    /**
     * Start and stop both take SignResponse. Each participant's sign-in goes to onSignInResult as
     * a SignResultResponse.
     */
    public void onSignInStart(SignResponse signResponse) {

    }

    /**
     * 结束签到
     *
     * @param signResponse
     */
    public void onSignInStop(SignResponse signResponse) {

    }

    /**
     * 参与人签到
     *
     * @param signResultResponse
     */
    public void onSignInResult(SignResultResponse signResultResponse) {

    }

    /**
     * 提问开始
     *
     * @param questionResponse
     */
    public void onQuestionStart(QuestionResponse questionResponse) {

    }

    /**
     * 提问结束
     * @param questionResponse
     */
    public void onQuestionStop(QuestionResponse questionResponse) {

    }

    /**
     * 公开答案
     * @param publicAnswer
     */
    public void onPublicAnswer(PublicAnswer publicAnswer) {

    }

    /**
     * 答案结束
     */
    public void onAnswerResultShowClose() {

    }

    /**
     * http响应成功回调
     *
     * @param requestType
     */
    public void onApiSuccess(int requestType, String response) {

    }

    /**
     * http响应失败回调
     *
     * @param requestType
     */
    public void onApiFail(int requestType, String errorCode, String errorMsg) {

    }

    /**
     * the connection between app and the server has been done
     */
    public void onSDKInitSuccess() {

    }

    /**
     * the connection between app and the server has been failed
     *
     * @param errorCode
     * @param errorMsg
     */
    public void onSDKInitFail(String errorCode, String errorMsg) {

    }

    /**
     * IM通知
     *
     * @param code
     * @param title
     * @param content
     */
    public void onIMNotification(int code, String title, String content) {
    }

    /**
     * login is successful
     *
     * @param userInfo
     */
    public void onLoginSuccess(UserInfo userInfo) {

    }

    /**
     * login has been fail
     */
    public void onLoginFail(String errorCode, String errorMsg) {

    }

    /**
     * kick out the account session of the same user
     */
    public void onKickOut(String code, String reason) {

    }

    /**
     * token已经过期，只能重新登录
     */
    public void onTokenExpired() {

    }

    /**
     * refresh token success
     */
    public void onRefreshTokenSuccess(TokenInfo tokenInfo) {

    }

    /**
     * token fail
     *
     * @param code
     * @param msg
     */
    public void onRefreshTokenFail(String code, String msg) {

    }

    /**
     * 未授权
     */
    public void onUnauthorized() {

    }

    /**
     * Success carries no payload, and onJoinMeetingFail carries a String code and message.
     * Failures across this class use String error codes, never ints.
     */
    public void onJoinMeetingSuccess() {

    }

    /**
     * @param errorCode
     * @param errorMsg
     */
    public void onJoinMeetingFail(String errorCode, String errorMsg) {

    }

    /**
     * The status is a bare int with no annotation limiting its values.
     */
    public void onVideoStatusChanged(int status) {

    }

    /**
     * 联网状态
     * 状态描述：网络状态情况
     */
    public void onNetworkIndicatorChanged(int level) {

    }

    /**
     * 视频流改变
     *
     * @param videoStreamInfo
     */
    public void onVideoStreamInfo(VideoStreamInfo videoStreamInfo) {

    }

    public void onMeetingUserConfigChanged(UserConfigChange userConfigChange) {
    }

    /**
     * The state is a bare int. onNetworkIndicatorChanged reports a separate int level.
     */
    public void onConnectionStateChanged(int state) {
    }

    public void onNetworkTopologyDetectionFinished() {

    }

    /**
     * The engine's getGPUInfo returns void; this callback is the only declared place a GPU list
     * arrives.
     */
    public void onGetGpuInfoResult(List<String> gpus) {
    }

    /**
     * Shares AIParam with onLocalFaceDetected, so an override has to go by which method was
     * called.
     */
    public void onAiFace(AIParam aiParam) {
    }

    public void onLocalFaceDetected(AIParam aiParam) {
    }

    /**
     * The member id is a String here, as in the host and rename callbacks.
     */
    public void onMeetingLocked(String id, boolean locked) {
    }

    /**
     * AI字幕信息
     * @param aiParam
     */
    public void onAiCaptionInfo(SubtitleInfo aiParam) {
    }

    /**
     * 麦克风音频数据
     *
     * @param data 音频数据
     * @param ssrc
     * @param bitsPerSample
     * @param sampleRate
     * @param channels
     * @param timestamp
     */
    public void onMicAudioDataReady(byte[] data, int ssrc, int bitsPerSample, int sampleRate, int channels, int timestamp) {

    }

    /**
     * AE处理后的音频数据
     *
     * @param data 音频数据
     * @param ssrc
     * @param bitsPerSample
     * @param sampleRate
     * @param channels
     * @param timestamp
     */
    public void onAEAudioDataReady(byte[] data, int ssrc, int bitsPerSample, int sampleRate, int channels, int timestamp) {

    }

    /**
     * 弹幕
     *
     * @param danMuKuInfo
     */
    public void onCaptionNotification(DanMuKuInfo danMuKuInfo) {

    }

    /**
     * 与会成员变化通知
     *
     * @param meetingMemberInfo
     */
    public void onMeetingMemberChanged(MeetingMemberInfo meetingMemberInfo) {
    }

    /**
     * Same (String, boolean) signature as onMeetingHostChanged, so overriding the wrong one still
     * compiles and the intended event is not handled.
     */
    public void onMeetingChairHostChanged(String id, boolean host) {

    }

    /**
     * The code is a String, as in onLoginFail, onSDKInitFail and onKickOut.
     */
    public void onError(String code, String reason) {

    }

    /**
     * 回声检测
     *
     * @param echo        是否回声
     */
    public void onEchoDetected(boolean echo) {

    }

    public void onSpeakerChanged(List<Speaker> speakers) {

    }

    /**
     * 主持人变化通知
     *
     * @param id
     */
    public void onMeetingHostChanged(String id, boolean host) {

    }

    /**
     * 会议模式变化通知
     */
    public void onMeetingModeChanged(int mode) {

    }

    /**
     * 排序变化通知
     *
     * @param sort
     */
    public void onMeetingSortLayoutInfo(SortLayoutInfo sort) {

    }

    /**
     * 改名通知
     *
     * @param id
     */
    public void onMeetingRenameChanged(String id, boolean b) {

    }

    /**
     * 设置权限通知
     */
    public void onMeetingControlChanged(MeetingCtrlInfo meetingCtrlInfo) {
    }

    /**
     * 强制放下举手
     */
    public void onMeetingForceHandDown() {

    }

    /**
     * 会议状态变化通知
     *
     * @param stateInfo
     */
    public void onMeetingStateChanged(MeetingStateInfo stateInfo) {

    }

    /**
     * 会议邀请
     *
     * @param info 邀请信息
     */
    public void onMeetingInvited(InvitationInfo info) {

    }

    public void onMeetingStreamChanged(StreamInfo media) {

    }

    /**
     * 入会/离会提醒
     */
    public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfoList) {

    }

    /**
     * 加入会议时的聊天权限
     */
    public void onMeetingChatPermission(ChatPermission chatPermission) {

    }

    /**
     * Three related queries use three types: video mute, audio unmute and video unmute each have
     * their own info class.
     */
    public void onMeetingVideoMuteQuery(MuteVideoQueryInfo info) {
    }

    public void onMeetingAudioUnMuteQuery(UnMuteAudioQueryInfo t) {
    }

    public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo t) {
    }

    /**
     * 录播状态改变
     *
     * @param startOrStop 是否开启录播
     * @param username
     * @param nickname
     * @param error
     */
    public void onRecordingStateChanged(boolean startOrStop, String username, String nickname, String error) {

    }

    /**
     * 开始录制失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public void onStartRecordingFail(String errorCode, String errorMsg) {

    }

    /**
     * Carries no payload. Failure goes to onStartRecordingFail, and ongoing start and stop changes
     * go to onRecordingStateChanged.
     */
    public void onStartRecordingSuccess() {

    }

    /**
     * 放弃呼叫或者呼叫未响应
     */
    public void onInvitationMissed(InvitationInfo t) {

    }

    /**
     * 收到批注消息
     */
    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
    }

    /**
     * 清空所有的批注消息
     */
    public void onAnnotationMsgClear(String id) {

    }

    /**
     * Whiteboard and annotation messages both arrive as WhiteBoardInfo, so the method called is
     * the only way to tell them apart.
     */
    public void onWhiteboardMsgReceived(WhiteBoardInfo result) {
    }

    public void onWhiteboardStateChanged(WhiteboardStateInfo info) {
    }

    /**
     * @param receipt 消息回执
     */
    public void onAnnotationMsgReceipt(String receipt) {

    }

    /**
     * 批注状态变换通知
     *
     * @param t
     */
    public void onAnnotationStateChanged(AnnotationStateInfo t) {

    }

    /**
     * Receives the MeetingLanguage, while later changes go to onMeetingUpdateLanguage with its own
     * type.
     */
    public void onMeetingLanguage(MeetingLanguage t) {
    }

    public void onMeetingUpdateLanguage(UpdateMeetingLanguage t) {

    }

    /**
     * 内容共享状态变化
     * @param width
     * @param height
     * @param streamId
     */
    public void onContentShareStateChanged(int status, int width, int height, String streamId) {

    }

    /**
     * 扬声器设备切换通知
     *
     * @param speakerDevice
     */
    public void onSpeakerDeviceChanged(@SpeakerDevice int speakerDevice) {

    }

    public void onMeetingUiDisplayChanged(String userId) {
    }

    public void onSocksProxyValidateCompleted(@SocketProxyValidateResult String type) {

    }
}
