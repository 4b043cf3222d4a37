/*
 * Widens the public engine interface with internal operations: login and push-channel control,
 * meeting join and leave, chat, content sharing, recording, capability negotiation and many
 * REST-style requests. Nearly every operation returns void. The nested Callback, registered
 * through addCallback, declares a matching no-op hook for many of them, such as
 * onQueryLiveAudienceCount for queryLiveAudienceCountApi. Several operations come in start/stop or
 * connect/disconnect pairs. EngineProxyFactory exposes an implementation only through this
 * interface, so each call passes through ProcessHandler, which applies checks where the
 * implementation's method carries PermissionCheck.
 */
package io.jalrovik.rtc.internal;

import android.log.LogFormData;
import android.media.projection.MediaProjection;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.media.ContentAudioCapture;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * engine extended methods.
 */
public interface XYRTCEngineEx extends XYRTCEngine {
    /**
     * Takes the login response and the server configuration together. refreshToken later accepts
     * only the TokenData part of a LoginResponse.
     */
    void login(LoginResponse loginBody, ServerConfig serverConfigBody);

    void startPush(SocketUri socketUri);

    /**
     * Same as the one-argument form, but also takes a Callback, the same listener type that
     * addCallback registers.
     */
    void startPush(SocketUri socketUri, Callback callback);

    /**
     * Callback is an abstract class of empty hooks, so a listener overrides only the events it
     * needs. removeCallback takes the same instance back.
     */
    void addCallback(Callback l);

    void removeCallback(Callback l);

    /**
     * Takes no SocketUri, so it names no particular connection. It is the counterpart of both
     * startPush overloads.
     */
    void stopPush();

    /**
     * Returns nothing. The Callback hook shaped for the answer is onQueryLiveAudienceCount(int).
     */
    void queryLiveAudienceCountApi(String conferenceId);

    void setCompatibleConfig(String config);

    void setConfig(String config);

    void setEnterpriseId(String enterpriseId);

    void setNConsoleAudioConfig(String config);

    void setOpenOrCloseContentAudio(boolean enable);

    void setEnableExtraSession(boolean enable);

    /**
     * Toggles a session by mediaType and an open flag, while closeExtraMediaSession takes no type.
     * setEnableExtraSession is a separate on/off setting.
     */
    void openExtraMediaSession(int mediaType, boolean open);

    void closeExtraMediaSession();

    void clearLocalPreview();

    void enableUnmuteQuery(boolean enable);

    void agreeUnMuteApi(String conferenceId, String participantId, String authToken, String host, String xAppId);

    /**
     * Caps are plain int codes. The overload with a Callback pairs with hooks such as
     * onUpdateCapability and onReportMergeCaps, which also carry int arrays.
     */
    void requestCapability(int[] caps);

    void requestCapability(int[] caps, Callback l);

    void getScheduledMeetingInfo(String meetingId);

    void subscribeInOutReminder(boolean subscribe);

    void requestLayout(LayoutRequest layoutRequest);

    void callCenterCreateSession(String callType, String sessionId, String conferenceId);

    void getCallUrlInfoApi(String url);

    void getInComingCallUrlInfo(String url);

    void getMultiFaceInfoApi(long[] ids);

    void inviteIpcToMeetingApi(String nonce, String ipcIp, List<IpcFormListData> ipcList);

    void imHasControlPwdApi(String mpId);

    void eventReport(String eventName, String eventType, String eventInfo);

    void setLayoutConfig(String layout, ArrayList<LayoutResource> layoutResources);

    void refreshToken(LoginResponse.TokenData tokenData);

    void getWaterMarkContent(String url);

    /**
     * Chat uses connectChat with an address, sendChatMessage with raw text, disconnectChat with
     * nothing, and updateChatAddress to change the address. The Callback declares
     * onReceiveChatMessage(String) for the other direction.
     */
    void connectChat(String chatIp);

    void disconnectChat();

    void getFileDownLoadPath(String fileId, String noncestr);

    void sendChatMessage(String message);

    void checkConferencePwd(String pwd, String solt, String token, String conferenceId);

    /**
     * enable is a boxed Boolean while language is an int, so callers may pass null for enable. The
     * result hook onSetMeetingLanguage takes a String.
     */
    void setMeetingLanguage(String userId, int language, Boolean enable, String confid, String token);

    void shareConferenceApi(String userId, String conferenceInfo, String mcuIp, String token, String nonce, int mpID);

