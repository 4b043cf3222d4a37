/*
 * Declares the callbacks through which call-SDK events are handed to an implementation. They cover
 * call invitations, state changes and replacement; conferee, roster and conference-management
 * updates; content, whiteboard, recording and dual-stream states; audio and video source and sink
 * requests; and network, audio and statistics reports. Many callbacks carry a callIndex naming the
 * call they concern.
 */
package vulture.module.call.sdk;

import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.CallEventType;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.CalleeStateInfo;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.RecordingState;
import com.valvirex.shared.call.ReportEvent;
import com.valvirex.shared.call.RosterInfo;
import com.valvirex.shared.face.AIParam;

import java.util.ArrayList;

/**
 *sdk回调接口
 */
public interface ICallSdkObserverWrap {
    /**
     * onCallInvitation
     * @param callIndex
     * @param callInfo
     */
    void onCallInvitation(int callIndex, CallInfo callInfo);

    /**
     * SDK内部异常产生的回调
     * @param reason 异常原因
     */
    void onCallException(int callIndex, String reason);

    /**
     *  对方通过peer端向本端发送消息时会触发该回调
     * @param message 发送过来的消息
     */
    void onCallMsgSendRequest(String message);

    /**
     * 监听所有与会人的呼叫状态
     */
    void onConfereeStateChanged(int callIndex, CalleeStateInfo conferees);

    /**
     * onEventReport
     * @param event
     */
    void onEventReport(String event);

    /**
     *会议呼叫主动发起的回调
     * @param state
     */
    void onCallStateUpdated(int callIndex, CallState state, String peerUri, String callerNumber, String customData, String openID);

    /**
     * whiteBoard
     */
    void onWhiteboardStateChanged(int callIndex, String data, String notificaction);

    /**
     * content
     */
    void onPictureSharingStateChanged(int callIndex, int event, ContentState contentState, String sharingUri, String imageUri, String hdImageUri);

    /**
     * call holded
     * @param stillSendingStream
     */
    void onHoldMedia(int callIndex,boolean stillSendingStream);

    /**
     * upload
     */
    void onUploadFile(int callIndex, String url);

    /**
     * 录制状态
     * @param remoteUri 录制的uri
     * @param recordingState RecordingState会话的状态
     * @param reason 错误原因
     */
    void onRecordingStateChanged(String remoteUri, RecordingState recordingState, String reason);

    /**
     * video stream
     */
    void onVideoStreamChanged(boolean status, boolean rececStatus, boolean sentend, ArrayList<SDKLayoutInfo> layoutInfos, int content);

    /**
     * 	视频的可用性
     * @param status
     */
    void onVideoStatusChange(int status);

    /**
     * 网络质量检测提示接口
     *
     * @param level  网络质量
     */
    void onNetworkIndicatorLevel(int level);

    /**
     * 活跃发言者
     * @param participantId 发言者参与人id
     */
    void onActiveSpeakerChanged(int participantId);

    /**
     * Carries the event as a typed CallEventType plus content text, whereas onEventReport carries
     * only a single string.
     */
    void onCallEventReport(int callIndex, CallEventType type,String content);
    
    /**
     * Shares the AIParam payload type with onLocalFaceDetected.
     */
    void onAiFaceRecv(AIParam aiParam);

    void onLocalFaceDetected(AIParam aiParam);

    void onDualStreamStateChanged(int callIndex, int callMode, int event, String dualStreamUri, int contentFlag);


    void onCDRReport(ReportEvent reportEvent);

    void onRosterChanged(RosterInfo rosterInfo);

    void onHowlingDetected(boolean detected);

    void onSocksProxyValidateCompleted(String result);

    /**
     * Carries a call index, a key with its own CallMode, and a name, server IP and loading URL,
     * all in one callback.
     */
    void onCallReplace(int callIndex, int key, CallMode keyCallMode, String name, String serverIp, String loadingUrl);

    /**
     * 回调指定音频流发送状态
     */
    void onAudioSourceRequested(String streamId, int fps);

    /**
     * The request callbacks identify a stream by streamId and a frame rate, while the release
     * callbacks identify it by uri and report an int state.
     */
    void onAudioSinkRequested(String streamId, int fps);

    void onAudioSinkReleased(String uri, int state);

    void onAudioSourceReleased(String uri, int state);

    /**
     * A video source request gives a format code, width and a float frame rate, unlike the integer
     * fps of the audio requests.
     */
    void onVideoSourceRequested(String streamId, int format, int width, float fps);

    void onVideoSourceReleased(String uri);

    void onConfCall(int i, CallInfo callInfo);

    /**
     * Delivers the full conference-management state in one call, with every flag together, rather
     * than one callback per changed setting.
     */
    void onConfMgmtStateChanged(int callIndex, String confId, String confPwd, boolean locked, int confMaxPn, boolean isMuteAll, boolean isRecord, boolean isLive, boolean isWatermark, boolean isChairControl, boolean isHandsupEnabled, boolean isHandsdownEnabled);

    /**
     * Live and record notifications each carry an on/off flag with a string detail: fallbackUrl
     * for live, errorMsg for record.
     */
    void onLiveStatusNotification(int callIndex, boolean isLive, String fallbackUrl);
    void onRecordStatusNotification(int callIndex, boolean isRecord, String errorMsg);
    void onIMNotification(int callIndex, String title, String content);

    /**
     * Takes no arguments, so it reports the condition without naming a call.
     */
    void onUdpBlockReport();

}