    /**
     * Start, updateParam and stop form a set. The first two take a BigScreenInfo string and stop
     * takes none.
     */
    void contentShareToApStart(String BigScreenInfo);

    void contentShareToApUpdateParam(String BigScreenInfo);

    void contentShareToApStop();

    void sendReceivedAnnotationMsg(String BigScreenInfo);

    void sendCleaAnnotationMsg();

    void getDataCallBack(String token, String userId, int page, String beginTime, String endTime, String timeZone);

    void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url);

    void conflictInfoApi();

    void changeDisplayNameInMeeting(String userId, String nickname, String token, String salt, String conferenceId);

    void finishConflictMeetingApi(String responseStr);

    /**
     * handUpApi and handDownApi take identical parameters. Their Callback hooks, onHandUp and
     * onHandDown, each receive only a conference id.
     */
    void handUpApi(String noticStr, long participantId, String token, String confId, String accountId);

    void handDownApi(String noticStr, long participantId, String token, String confId, String accountId);

    void meetingControlIMSwitchApi(String str_token, String str_confId);

    void meetingHostOwner(String str_nonce, String str_confId);

    void addOtherCallee(String userId, ArrayList<String> contactsMobileExtension);

    void sendFeedbackLog(LogFormData params);

    void setMediaDumpMask(int appCap);

    void saveDump();

    void endDynamicGroupApi(String nonce, String groupId, String confId);

    void endSpeechApi(String userId, long speechId, String confId, String token, String sessionId);

    /**
     * MediaProjection is the Android screen-capture grant, so the caller must already hold one.
     * stopCaptureContentAudio takes nothing, and setContentCaptureEnable registers a
     * ContentAudioCapture silence listener.
     */
    void startCaptureContentAudio(MediaProjection mediaProjection);

    void stopCaptureContentAudio();

    void notifyCDRResult(boolean isOk, int seq);

    void startWatchLive(String passWord, String enterpriseId);

    void stopWatchLive();

    String getNemoUA();

    /**
     * Recording start and stop are keyed by conferenceId. checkRecordingPermissionApi and
     * checkRecordingStorageApi take the same id and have typed response hooks in Callback.
     */
    void requestStartRecording(String conferenceId);

    void requestStopRecording(String conferenceId);

    void checkMeetingControlPwdApi(String accountId, String ipAddress);

    void checkRecordingPermissionApi(String conferenceId);

    void checkRecordingStorageApi(String conferenceId);

    /**
     * Takes file names and sizes as two lists of strings. Callback.onPreUploadFile carries back a
     * session string and a map from Integer to String.
     */
    void preUploadFile(List<String> fileName, List<String> fileSize, String conferenceId, String token);

    void endMeetingApi(String userId, String token, String sessionId, String sessionMode);

    void illegalKeywordsApi();

    void getChatPermissionApi(String confId, String mcuIp, String token, String nonce, String mpId);

    void setSupportAvc(boolean supportAvc);

    /**
     * Passes both the previous and the new capability sets, unlike requestCapability, which takes
     * only one array.
     */
    void updateCapability(int[] oldCaps, int[] newCaps);

    /**
     * Leaving takes just a list of Integer ids, while joining takes a full MeetingData.
     */
    void leaveMeeting(ArrayList<Integer> badIds);

    void joinMeeting(MeetingData meetingData);

    void setAudioMicChange(AudioCapture.AudioMicChange micChange);

    void sendInformation(ArrayList<String> contactsMobileExtension, Information data);

    void setDebugConfig(DebugConfig config);

    String getApiGatewayParams();

    void setAudioFeatures(int echoTypeValue, int echoDelay, int echoTail);

    String getSigVersion();

    void setAudioSpeakerMute(boolean mute);

    boolean isBlueToothConnected();

    void updateChatAddress(String chatAddress);

    void setIsMineConference(boolean is);

    void cancelAddCallee(ArrayList<String> badNumbers);

    void setContentCaptureEnable(ContentAudioCapture.SilenceListener silenceListener);

    void setAudioOutDRCParam(float ratio);

    void setAudioCompressLimit(float limit);

    void setAIDenoiseEnabled(boolean enable);

    /**
     * Every hook here has an empty body, so invoking one that a listener does not override has no
     * effect. Subclasses override only what they need.
     */
    abstract class Callback extends XYRTCEngineEventHandler {
        public void onSetMeetingLanguage(String result) {
        }

        public void onCallUrlInfoResponse(Object result) {
        }

        public void onIncommingCallUrlInfo(CallUrlInfoRestData rsp) {
        }

        public void onMultiFaceInfo(String info) {
        }

        public void onConfPropertyChanged(ConfPropertyInfo changeInfo) {
        }

        public void onAnnotationStateChanged(int state, String msg, String sharePerson, String shareName, boolean isMine, String pageUrl, String shareId) {
        }

        public void onImHasControlPwdApi(boolean isControlPwd) {
        }

        public void onRealtimeNotified(RealtimeNotification notification) {
        }

        public void onBusinessNotified(BusinessNotification notification) {
        }

        public void onChatEnableStateChange(boolean isEnable) {
        }

        public void onHandUp(String conferenceId) {
        }

        public void onHandDown(String conferenceId) {
        }

        /**
         * Overrides the base handler's version with an empty body. Any behaviour the base class
         * gives this method is therefore dropped for every Callback subclass unless that subclass
         * overrides it again.
         */
        @Override
        public void onMeetingUserConfigChanged(UserConfigChange change) {
        }

        public void onChatPermission(ChatPermissionResponse body) {
        }

        public void onReportMergeCaps(int[] merge) {
        }

        public void onSignResultResponse(SignResultResponse body) {
        }

        public void onUpdateCapability(int[] caps) {
        }

        public void onEventReport(String eventInfo) {
        }

        public void onConfereeStateChanged(String conferenceId, boolean isOnline, String eventAfter) {
        }

        public void onChangeNameInMeeting(ReNameResponse body) {
        }

        public void onConflictMeetingInfo(ConflictInfo body) {
        }

        public void onFinishConflictMeeting(boolean isSuccess) {
        }

        public void onEndDynamicGroup(String groupId) {
        }

        public void onEndSpeech(String confId) {
        }

        public void onWaterMarkContent(WaterMarkResponse body) {
        }

        public void onReceiveChatMessage(String message) {
        }

        public void onMeetingHostOwner(HostResponse body) {
        }

        public void onDataCallBack(DataCallBack data) {
        }

        public void onFileDownloadPath(String path) {
        }

        public void onPreUploadFile(String uploadSession, Map<Integer, String> urls) {
        }

        public void onCheckRecordingStorage(CheckRecordingStorageResponse body) {
        }

        public void onCheckRecordingPermission(CheckRecordingPermissionResponse body) {
        }

        /**
         * Shares its name with the engine method callCenterCreateSession. As a Callback member,
         * though, it is a hook taking a CallCenterInfo result rather than a request.
         */
        public void callCenterCreateSession(CallCenterInfo responseDataCenter) {
        }

        /**
         * Receives a plain Object, as onCallUrlInfoResponse does, so a handler must cast to
         * whatever type the engine passes.
         */
        public void onCheckConferencePwd(Object o) {
        }

        public void onScheduleMeetingInfo(ScheduledMeetingsInfo responseBody) {
        }

        public void onQueryLiveAudienceCount(int count) {
        }

        public void onIllegalKeyResponse(IllegalKeyResponse body) {
        }

        public void onCheckMeetingControlPwdApi(boolean b) {
        }

        /**
         * Lacks the on prefix of its neighbours, but it is still an empty hook to override.
         */
        public void changeCallMode(MeetingModeInfo responseContentBean) {
        }

        public void onLiveStatusNotification(boolean b) {
        }

        public void onAgreeUnmute(boolean b) {
        }

        public void onLiveVideoLayoutChange(LiveVideoLayoutInfo rsp) {
        }

        public void onReceiveRemoteNetwork(ReceiveRemoteNetwork data) {
        }

        public void onInformation(Information data) {
        }

        public void onEndMeeting(EndMeetingResponse responseData) {
        }

        public void onShareConference(ShareConfResponse body) {
        }

        public void onInviteIpcToMeeting(IpcResponse body) {
        }

        public void onCDRReport(ReportEvent event) {
        }

        public void onConfInfoChanged(ConferenceInfo response) {
        }

        public void onMeetingEnableStateChange(ConnectState response) {
        }

        public void onMeetingHolding(boolean isInHolding) {
        }

        /**
         * Takes a boxed Boolean, so an override that unboxes it must allow for null.
         */
        public void onMeetingControlIMSwitch(Boolean aBoolean) {
        }
    }
}
