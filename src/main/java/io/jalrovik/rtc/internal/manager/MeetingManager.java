/*
 * Mediates between the application and the native call SDK for meetings. Public methods wrap each
 * request in a Message and queue it with sendEvent. handleMsg then dispatches it by Event to a
 * private handler that calls ICallSdk, mostly with the index of SessionManager's connected
 * session. Events from the native layer arrive through onMessage. Plain notifications go straight
 * on to GlobalObserver, MediaManager or PushManager, while invitations, call state, exceptions,
 * membership, whiteboard and annotation events are first handled here. Shared state lives in
 * SessionManager (current index, connected session, waiting incoming session) and in the share
 * mode and source kept here; attach supplies the context that audio dumps need.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.meeting.IncomingSession;
import io.jalrovik.rtc.internal.meeting.MeetingSession;
import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.XYFWKTypes.AnnotationStateChanged;
import io.jalrovik.rtc.internal.model.XYFWKTypes.CallException;
import io.jalrovik.rtc.internal.model.XYFWKTypes.CallStateChanged;
import io.jalrovik.rtc.internal.model.XYFWKTypes.IncomingCall;
import io.jalrovik.rtc.internal.model.XYFWKTypes.MeetingMode;
import io.jalrovik.rtc.internal.model.XYFWKTypes.MuteFlag;
import io.jalrovik.rtc.internal.model.XYFWKTypes.SigCommonInfo;
import io.jalrovik.rtc.internal.model.XYFWKTypes.WhiteboardData;
import io.jalrovik.rtc.internal.model.XYFWKTypes.WhiteboardState;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.JNIObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.util.AudioDumpManager;
import io.jalrovik.rtc.internal.util.Maps;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;

/**
 * A singleton that is both a router for outgoing requests and a listener for native events; the
 * two directions meet only through SessionManager, MediaManager, GlobalObserver and the shared
 * callSdk instance.
 */
public class MeetingManager extends AbstractRouter implements MessageObserver.MessageListener {

    private final static String TAG = "MeetingManager";

    /**
     * Reason passed to endCall when a call is ended normally: rejecting a ringing call that has no
     * separate incoming session, or ending the active call before accepting a waiting one.
     */
    private final static String STATE_200_REASON = "STATE:200";

    /**
     * Reason passed to endCall when an invitation is turned away: one arriving while another call
     * is still being set up, or a waiting incoming call the user rejects.
     */
    private final static String SIG_486_REASON = "SIG:486";

    /**
     * Markers that handleWhiteboardChanged uses to find the host part of a sharing URL;
     * handleAnnotationStateChanged uses the same literals inline.
     */
    private static final String URL_SCHEME_SEPARATOR = "://";
    private static final String SHARING_PATH = "/sharing/";
    /**
     * Remembers the mode and source of the last content share started in handleStartContentShare,
     * so that stopDualStream can pass the same pair to dualStreamStop. It is empty until a share
     * starts, and entries are overwritten but never removed.
     */
    private final Map<String, Integer> shareParams = new HashMap<>();

    /**
     * Returns the single instance, which the holder class creates on the first call, so the
     * constructor and its listener registration run only once.
     */
    public static MeetingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final Logger logger = Logger.getLogger(MeetingManager.TAG);

    /**
     * Set by attach and read only by applyDebugConfig to locate the audio dump folder; null until
     * attach runs.
     */
    private Context context;
    /**
     * Every request handled in this class ends as a call on this SDK object.
     */
    private ICallSdk callSdk;

    /**
     * Creates the SDK wrapper and subscribes to JNIObserver, so native events reach onMessage from
     * this point on.
     */
    protected MeetingManager() {
        callSdk = new CallSdkImpl();
        JNIObserver.getInstance().addEventListener(this);
    }

    /**
     * Stores the context and queues an MTG_GET_SIG_VER request, whose handler caches the SDK's
     * signaling version in FloorStore.
     */
    public void attach(Context context) {
        this.context = context;

        requestSigVersion();
    }

    /**
     * True while SessionManager reports an active meeting, whether or not it has connected yet.
     */
    public boolean isInCall() {
        return SessionManager.getInstance().hasActiveMeeting();
    }

    /**
     * Looks up the session at SessionManager's current index; the result may be null, which
     * handleCallException checks for.
     */
    public MeetingSession getCurrentCall() {
        return SessionManager.getInstance().getSession(SessionManager.getInstance().getCurrentIndex());
    }


    /**
     * Entry point for events from the native layer. Pure notifications are passed on as copies
     * made by Message.obtain(message), so each receiver holds its own instance and not the one
     * being handled here. Events that change call, whiteboard, annotation or membership state go
     * through a handler first. Events with no case fall through the switch and are dropped.
     */
    @Override
    public void onMessage(Message message) {
        Event event = Event.valueOf(message.what);
        switch (event) {
            case ON_MTG_SEND_SIG:
                // send SIG msg
                PushManager.getInstance().sendEvent(Message.obtain(message));
                break;
            case ON_MTG_INVITATION:
            case ON_MTG_CONF_INVITE:
                //会议邀请
                handleMeetingInvited(message);
                break;
            case ON_MTG_STATE_CHG:
                //会议状态变更
                handleMeetingStateChanged(message);
                break;
            case ON_MTG_WHITE_BOARD_CHG:
                // 白板状态变更
                handleWhiteboardChanged(message);
                break;
            case ON_MTG_ANNOTATION_STATE_CHANGED:
                //批注状态变更
                handleAnnotationStateChanged(message);
                break;
            case ON_MTG_AUDIO_SRC_REQUEST:
            case ON_MTG_AUDIO_SRC_RELEASE:
            case ON_MTG_AUDIO_SINK_REQUEST:
            case ON_MTG_AUDIO_SINK_RELEASE:
            case ON_MTG_VIDEO_SRC_REQUEST:
            case ON_MTG_VIDEO_SRC_RELEASE:
                // Audio and video source and sink requests go only to MediaManager; no session
                // state changes for them.
                MediaManager.getInstance().sendEvent(Message.obtain(message));
                break;
            case ON_MTG_MEMBER_CHG:
                // The roster is published before handleMemberChanged runs, so listeners get it
                // whether or not the audio-only check switches the mode.
                GlobalObserver.getInstance().sendEvent(Message.obtain(message));
                handleMemberChanged(message);
                break;
            case ON_MTG_CALL_EXCEPTION:
                handleCallException(message);
                break;
            case ON_MTG_NETWORK_CHG:
            case ON_MTG_CONTROL_CHG:
            case ON_MTG_ECHO_DETECTED:
            case ON_MTG_SHARE_STATE_CHG:
            case ON_MTG_RECORDING_CHG:
            case ON_MTG_AIFACE_RECV:
            case ON_MTG_LOCALFACE_DETECTED:
            case ON_MTG_VIDEO_STATUS_CHG:
            case ON_MTG_HOLDED:
            case ON_MTG_IM_NOTIFICATION:
            case ON_MTG_LIVE_STATUS:
            case ON_MTG_IN_OUT_NOTIFY:
            case ON_MTG_MIC_DATA_BY_AE:
            case ON_MTG_CONF_STATE_CHG:
            case ON_MTG_STREAM_CHG:
            case ON_MTG_CONF_INFO_CHG:
            case ON_INFORMATION:
            case ON_CALL_MODE_CHANGE:
            case ON_MTG_SPEAKERS_CHANGED:
            case ON_MTG_GPU_INFO_RESULT:
            case ON_MTG_SET_SOCKS_PROXY:
            case ON_MTG_CONF_PROPERTY:
            case ON_MTG_RECEIVE_REMOTE_NETWORK:
            case ON_REPORT_MERGE_CAPS:
            case ON_UPDATE_CAPBILITY:
            case ON_CDR_REPORT:
            case ON_EVENT_REPORT:
            case ON_MTG_SUBTITLE_INFO_RESULT:
            case ON_MTG_VIDEO_STREAM_INFO:
            case ON_MTG_LIVE_VIDEO_LAYOUT_CHG:
                // Plain notifications reach the application with no local bookkeeping.
                GlobalObserver.getInstance().sendEvent(Message.obtain(message));
                break;
        }
    }

    /**
     * Forwards a call exception only when it belongs to the current call and is not
     * NO_MEDIA_EXCEPTION, which is compared ignoring case. A null payload, no current session or
     * another call's index drops it silently. Example: with the current session at index 3, an
     * exception whose callIndex is 4 is ignored.
     */
    private void handleCallException(Message message) {
        CallException data = (CallException) message.obj;

        MeetingSession session = getCurrentCall();
        if (data == null || session == null || session.getMeetingIndex() != data.callIndex) {
            return;
        }

        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(data.exception)) {
            return;
        }

        GlobalObserver.getInstance().sendEvent(Message.obtain(message));
    }

    /**
     * Chooses what to do with an invitation from the session state. With no active meeting it
     * becomes the current session. During a connected call it is kept as a separate incoming
     * session. While another call is active but not yet connected, it is ended at once with
     * SIG:486. An invitation that arrives while an incoming session already waits is ignored, with
     * no SDK call at all.
     */
    private void handleMeetingInvited(Message message) {
        IncomingCall data = (IncomingCall) message.obj;
        if (SessionManager.getInstance().getIncomingSession() != null) {
            return;
        }

        if (!SessionManager.getInstance().hasActiveMeeting()) {
            // 没有呼叫进来
            logger.info("onMeetingInvited not in call 邀请--start: " + data.getCallIndex());
            // The second argument is 1 here and 0 in handleJoinCall, where this side places the
            // call.
            SessionManager.getInstance().createSession(data.getCallIndex(), 1, data.getCallInfo().getCallMode(), data.getCallInfo().getRemoteURI());
            // Making the invited call current lets handleAcceptCall and handleRejectCall find it
            // later by the current index.
            SessionManager.getInstance().setCurrentIndex(data.getCallIndex());
            GlobalObserver.getInstance().sendEvent(Message.obtain(message));
            logger.info("onMeetingInvited 邀请--end");
        } else if (SessionManager.getInstance().hasConnectedSession()) {
            // 通话中来电
            logger.info("onMeetingInvited in call connected 通话中邀请--start");
            // The IncomingCall payload is stored on the session so that a later missed-invitation
            // event can carry it. The current index stays on the connected call.
            SessionManager.getInstance().createIncomingSession(data.getCallIndex(), data.getCallInfo().getCallMode(), data.getCallInfo().getRemoteURI(), data);
            GlobalObserver.getInstance().sendEvent(Message.obtain(message));
            logger.info("onMeetingInvited 通话中邀请--end");
        } else {
            // 呼叫中来电，挂断
            logger.info("onMeetingInvited in call no connected " + SIG_486_REASON + " 通话中...--挂断当前");
            // Only the SDK is told; no session is created and the application receives no event
            // for this invitation.
            callSdk.endCall(data.getCallIndex(), SIG_486_REASON, null);
        }
    }

    /**
     * Switches to audio-only when, in a peer-to-peer call, the first roster entry reports audio
     * only. An empty roster, a group call or no connected session leaves the mode alone. The
     * payload must be non-null, since data is dereferenced before any check.
     */
    private void handleMemberChanged(Message message) {
        RosterInfo data = (RosterInfo) message.obj;
        List<RosterElement> rosterElements = data.getRosterElements();
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (rosterElements != null && !rosterElements.isEmpty() && session != null
                && session.isP2pState() && rosterElements.get(0).isIsAudioOnly()) {
            // 终端切换为纯音频模式
            if (session.getMeetingMode() != MeetingMode.CallMode_AudioOnly) {
                // applyMeetingMode changes the mode in the SDK and notifies listeners with
                // ON_MTG_MEETING_MODE.
                applyMeetingMode(MeetingMode.CallMode_AudioOnly.ordinal());
            }
        }
    }

    /**
     * Applies a call state change in three steps: SessionManager is updated, the state string is
     * mapped to a branch code, and a branch runs. The connect branch starts audio and settles the
     * peer-to-peer and audio-only flags. The disconnect branch handles call waiting, missed
     * invitations and teardown. The incoming session is read before the switch and cleared after
     * it, so call-waiting data lasts only until the next state change of any call.
     */
    private void handleMeetingStateChanged(Message message) {
        CallStateChanged data = (CallStateChanged) message.obj;
        logger.info("onMeetingStateChanged: " + data.getState());

        // Recording the new state first means that getConnectedSession and hasConnectedSession
        // below already reflect this change.
        SessionManager.getInstance().updateSession(data.getCallIndex(), data.getState(), data.getMeetingId());

        MeetingSession incomingSession = SessionManager.getInstance().getIncomingSession();
        SessionManager.getInstance().getLocalSession();
        // Maps the state string to a code: 0 connected, 1 live connected, 2 disconnected, 3 live
        // disconnected, and -1 for any other state. A -1 matches no case below, so only the
        // cleanup at the end runs. Example: "CALL_STATE_LIVE_DISCONNECTED" gives 3 and takes the
        // disconnect branch.
        int current = -1;
        switch (data.getState()) {
            case "CALL_STATE_LIVE_CONNECTED":
                current = 1;
                break;
            case "CALL_STATE_LIVE_DISCONNECTED":
                current = 3;
                break;
            case "CALL_STATE_CONNECTED":
                current = 0;
                break;
            case "CALL_STATE_DISCONNECTED":
                current = 2;
                break;
            default:
                break;
        }
        // Codes 0 and 1 share one path, as do 2 and 3, so live and normal calls are treated alike.
        switch (current) {
            case 0:
            case 1:
                // The newly connected call becomes current; this is how an accepted waiting call
                // takes over the index.
                SessionManager.getInstance().setCurrentIndex(data.getCallIndex());
                // Audio start is requested on every connect, before the application is notified.
                Message audio = Message.obtain();
                audio.what = Event.AV_START_AUDIO.getValue();
                MediaManager.getInstance().sendEvent(audio);

                MeetingSession connectedSession = SessionManager.getInstance().getConnectedSession();
                if (connectedSession != null) {
                    String vcnumber = data.getVcnumber();
                    connectedSession.setVcNumber(vcnumber);
                    // A null or empty vcnumber marks the call as peer-to-peer for now; the
                    // signaling info below may override this.
                    connectedSession.setP2p(TextUtils.isEmpty(vcnumber));

                    // Starts from a mode that applyMeetingMode saved while the call was not yet
                    // connected, or -1 when none was saved.
                    int callMode = connectedSession.getSavedCallMode() == null ? -1 : connectedSession.getSavedCallMode().ordinal();
                    String commonStr = data.getCommonStr();
                    if (!TextUtils.isEmpty(commonStr)) {
                        SigCommonInfo sigCommonInfo = JsonUtil.toObject(commonStr, SigCommonInfo.class);
                        if (sigCommonInfo != null) {
                            // A remote side in audio-only mode forces audio-only here even when no
                            // mode was saved.
                            if (sigCommonInfo.getRemoteCallMode() == MeetingMode.CallMode_AudioOnly.ordinal()) {
                                callMode = MeetingMode.CallMode_AudioOnly.ordinal();
                            }
                            // The mpvc flag replaces the vcnumber guess, and a value of "true"
                            // means not peer-to-peer. Boolean.parseBoolean treats anything except
                            // "true" (in any case) as false. Example: a null getMpvc() gives
                            // false, so the call counts as peer-to-peer.
                            connectedSession.setP2p(!Boolean.parseBoolean(sigCommonInfo.getMpvc()));
                        }
                    }
                    // Only audio-only is applied on connect; any other saved mode is left
                    // untouched.
                    if (callMode == MeetingMode.CallMode_AudioOnly.ordinal()) {
                        applyMeetingMode(callMode);
                    }
                }

                // The original state event reaches the application only after the session has been
                // updated.
                GlobalObserver.getInstance().sendEvent(Message.obtain(message));
                break;
            case 2:
            case 3:
                // The current call ended while an invitation was waiting, as happens when
                // handleAcceptCall ends it to take the waiting call. The old session is removed,
                // the waiting call becomes current, and the application gets no event for this
                // disconnect.
                if (incomingSession != null && data.getCallIndex() == SessionManager.getInstance().getCurrentIndex()) {
                    // 挂断当前的 接听新来电
                    logger.info("挂断当前的来电, 接听新来电 do nothing");
                    SessionManager.getInstance().removeSession(data.getCallIndex());
                    SessionManager.getInstance().setCurrentIndex(incomingSession.getMeetingIndex());
                    break;
                }

                // The waiting invitation itself ended before being answered. The application then
                // gets ON_MTG_INVITATION_MISSED carrying the stored IncomingCall, not the state
                // change.
                if (incomingSession != null && incomingSession.getMeetingIndex() == data.getCallIndex()) {
                    //取消接听
                    Message missCall = Message.obtain();
                    missCall.what = Event.ON_MTG_INVITATION_MISSED.getValue();
                    if (incomingSession != null) {
                        missCall.obj = ((IncomingSession) incomingSession).getIncomingCall();
                    }
                    GlobalObserver.getInstance().sendEvent(missCall);
                } else {
                    // Audio, whiteboard, extra audio and IM resources are released only when no
                    // connected call remains, so ending one of two calls keeps them for the other.
                    if (!SessionManager.getInstance().hasConnectedSession()) {
                        //会议挂断
                        Message audioStop = Message.obtain();
                        audioStop.what = Event.AV_STOP_AUDIO.getValue();
                        MediaManager.getInstance().sendEvent(audioStop);
                        WhiteboardManager.getInstance().release();
                        MediaManager.getInstance().closeExtraAudioSession();
                        WhiteBoardManager.getInstance().release();
                        ImManager.getInstance().release();
                    }

                    // Disconnects other than the two call-waiting cases reach the application as
                    // the original event.
                    GlobalObserver.getInstance().sendEvent(Message.obtain(message));
                }

                // The ended session is removed after the notifications have been queued.
                SessionManager.getInstance().removeSession(data.getCallIndex());
                break;
        }

        //来电数据需要清除
        SessionManager.getInstance().clearIncomingSession();
    }


    /**
     * Rewrites the whiteboard URL, then acts on the action. "start" with a non-empty URL opens the
     * whiteboard socket and records whether this device started it. "stop" releases it. Any other
     * action turns the event into ON_MTG_WHITEBOARD_ERROR carrying the reason. In every case the
     * resulting message is forwarded. The whiteboard data must be present, since it is
     * dereferenced at once.
     */
    private void handleWhiteboardChanged(Message message) {
        WhiteboardState data = (WhiteboardState) message.obj;
        WhiteboardData wbData = data.getWhiteboardData();
        String action = wbData.getAction();
        String url = wbData.getUrl();
        String ownerUri = wbData.getOwnerUri();
        String uid = FloorStore.getInstance().getDeviceUri();
        logger.info("deviceUri uid : " + FloorStore.getInstance().getDeviceUri());
        // The device URI is appended as a uid parameter. With a null url, string concatenation
        // gives text that starts with "null", and only the url emptiness check below looks at that
        // case.
        String uri = url + "&uid=" + uid;

        // When a server host is configured, the text between the first "://" and the first
        // "/sharing/" is taken as the host, and every occurrence of it in the URL is replaced by
        // the configured host. Example: with "://" at index 5, the host starts at index 8 and ends
        // where "/sharing/" begins.
        if (uri.contains(URL_SCHEME_SEPARATOR) && uri.contains(SHARING_PATH) && !TextUtils.isEmpty(FloorStore.getInstance().getServerHost())) {
            int hostNameStart = uri.indexOf(URL_SCHEME_SEPARATOR);
            int schemeSeparatorLength = URL_SCHEME_SEPARATOR.length();
            String hostName = uri.substring(hostNameStart + schemeSeparatorLength, uri.indexOf(SHARING_PATH));
            uri = uri.replace(hostName, FloorStore.getInstance().getServerHost());
            logger.info("rebuild white board url : " + uri);
        }

        if ("start".equals(action) && !TextUtils.isEmpty(url)) {
            SocketUri socketUri = new SocketUri();
            socketUri.setDefaultUri(URI.create(uri));
            // Compares the whiteboard owner with this device's URI; a null owner counts as started
            // by someone else.
            boolean startBySelf = ownerUri != null && ownerUri.equals(FloorStore.getInstance().getDeviceUri());
            WhiteboardManager.getInstance().setSelfStartWhiteboard(startBySelf);
            WhiteboardManager.getInstance().send(socketUri);
        } else if ("stop".equals(action)) {
            WhiteboardManager.getInstance().release();
        } else {
            // The incoming message itself is repurposed, so the copy forwarded below carries the
            // error event and reason instead of the state change.
            message.what = Event.ON_MTG_WHITEBOARD_ERROR.getValue();
            message.obj = data.getWhiteboardReason();
        }
        GlobalObserver.getInstance().sendEvent(Message.obtain(message));
    }

    /**
     * Uses the same host rewriting as handleWhiteboardChanged, then acts on the state. In the idle
     * state, a start opens the annotation socket; otherwise the socket is released only for reason
     * SIG:4448 or SIG:433, and SIG:433 is checked in both reason fields. In the sending state the
     * socket is opened. Other states are only forwarded, and the event is forwarded even when the
     * payload is null.
     */
    private void handleAnnotationStateChanged(Message message) {
        AnnotationStateChanged data = (AnnotationStateChanged) message.obj;
        if (data != null) {
            String uri = data.getUrl() + "&uid=" + FloorStore.getInstance().getDeviceUri();

            // The host is rewritten only for URLs that contain both markers, and only when a
            // server host is set.
            if (uri.contains("://") && uri.contains("/sharing/")) {
                if (!TextUtils.isEmpty(FloorStore.getInstance().getServerHost())) {
                    int hostNameStart = uri.indexOf("://");
                    String hostName = uri.substring(hostNameStart + "://".length(), uri.indexOf("/sharing/"));
                    uri = uri.replace(hostName, FloorStore.getInstance().getServerHost());
                    logger.info("rebuild white board url : " + uri);
                }
            }

            if ("ANNOTATION_STATE_IDLE".equals(data.getState())) {
                if (data.isStart()) {
                    SocketUri socketUri = new SocketUri();
                    socketUri.setDefaultUri(URI.create(uri));
                    // Annotation sockets go through WhiteBoardManager, a different class from the
                    // WhiteboardManager used for the whiteboard.
                    WhiteBoardManager.getInstance().send(socketUri);
                } else {
                    // Any other idle reason leaves the annotation socket as it is.
                    if ("SIG:4448".equals(data.getReason()) || "SIG:433".equals(data.getReason()) || "SIG:433".equals(data.getAnnotationReason())) {
                        WhiteBoardManager.getInstance().release();
                    }
                }
            } else if ("ANNOTATION_STATE_SENDING".equals(data.getState())) {
                SocketUri socketUri = new SocketUri();
                socketUri.setDefaultUri(URI.create(uri));
                WhiteBoardManager.getInstance().send(socketUri);
            }
        }
        GlobalObserver.getInstance().sendEvent(Message.obtain(message));
    }


    /**
     * Receives the requests that the public methods queue through sendEvent and dispatches them by
     * event type; events with no case are ignored. Most handlers look up the connected session and
     * do nothing when there is none.
     */
    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case MTG_JOIN_CALL:
                handleJoinCall(msg);
                break;
            case MTG_ACCEPT_CALL:
                handleAcceptCall(msg);
                break;
            case MTG_REJECT_CALL:
                handleRejectCall(msg);
                break;
            case MTG_LEAVE_CALL:
                handleLeaveCall(msg);
                break;
            case MTG_START_WHITE_BOARD:
                handleStartWhiteboard(msg);
                break;
            case MTG_STOP_WHITE_BOARD:
                handleStopWhiteboard(msg);
                break;
            case MTG_START_RECORDING:
                handleStartRecording(msg);
                break;
            case MTG_STOP_RECORDING:
                handleStopRecording(msg);
                break;
            case MTG_ADD_OTHER_CALLEE:
                handleAddOtherCallee(msg);
                break;
            case MTG_SET_MIC_MUTE:
                handleSetMicMute(msg);
                break;
            case MTG_SET_MEETING_MODE:
                // The mode arrives in arg1 as a MeetingMode ordinal.
                applyMeetingMode(msg.arg1);
                break;
            case MTG_RECV_SIG:
                handleReceiveSig(msg);
                break;
            case MTG_START_CONTENT_SHARE:
                handleStartContentShare(msg);
                break;
            case MTG_STOP_CONTENT_SHARE:
                // Stops sharing with the mode and source saved by the last start.
                stopDualStream();
                break;
            case MTG_CANCEL_ADD_CALLEE:
                handleCancelAddCallee(msg);
                break;
            case MTG_ENABLE_LOCAL_FD:
                handleEnableLocalFd(msg);
                break;
            case MTG_ENABLE_FACE_RECOGNIZE:
                handleEnableFaceRecognize(msg);
                break;
            case MTG_REQUEST_LAYOUT:
                handleCustomLayout(msg);
                break;
            case MTG_SET_UI_NEED_SPEAKER:
                handleSetUiNeedSpeaker(msg);
                break;
            case MTG_SEND_DTMF:
                handleSendDtmf(msg);
                break;
            case MTG_REQUEST_NNEW_LAYOUT:
                handleRequestNewLayout(msg);
                break;
            case MTG_SET_AUDIO_OUT_DRC_PARAM:
                handleSetAudioOutDrcParam(msg);
                break;
            case MTG_SET_VIDEO_MUTE:
                handleSetVideoMute(msg);
                break;
            case MTG_SET_LAYOUT_CONFIG:
                handleSetLayoutConfig(msg);
                break;
            case MTG_START_ANNOTATION:
                handleStartAnnotation(msg);
                break;
            case MTG_STOP_ANNOTATION:
                handleStopAnnotation(msg);
                break;
            case MTG_SEND_INFORMATIONN:
                handleSendInformation(msg);
                break;
            case MEG_SUBSCRIBE_IN_OUT_REMINDER:
                handleSubscribeInOutReminder(msg);
                break;
            case MTG_FACE_DETECT:
                handleFaceDetect(msg);
                break;
            case MTG_LOCAL_NAMEPLATE:
                handleSetLocalNameplate(msg);
                break;
            case MTG_SET_NET_SAVE_MODE:
                handleSetNetSaveMode(msg);
                break;
            case MTG_VALIDATE_SOCKET_PROXY:
                handleValidateSocksProxy(msg);
                break;
            case MTG_FECC_REMOTE_CTRL:
                handleFeccRemoteCtrl(msg);
                break;
            case MTG_ENABLE_UNMUTE_QUERY:
                handleEnableUnmuteQuery(msg);
                break;
            case AP_SHARE_UPDATE_PARAM:
                handleUpdateApShareParam(msg);
                break;
            case AP_SHARE_CONTENT_START:
                handleStartApShareContent(msg);
                break;
            case AP_SHARE_CONTENT_STOP:
                handleStopContentShare(msg);
                break;
            case MTG_SET_AE_ENABLED:
                handleSetAeEnabled(msg);
                break;
            case MTG_EVENT_REPORT:
                handleEventReport(msg);
                break;
            case MTG_EVENT_REQUEST_CAPABILITY:
                handleRequestCapability(msg);
                break;
            case MTG_EVENT_UPDATE_CAPABILITY:
                handleUpdateCapability(msg);
                break;
            case MTG_SET_AUDIO_SPEAKER_MUTE:
                handleSetAudioSpeakerMute(msg);
                break;
            case MTG_SET_SPEAKER_MUTE:
                handleSetSpeakerMute(msg);
                break;
            case MTG_USER_AGENT:
                handleSetUserAgent(msg);
                break;
            case MTG_START_WATCH_LIVE:
                handleStartWatchLive(msg);
                break;
            case MTG_STOP_WATCH_LIVE:
                handleStopWatchLive(msg);
                break;
            case ON_MTG_FORCE_LAYOUT:
                handleForceLayout(msg);
                break;
            case MTG_REQUEST_MEMBER:
                handleRequestRoster(msg);
                break;
            case MTG_SUBSCRIBE_MEMBER:
                handleSubscribeRoster(msg);
                break;
            case MTG_AUDIO_NOISE:
                handleSetAudioNoise(msg);
                break;
            case MTG_SET_SUPPORT_AVC:
                handleSetSupportAvc(msg);
                break;
            case MTG_NOTIFY_CDRRESULT:
                handleNotifyCdrResult(msg);
                break;
            case MTG_NOTIFY_NETWOK_CHG:
                handleNetworkChanged(msg);
                break;
            case MTG_SET_CONFIG:
                handleSetConfig(msg);
                break;
            case MTG_SET_AUDIO_CONFIG:
                handleSetAudioConfig(msg);
                break;
            case MTG_SET_AUDIO_FEATURE:
                handleSetAudioFeature(msg);
                break;
            case MTG_SET_AUDIO_EVENT:
                handleSetAudioEvent(msg);
                break;
            case MTG_GET_SIG_VER:
                handleGetSigVersion(msg);
                break;
            case MTG_SET_NCONSOLE_CONFIG:
                handleSetNconsoleConfig(msg);
                break;
            default:
                break;
        }
    }

    private void handleSubscribeRoster(Message msg) {
        // The list comes from subscribeMember.
        List<String> list = (List<String>) msg.obj;
        callSdk.subscribeRoster(list);
    }

    private void handleRequestRoster(Message msg) {
        // The range comes from requestMember, with start in arg1 and end in arg2.
        int start = msg.arg1;
        int end = msg.arg2;
        callSdk.requestRoster(start, end);
    }

    private void handleForceLayout(Message msg) {
        // Unboxes the Long that forceLayout stored; any other payload type fails here with a
        // ClassCastException.
        long uri = (long) msg.obj;
        callSdk.setLayoutForceTarget(uri);
    }

    private void handleNotifyCdrResult(Message msg) {
        // Reads the values notifyCdrResult put in the bundle; missing keys read as false and 0.
        boolean isSuccess = msg.getData().getBoolean("isSuccess");
        int id = msg.getData().getInt("id");
        callSdk.notifyCDRResult(isSuccess, id);

    }

    /**
     * Accepts the payload as either a String or a byte[] and picks the matching SDK overload; any
     * other type, including null, is ignored. receiveSig only ever sends byte[].
     */
    private void handleReceiveSig(Message message) {
        if (message.obj instanceof String) {
            String msg = (String) message.obj;
            callSdk.notifyCallMsgReceived(msg);
        } else if (message.obj instanceof byte[]) {
            byte[] msg = (byte[]) message.obj;
            callSdk.notifyCallMsgReceived(msg);
        }
    }

    private void handleNetworkChanged(Message message) {
        // A null local-IP value is sent as an empty string.
        callSdk.notifyNetworkChanged(message.arg1, message.obj != null ? message.obj.toString() : "");
    }

    private void handleSetConfig(Message msg) {
        // Requires a non-null payload; setConfig and the JSON-building handlers always supply one.
        callSdk.setConfig(msg.obj.toString());
    }

    private void handleSetAudioConfig(Message msg) {
        callSdk.setAudioConfig(msg.obj.toString(), msg.arg1);
    }

    private void handleSetAudioFeature(Message msg) {
        int featureID = msg.arg1;
        int processID = msg.arg2;
        // The value travels boxed in obj because arg1 and arg2 already hold the feature and
        // process ids.
        int value = (int) msg.obj;
        callSdk.setAudioFeature(featureID, processID, value);
    }

    private void handleSetAudioEvent(Message msg) {
        callSdk.setAudioEvent(msg.obj.toString());
    }

    /**
     * Queued by attach through requestSigVersion; the version is cached in FloorStore for other
     * code to read.
     */
    private void handleGetSigVersion(Message msg) {
        String sigVersion = callSdk.getSigVersion();
        FloorStore.getInstance().setSigVersion(sigVersion);
    }

    private void handleSetNconsoleConfig(Message msg) {
        callSdk.setNConsoleAudioConfig(msg.obj.toString());
    }


    /**
     * Adds the given callees to the connected call; with no connected call the request is dropped.
     */
    private void handleAddOtherCallee(Message message) {
        String phone = message.getData().getString("phone");
        ArrayList<String> call_added_uris = message.getData().getStringArrayList("call_added_uris");
        if (SessionManager.getInstance().hasConnectedSession()) {
            MeetingSession session = SessionManager.getInstance().getConnectedSession();
            int callIndex = session.getMeetingIndex();
            callSdk.addOtherCallee(callIndex, phone, call_added_uris);
        }


    }

    /**
     * Cancels adding the listed URIs on the connected call, if there is one.
     */
    private void handleCancelAddCallee(Message message) {
        String phone = message.getData().getString("phone");
        ArrayList<String> call_added_uris = message.getData().getStringArrayList("call_added_uris");
        if (SessionManager.getInstance().hasConnectedSession()) {
            MeetingSession session = SessionManager.getInstance().getConnectedSession();
            int callIndex = session.getMeetingIndex();
            callSdk.cancelAddCallee(callIndex, call_added_uris);
        }

    }

    /**
     * Stores the mute flag on the connected session and tells the SDK, except when the reason is
     * "MuteByConfMgmt", where only local state changes. The audio event and MediaManager's capture
     * mute are updated even with no connected session.
     */
    private void handleSetMicMute(Message message) {
        boolean isMute = message.getData().getBoolean("isMute");
        String muteReason = message.getData().getString("muteReason");
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            session.setMicMuted(isMute);

            if (!"MuteByConfMgmt".equals(muteReason)) {
                callSdk.mute(callIndex, "MeidaType_Audio", isMute, muteReason);
            }
        }

        String event = (isMute ? "microphone mute" : "microphone unmute");
        // setAudioEvent queues another message, so the SDK sees "microphone mute" or "microphone
        // unmute" only after this handler returns.
        MeetingManager.getInstance().setAudioEvent(event);
        MediaManager.getInstance().setCaptureMuted(isMute);
    }

    private void handleSetSpeakerMute(Message message) {
        // Only MediaManager.setAudioMuted is called; unlike handleSetAudioSpeakerMute, the SDK is
        // not involved.
        boolean isMute = (boolean) message.obj;
        MediaManager.getInstance().setAudioMuted(isMute);
    }

    /**
     * Mutes the speaker media type in the SDK for the connected call. The "speaker mute" or
     * "speaker unmute" audio event is queued even when no call is connected.
     */
    private void handleSetAudioSpeakerMute(Message message) {
        boolean isMute = (boolean) message.obj;
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            callSdk.mute(callIndex, "MeidaType_Speaker", isMute, "");
        }

        String event = (isMute ? "speaker mute" : "speaker unmute");
        MeetingManager.getInstance().setAudioEvent(event);
    }

    /**
     * Passes the flag to session.setAutoAnswer, then to the SDK's people-video mute for the
     * connected call, then to MediaManager.setAudioEnabled, which setVideoMute also calls before
     * queuing. applyMeetingMode later reads the flag back through isAudioEnabled as the
     * video-muted value.
     */
    private void handleSetVideoMute(Message message) {
        boolean isMute = (boolean) message.obj;
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            session.setAutoAnswer(isMute);
            callSdk.mute(callIndex, "MeidaType_PeopleVideo", isMute, "");
        }
        MediaManager.getInstance().setAudioEnabled(isMute);
    }

    /**
     * Starts recording on the connected call; the third SDK argument is always false here. A null
     * uri in the bundle, as sent by startRecording(null), falls back to the session's remote URI.
     */
    private void handleStartRecording(Message message) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            String uri = message.getData().getString("uri");
            if (uri == null) {
                uri = session.getRemoteUri();
            }
            callSdk.startRecording(callIndex, uri, false);
        }

    }

    /**
     * Mirrors handleStartRecording. The no-argument stopRecording leaves the uri unset, so the
     * session's remote URI is used.
     */
    private void handleStopRecording(Message message) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            String uri = message.getData().getString("uri");
            if (uri == null) {
                uri = session.getRemoteUri();
            }
            callSdk.stopRecording(callIndex, uri);
        }
    }

    /**
     * Starts the whiteboard for the connected call; the request is dropped when there is none.
     */
    private void handleStartWhiteboard(Message message) {
        if (SessionManager.getInstance().getConnectedSession() != null) {
            callSdk.whiteboardStart(SessionManager.getInstance().getConnectedSession().getMeetingIndex());
        }
    }

    private void handleStopWhiteboard(Message message) {
        if (SessionManager.getInstance().getConnectedSession() != null) {
            callSdk.whiteboardStop(SessionManager.getInstance().getConnectedSession().getMeetingIndex());
        }
    }

    private void handleRequestCapability(Message message) {
        // A missing array reaches the SDK as null.
        int[] values = message.getData().getIntArray("capability");
        callSdk.setRequestCapability(values);
    }

    private void handleUpdateCapability(Message message) {
        // The added and removed sets come from updateCapability; either may be null.
        int[] addvalues = message.getData().getIntArray("addCapability");
        int[] removeValues = message.getData().getIntArray("subCapability");
        callSdk.updateCapability(addvalues, removeValues);
    }

    private void handleCustomLayout(Message message) {
        // The CustomLayout built by requestLayout is passed through as it is.
        CustomLayout customLayout = (CustomLayout) message.obj;
        callSdk.customLayout(customLayout);
    }

    private void handleRequestNewLayout(Message message) {
        LayoutRequest layoutRequest = (LayoutRequest) message.obj;
        callSdk.requestLayout(layoutRequest);
    }

    /**
     * The pair is saved before the session check, so a start with no connected call still decides
     * what a later stop sends.
     */
    private void handleStartContentShare(Message message) {
        int mode = message.arg1;
        int src = message.arg2;
        shareParams.put("share_mode", mode);
        shareParams.put("share_type", src);

        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            callSdk.dualStreamStart(callIndex, mode, src);
        }
    }

    /**
     * Does nothing until a share has been started, because both saved values must be present.
     */
    private void stopDualStream() {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            Integer mode = shareParams.get("share_mode");
            Integer src = shareParams.get("share_type");

            if (mode != null && src != null) {
                callSdk.dualStreamStop(callIndex, mode, src);
            }
        }
    }

    /**
     * With a waiting invitation, that invitation is refused with SIG:486 and the current call
     * continues. Otherwise the current call is ended with STATE:200; this is normally the ringing
     * call that handleMeetingInvited made current. Sessions are not removed here but when the
     * disconnect state arrives.
     */
    private void handleRejectCall(Message message) {
        MeetingSession incomingSession = SessionManager.getInstance().getIncomingSession();
        int callIndex = SessionManager.getInstance().getCurrentIndex();
        logger.info("callIndex: " + callIndex);
        if (incomingSession != null) {
            //挂断来电
            logger.info("挂断通话中的来电--start");
            callSdk.endCall(incomingSession.getMeetingIndex(), SIG_486_REASON, null);
            logger.info("挂断通话中的来电--end index: " + incomingSession.getMeetingIndex());
        } else {
            logger.info("挂断来电--start");
            callSdk.endCall(callIndex, STATE_200_REASON, null);
            logger.info("挂断来电--end");
        }
    }

    /**
     * Removes the session before asking the SDK to end the call. The reason string from leaveCall
     * must be non-null, since toString() is called on it; the resource list may be null.
     */
    private void handleLeaveCall(Message message) {
        int callIndex = SessionManager.getInstance().getCurrentIndex();
        SessionManager.getInstance().removeSession(callIndex);
        ArrayList<Integer> sources = message.getData().getIntegerArrayList("notClearResources");

        callSdk.endCall(callIndex, message.obj.toString(), sources);
    }

    /**
     * If an invitation is waiting, the current call is ended with STATE:200 and the waiting call
     * is accepted in the requested mode. The old call's disconnect is then handled by the
     * call-waiting branch of handleMeetingStateChanged. Otherwise the session at the current index
     * is accepted. Debug settings are applied afterwards in both cases.
     */
    private void handleAcceptCall(Message message) {
        Map<String, Object> data = (Map<String, Object>) message.obj;
        // call_mode holds the MeetingMode ordinal given to acceptCall.
        MeetingMode mode = MeetingMode.getMeetingModeByIndex((int) data.get("call_mode"));

        MeetingSession incomingSession = SessionManager.getInstance().getIncomingSession();
        int callIndex = SessionManager.getInstance().getCurrentIndex();
        if (incomingSession != null) {
            logger.info("接听通话中的来电--start");
            incomingSession.setMeetingModeFromString(mode.name());
            callSdk.endCall(callIndex, STATE_200_REASON, null);
            callSdk.acceptCall(incomingSession.getMeetingIndex(), incomingSession.getRemoteUri(), incomingSession.getMeetingMode().ordinal(), false);
            logger.info("接听通话中的来电--end callIndex: " + callIndex + ", incoming Index: " + incomingSession.getMeetingIndex());
        } else {
            logger.info("接听来电--start");
            // Requires a session at the current index, as handleMeetingInvited creates for a
            // ringing call.
            MeetingSession localIncomeSession = SessionManager.getInstance().getSession(callIndex);
            localIncomeSession.setMeetingModeFromString(mode.name());
            callSdk.acceptCall(callIndex, localIncomeSession.getRemoteUri(), localIncomeSession.getMeetingMode().ordinal(), false);
            logger.info("接听来电--end");
        }

        applyDebugConfig();
    }

    /**
     * Applies debug settings before anything else. The handler then reads the fixed keys that
     * joinCall stores, casting and unboxing each, so a map missing call_mode, newCallType,
     * call_mic_mute, call_video_mute or call_monitor fails here.
     */
    private void handleJoinCall(Message message) {
        applyDebugConfig();

        Map<String, Object> data = (Map<String, Object>) message.obj;
        String password = (String) data.get("password");
        String callee_uri = (String) data.get("callee_uri");
        String live_id = (String) data.get("live_id");
        String scheduledEventId = (String) data.get("scheduledEventId");
        ArrayList<String> join_room_alias = (ArrayList<String>) data.get("callee_uri_alias");
        int newCallType = (int) data.get("newCallType");
        String host_pwd = (String) data.get("meeting_host_pwd");
        boolean micMute = (boolean) data.get("call_mic_mute");
        boolean videoMute = (boolean) data.get("call_video_mute");
        // Each mute flag pairs a media code with a state: 0 for the microphone and 2 for video.
        List<MuteFlag> muteFlags = new ArrayList<>();
        muteFlags.add(new MuteFlag(0, micMute));
        muteFlags.add(new MuteFlag(2, videoMute));
        MeetingMode meetingMode = MeetingMode.getMeetingModeByIndex((int) data.get("call_mode"));
        boolean isMonitor = (boolean) data.get("call_monitor");
        // The SDK supplies the index that names this call in SessionManager and in every later SDK
        // call.
        int callIndex = callSdk.generateCallIndex();
        // the remaining entries are passed to the SDK as extra JSON
        data.remove("password");
        data.remove("callee_uri");
        data.remove("call_mode");
        data.remove("call_mic_mute");
        data.remove("call_video_mute");
        data.remove("live_id");
        data.remove("scheduledEventId");
        data.remove("callee_uri_alias");
        data.remove("call_monitor");
        data.remove("newCallType");
        data.remove("meeting_host_pwd");

        // The session is created and made current before startCall, so state events for this index
        // find it.
        MeetingSession session = SessionManager.getInstance().createSession(callIndex, 0, meetingMode.name(), callee_uri);
        SessionManager.getInstance().setCurrentIndex(callIndex);
        session.setMicMuted(micMute);
        // The video mute flag goes through setAutoAnswer and MediaManager.setAudioEnabled, the
        // same pair that handleSetVideoMute uses.
        session.setAutoAnswer(videoMute);
        MediaManager.getInstance().setCaptureMuted(micMute);
        MediaManager.getInstance().setAudioEnabled(videoMute);
        session.setAnonymous(isMonitor);
        session.setHostPwd(host_pwd);
        session.setScheduledMeetingId(scheduledEventId);
        // Content-only calls send null instead of mute flags. The mode ordinal is read back from
        // the newly created session.
        callSdk.startCall(callIndex, callee_uri, "", SessionManager.getInstance().getSession(callIndex).getMeetingMode().ordinal(), password, JsonUtil.toJson(data), "app_contact",
                meetingMode == MeetingMode.CallMode_ContentOnly ? null : muteFlags, live_id, scheduledEventId, join_room_alias, isMonitor, newCallType);
    }

    /**
     * Pushes the user's debug settings into the SDK; with no config nothing changes. With AE
     * dumping on, the logging and audio config folders are set (each with a trailing separator)
     * and dumping is enabled, but only when a dump folder is available. With it off, the dump
     * folder is cleared. The remaining flags map true to 1 and false to 0 for setAudioConfig.
     */
    private void applyDebugConfig() {
        DebugConfig config = UserManager.getInstance().getDebugConfig();
        if (config != null) {
            callSdk.enableAVSync(config.enableAVSync);
            if (config.enableAudioAEDump) {
                File dumpDir = AudioDumpManager.getDumpDir(context);
                if (dumpDir != null) {
                    callSdk.setAELoggingFolder(dumpDir.getAbsolutePath() + File.separator);
                    callSdk.setAudioConfigPath(dumpDir.getAbsolutePath() + File.separator);
                    AudioDumpManager.getInstance().enableDump(context);
                }
            } else {
                AudioDumpManager.getInstance().clearDumpFolder(context);
            }
            callSdk.setAudioConfig("enableAudioAEDump", config.enableAudioAEDump ? 1 : 0);
            callSdk.setAudioConfig("enableAudioIODump", config.enableAudioIODump ? 1 : 0);
            callSdk.setAudioConfig("enableAudioCodecDump", config.enableAudioCodecDump ? 1 : 0);
            callSdk.setAudioConfig("enableSpeakerTest", config.enableSpeakerTest ? 1 : 0);
            callSdk.enableDBA(config.enableDBA);
            callSdk.enableMpDump(config.enableMpDump);
            callSdk.setAudioConfig("enableNewFc", config.enableNewFc ? 1 : 0);
        }
    }

    /**
     * Queues the request; handleStopAnnotation acts only when a call is connected.
     */
    public void stopAnnotation() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_ANNOTATION.getValue();
        this.sendEvent(msg);
    }

    private void handleStopAnnotation(Message msg) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            callSdk.stopAnnotation(callIndex);
        }
    }

    public void startAnnotation() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_ANNOTATION.getValue();
        this.sendEvent(msg);
    }

    private void handleStartAnnotation(Message msg) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            callSdk.startAnnotation(callIndex);
        }
    }

    /**
     * The information is JSON built by sendInformation; the request is dropped without a connected
     * call.
     */
    private void handleSendInformation(Message msg) {
        String info = msg.getData().getString("information");
        ArrayList<String> dst_uris = msg.getData().getStringArrayList("dstUrilist");
        if (SessionManager.getInstance().hasConnectedSession()) {
            MeetingSession session = SessionManager.getInstance().getConnectedSession();
            int callIndex = session.getMeetingIndex();
            callSdk.sendInformation(callIndex, dst_uris, info);
        }
    }

    private void handleSubscribeInOutReminder(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.subscribeInOutReminder(enable);
    }

    private void handleFaceDetect(Message msg) {
        int type = msg.getData().getInt("type");
        boolean state = msg.getData().getBoolean("state");
        callSdk.faceDetect(type, state);
    }

    private void handleSetLocalNameplate(Message msg) {
        boolean localEnable = (boolean) msg.obj;
        callSdk.broadcastLocalNameplate(localEnable);
    }

    /**
     * In save mode both directions are capped at 500 * 1024 = 512000; otherwise at 10000 * 1024 =
     * 10240000. The limits are sent as JSON through setConfig, which queues a further
     * MTG_SET_CONFIG message.
     */
    private void handleSetNetSaveMode(Message msg) {
        boolean isNeedSave = (boolean) msg.obj;
        Map<String, Long> data = new HashMap<>(2);
        if (isNeedSave) {
            data.put("KEY_DBA_UP_LINK_LIMIT", 500 * 1024L);
            data.put("KEY_DBA_DOWN_LINK_LIMIT", 500 * 1024L);
        } else {
            data.put("KEY_DBA_UP_LINK_LIMIT", 10000 * 1024L);
            data.put("KEY_DBA_DOWN_LINK_LIMIT", 10000 * 1024L);
        }
        MeetingManager.getInstance().setConfig(JsonUtil.toJson(data));
    }

    private void handleValidateSocksProxy(Message message) {
        String ip = message.getData().getString("ip");
        // A missing port reads as 0.
        int port = message.getData().getInt("port");
        String userName = message.getData().getString("userName");
        String password = message.getData().getString("password");
        callSdk.validateSocksProxy(ip, port, userName, password);
    }

    /**
     * The remote id and command come from the bundle and the value from arg1, as
     * farEndHardwareControl packs them.
     */
    private void handleFeccRemoteCtrl(Message message) {
        String remoteUri = message.getData().getString("remoteId");
        String mode = message.getData().getString("command");
        callSdk.farEndHardwareControl(remoteUri, mode, message.arg1);
    }

    private void handleEnableUnmuteQuery(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.enableUnmuteQuery(enable);
    }

    private void handleUpdateApShareParam(Message msg) {
        String param = (String) msg.obj;
        callSdk.contentShareToApUpdateParam(param);
    }

    private void handleStartApShareContent(Message msg) {
        String param = (String) msg.obj;
        callSdk.contentShareToApStart(param);
    }

    private void handleStopContentShare(Message msg) {
        callSdk.contentShareToApStop();
    }

    private void handleEventReport(Message msg) {
        // Missing keys reach the SDK as null.
        String category = msg.getData().getString("category");
        String eventName = msg.getData().getString("eventName");
        String eventValue = msg.getData().getString("eventValue");
        callSdk.eventReport(category, eventName, eventValue);
    }

    private void handleSendDtmf(Message msg) {
        Map<String, Object> data = (Map<String, Object>) msg.obj;
        // The call index was captured by sendDtmf when the request was made, not when it is
        // handled.
        int callIndex = (int) data.get("meeting_send_dtmf_index");
        String uri = (String) data.get("meeting_send_dtmf_uri");
        String key = (String) data.get("meeting_send_dtmf_key");
        callSdk.sendDtmf(callIndex, uri, key);
    }

    private void handleSetAudioOutDrcParam(Message msg) {
        // Unboxes the Float that setAudioOutDrcParam boxed.
        callSdk.setAudioOutDRCParam((Float) msg.obj);
    }

    public void stopWhiteboard() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_WHITE_BOARD.getValue();
        this.sendEvent(msg);
    }

    public void stopContentShare() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_CONTENT_SHARE.getValue();
        this.sendEvent(msg);
    }

    public void startWhiteboard() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_WHITE_BOARD.getValue();
        this.sendEvent(msg);
    }

    public void setVideoMute(boolean flag) {
        // The flag isVideoMuted reads is set before the event is queued, so a caller that reads it
        // right after this call (the meeting screen's camera button) sees the new state.
        MediaManager.getInstance().setAudioEnabled(flag);
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_VIDEO_MUTE.getValue();
        msg.obj = flag;
        this.sendEvent(msg);
    }

    /**
     * Packs every argument into a map under the keys handleJoinCall reads. caller_number is the
     * only key that handler does not remove, so it reaches the SDK inside the extra JSON.
     */
    public void joinCall(String calleeUri, String password, String callerNumber, int callMode, boolean micMute,
            boolean videoMute, String liveId, String scheduledEventId, ArrayList<String> calleeUriAlias,
            boolean monitor, int newCallType, String hostPwd) {
        Map<String, Object> data = new HashMap<>();
        data.put("callee_uri", calleeUri);
        data.put("password", password);
        data.put("caller_number", callerNumber);
        data.put("call_mode", callMode);
        data.put("call_mic_mute", micMute);
        data.put("call_video_mute", videoMute);
        data.put("live_id", liveId);
        data.put("scheduledEventId", scheduledEventId);
        data.put("callee_uri_alias", calleeUriAlias);
        data.put("call_monitor", monitor);
        data.put("newCallType", newCallType);
        data.put("meeting_host_pwd", hostPwd);

        Message msg = Message.obtain();
        msg.what = Event.MTG_JOIN_CALL.getValue();
        msg.obj = data;
        this.sendEvent(msg);
    }

    /**
     * Only the mode is passed; the handler decides from session state which call is accepted.
     */
    public void acceptCall(int callMode) {
        Map<String, Object> data = new HashMap<>();
        data.put("call_mode", callMode);

        Message msg = Message.obtain();
        msg.what = Event.MTG_ACCEPT_CALL.getValue();
        msg.obj = data;
        this.sendEvent(msg);
    }

    /**
     * reasonStr must be non-null, since the handler calls toString() on it; the resource list may
     * be null.
     */
    public void leaveCall(String reasonStr,ArrayList<Integer> notClearResources) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_LEAVE_CALL.getValue();
        msg.obj = reasonStr;
        msg.getData().putIntegerArrayList("notClearResources",notClearResources);
        this.sendEvent(msg);
    }

    public void rejectCall() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_REJECT_CALL.getValue();
        this.sendEvent(msg);
    }

    /**
     * Both values travel in the bundle; the reason "MuteByConfMgmt" makes the handler skip the SDK
     * call.
     */
    public void setMicMute(boolean isMute, String muteReason) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_MIC_MUTE.getValue();
        msg.getData().putBoolean("isMute", isMute);
        msg.getData().putString("muteReason", muteReason);
        this.sendEvent(msg);
    }

    public void startRecording(String id) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_RECORDING.getValue();
        msg.getData().putString("uri", id);
        this.sendEvent(msg);
    }

    public void stopRecording(String id) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_RECORDING.getValue();
        msg.getData().putString("uri", id);
        this.sendEvent(msg);
    }

    /**
     * Leaves the uri unset, so the handler uses the connected session's remote URI.
     */
    public void stopRecording() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_RECORDING.getValue();
        this.sendEvent(msg);
    }

    public void setMeetingMode(int mode) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_MEETING_MODE.getValue();
        msg.arg1 = mode;
        this.sendEvent(msg);
    }

    /**
     * Wraps the elements in a CustomLayout marked immediate and forced, with layout mode "1+N".
     */
    public void requestLayout(List<LayoutElement> layout) {
        CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);
        customLayout.setLayoutMode("1+N");
        customLayout.setLayoutInfos(layout);

        Message msg = Message.obtain();
        msg.what = Event.MTG_REQUEST_LAYOUT.getValue();
        msg.obj = customLayout;
        this.sendEvent(msg);
    }

    public void requestNewLayout(LayoutRequest layoutRequest) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_REQUEST_NNEW_LAYOUT.getValue();
        msg.obj = layoutRequest;
        this.sendEvent(msg);
    }

    public void setUiNeedSpeaker(boolean flag) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_UI_NEED_SPEAKER.getValue();
        msg.obj = flag;
        this.sendEvent(msg);
    }

    /**
     * The current index is read here, so a later change of current call does not redirect these
     * tones.
     */
    public void sendDtmf(String uri, String key) {
        Map<String, Object> data = new HashMap<>();
        data.put("meeting_send_dtmf_index", SessionManager.getInstance().getCurrentIndex());
        data.put("meeting_send_dtmf_uri", uri);
        data.put("meeting_send_dtmf_key", key);

        Message msg = Message.obtain();
        msg.what = Event.MTG_SEND_DTMF.getValue();
        msg.obj = data;
        this.sendEvent(msg);
    }

    /**
     * The handler also saves mode and source for the matching stop.
     */
    public void startContentShare(int mode, int src) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_CONTENT_SHARE.getValue();
        msg.arg1 = mode;
        msg.arg2 = src;
        this.sendEvent(msg);
    }

    public void setAudioOutDrcParam(float param) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_OUT_DRC_PARAM.getValue();
        msg.obj = param;
        this.sendEvent(msg);
    }

    public void setLayoutConfig(String layoutMode, ArrayList<LayoutResource> layoutUIResources) {
        Map<String, Object> data = new HashMap<>();
        data.put("layoutMode", layoutMode);
        data.put("layoutUIResources", layoutUIResources);

        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_LAYOUT_CONFIG.getValue();
        msg.obj = data;
        this.sendEvent(msg);
    }

    public void sendInformation(ArrayList<String> list, Information info) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SEND_INFORMATIONN.getValue();
        msg.getData().putString("information", JsonUtil.toJson(info));
        msg.getData().putStringArrayList("dstUrilist", list);
        this.sendEvent(msg);
    }

    public void subscribeInOutReminder(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MEG_SUBSCRIBE_IN_OUT_REMINDER.getValue();
        msg.obj = enable;
        this.sendEvent(msg);
    }

    public void subscribeMember(List<String> list) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SUBSCRIBE_MEMBER.getValue();
        msg.obj = list;
        this.sendEvent(msg);
    }

    public void faceDetect(int type, boolean state) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_FACE_DETECT.getValue();
        msg.getData().putInt("type", type);
        msg.getData().putBoolean("state", state);
        this.sendEvent(msg);
    }

    public void broadcastLocalNameplate(boolean local) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_LOCAL_NAMEPLATE.getValue();
        msg.obj = local;
        this.sendEvent(msg);
    }

    /**
     * The handler turns the flag into fixed uplink and downlink limits.
     */
    public void setNetSaveMode(boolean isNeedSave) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_NET_SAVE_MODE.getValue();
        msg.obj = isNeedSave;
        this.sendEvent(msg);
    }

    public void validateSocksProxy(String ip, int port, String userName, String password) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_VALIDATE_SOCKET_PROXY.getValue();
        msg.getData().putString("ip", ip);
        msg.getData().putInt("port", port);
        msg.getData().putString("userName", userName);
        msg.getData().putString("password", password);
        this.sendEvent(msg);
    }

    public void reportEvent(String category, String name, String value) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_EVENT_REPORT.getValue();
        msg.getData().putString("category", category);
        msg.getData().putString("eventName", name);
        msg.getData().putString("eventValue", value);
        this.sendEvent(msg);
    }

    public void requestCapability(int[] capability) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_EVENT_REQUEST_CAPABILITY.getValue();
        msg.getData().putIntArray("capability", capability);
        this.sendEvent(msg);
    }

    public void updateCapability(int[] addCapability, int[] subCapability) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_EVENT_UPDATE_CAPABILITY.getValue();
        msg.getData().putIntArray("addCapability", addCapability);
        msg.getData().putIntArray("subCapability", subCapability);
        this.sendEvent(msg);
    }

    public void setSpeakerMute(boolean isMute) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_SPEAKER_MUTE.getValue();
        msg.obj = isMute;
        this.sendEvent(msg);
    }

    public void setAudioSpeakerMute(boolean isMute) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_SPEAKER_MUTE.getValue();
        msg.obj = isMute;
        this.sendEvent(msg);
    }

    private void handleSetUserAgent(Message message) {
        String data = message.getData().getString("userAgent");
        callSdk.setUserAgent(data);
    }

    public void setUserAgent(String userAgent) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_USER_AGENT.getValue();
        msg.getData().putString("userAgent", userAgent);
        this.sendEvent(msg);
    }

    public void requestMember(int start, int end) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_REQUEST_MEMBER.getValue();
        msg.arg1 = start;
        msg.arg2 = end;
        this.sendEvent(msg);
    }

    /**
     * Unpacks the two entries that setLayoutConfig stored.
     */
    private void handleSetLayoutConfig(Message msg) {
        Map<String, Object> data = (Map<String, Object>) msg.obj;
        String layoutMode = (String) data.get("layoutMode");
        ArrayList<LayoutResource> layoutUIResources = (ArrayList<LayoutResource>) data.get("layoutUIResources");
        callSdk.setLayoutConfig(layoutMode, layoutUIResources);
    }

    /**
     * Sends a one-entry map, serialized to JSON, straight to the SDK's setConfig rather than
     * through the queued setConfig.
     */
    private void handleSetUiNeedSpeaker(Message msg) {
        boolean uiNeedSpeakers = (boolean) msg.obj;
        Map<String, Boolean> data = Maps.of("uiNeedSpeakers", uiNeedSpeakers);
        callSdk.setConfig(JsonUtil.toJson(data));
    }

    /**
     * Like handleSetUiNeedSpeaker, this sends a one-entry JSON map directly to the SDK.
     */
    private void handleEnableFaceRecognize(Message msg) {
        boolean enableFaceRecognize = (boolean) msg.obj;
        Map<String, Boolean> data = Maps.of("enableFaceRecognize", enableFaceRecognize);
        callSdk.setConfig(JsonUtil.toJson(data));
    }

    private void handleSetSupportAvc(Message msg) {
        boolean state = (boolean) msg.obj;
        callSdk.setSupportAvc(state);
    }

    private void handleSetAeEnabled(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.setMicDataByAEEnabled(enable);
    }

    public void enableFaceRecognize(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_FACE_RECOGNIZE.getValue();
        msg.obj = enable;
        this.sendEvent(msg);
    }

    private void handleSetAudioNoise(Message msg) {
        boolean open = (boolean) msg.obj;
        callSdk.setAIDenoiseEnabled(open);
    }

    public void notifyCdrResult(boolean isSuccess, int id) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_NOTIFY_CDRRESULT.getValue();
        msg.getData().putBoolean("isSuccess", isSuccess);
        msg.getData().putInt("id", id);
        this.sendEvent(msg);
    }

    public void setSupportAvc(boolean state) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_SUPPORT_AVC.getValue();
        msg.obj = state;
        this.sendEvent(msg);
    }

    /**
     * The local session is created before watching starts, and handleStopWatchLive clears it
     * before watching stops.
     */
    private void handleStartWatchLive(Message msg) {
        String liveId = msg.getData().getString("liveId");
        String confNum = msg.getData().getString("confNum");
        SessionManager.getInstance().createLocalSession(liveId, confNum);
        callSdk.startWatchLive(liveId, confNum);
    }

    private void handleStopWatchLive(Message msg) {
        SessionManager.getInstance().clearLocalSession();
        callSdk.stopWatchLive();
    }

    private void handleEnableLocalFd(Message msg) {
        boolean enable = (boolean) msg.obj;
        callSdk.enableLocalFD(enable);
    }

    public void setNconsoleConfig(String json) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_NCONSOLE_CONFIG.getValue();
        msg.obj = json;
        this.sendEvent(msg);
    }

    public void setConfig(String json) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_CONFIG.getValue();
        msg.obj = json;
        this.sendEvent(msg);
    }

    public void setAudioConfig(String key, int value) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_CONFIG.getValue();
        msg.obj = key;
        msg.arg1 = value;
        this.sendEvent(msg);
    }

    public void setAudioEvent(String event) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_EVENT.getValue();
        msg.obj = event;
        this.sendEvent(msg);
    }

    public void setAudioFeature(int featureID, int processID, int value) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AUDIO_FEATURE.getValue();
        msg.arg1 = featureID;
        msg.arg2 = processID;
        msg.obj = value;
        this.sendEvent(msg);
    }

    public void startWatchLive(String liveId, String confNum) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_START_WATCH_LIVE.getValue();
        msg.getData().putString("liveId", liveId);
        msg.getData().putString("confNum", confNum);
        this.sendEvent(msg);
    }

    public void stopWatchLive() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_STOP_WATCH_LIVE.getValue();
        this.sendEvent(msg);
    }

    /**
     * Goes to the SDK directly without queuing, unlike most public methods; setMediaDumpMask and
     * the getters below do the same.
     */
    public void saveDump() {
        callSdk.saveDump();
    }

    public void forceLayout(long remoteUIL) {
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_FORCE_LAYOUT.getValue();
        msg.obj = remoteUIL;
        this.sendEvent(msg);
    }

    public void setMediaDumpMask(int dumpFlag) {
        callSdk.setMediaDumpMask(dumpFlag);
    }

    public void startApShare(String param) {
        Message msg = Message.obtain();
        msg.what = Event.AP_SHARE_CONTENT_START.getValue();
        msg.obj = param;
        this.sendEvent(msg);
    }

    public void updateApShareParam(String param) {
        Message msg = Message.obtain();
        msg.what = Event.AP_SHARE_UPDATE_PARAM.getValue();
        msg.obj = param;
        this.sendEvent(msg);
    }

    public void stopApShare() {
        Message msg = Message.obtain();
        msg.what = Event.AP_SHARE_CONTENT_STOP.getValue();
        this.sendEvent(msg);
    }

    public void notifyNetworkChanged(int networkType, String localIps) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_NOTIFY_NETWOK_CHG.getValue();
        msg.arg1 = networkType;
        msg.obj = localIps;
        this.sendEvent(msg);
    }

    public void farEndHardwareControl(String remoteId, String command, int value) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_FECC_REMOTE_CTRL.getValue();
        msg.getData().putString("remoteId", remoteId);
        msg.getData().putString("command", command);
        msg.arg1 = value;
        this.sendEvent(msg);
    }

    public void enableLocalFd(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_LOCAL_FD.getValue();
        msg.obj = enable;
        this.sendEvent(msg);
    }

    public void enableUnmuteQuery(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ENABLE_UNMUTE_QUERY.getValue();
        msg.obj = enable;
        this.sendEvent(msg);
    }

    public void addOtherCallee(String phone, ArrayList<String> uriList) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_ADD_OTHER_CALLEE.getValue();
        msg.getData().putString("phone", phone);
        msg.getData().putStringArrayList("call_added_uris", uriList);
        this.sendEvent(msg);
    }

    public void cancelAddCallee(ArrayList<String> uriList) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_CANCEL_ADD_CALLEE.getValue();
        msg.getData().putStringArrayList("call_added_uris", uriList);
        this.sendEvent(msg);
    }

    public void receiveSig(byte[] msg) {
        Message message = Message.obtain();
        message.what = Event.MTG_RECV_SIG.getValue();
        message.obj = msg;
        this.sendEvent(message);
    }

    public void requestSigVersion() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_GET_SIG_VER.getValue();
        this.sendEvent(msg);
    }

    /**
     * Asks the SDK each time rather than reading the copy cached in FloorStore.
     */
    public String getSigVersion() {
        return callSdk.getSigVersion();
    }

    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    public String getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    /**
     * With a connected call whose mode differs, the session is updated and the SDK gets the new
     * mode along with the current mic and video mute state. Listeners then get ON_MTG_MEETING_MODE
     * with the ordinal. With no connected call, a differing mode is saved on the current session
     * for handleMeetingStateChanged to use on connect. A matching mode or a missing session does
     * nothing.
     */
    private void applyMeetingMode(int callMode) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            int callIndex = session.getMeetingIndex();
            if (session.getMeetingMode().ordinal() != callMode) {
                session.setMeetingModeFromString(MeetingMode.getNameByValue(callMode));
                boolean micMuted = MediaManager.getInstance().isMicMuted();
                // This video-muted value comes from isAudioEnabled, which setVideoMute,
                // handleSetVideoMute and handleJoinCall set with the video mute flag.
                boolean videoMuted = MediaManager.getInstance().isAudioEnabled();
                callSdk.changeCallMode(callIndex, callMode, micMuted, videoMuted);
                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_MEETING_MODE.getValue();
                msg.obj = callMode;
                GlobalObserver.getInstance().sendEvent(msg);
            }
        } else {
            MeetingSession session1 = SessionManager.getInstance().getSession(SessionManager.getInstance().getCurrentIndex());
            if (session1 != null) {
                if (session1.getMeetingMode().ordinal() != callMode) {
                    session1.setSavedCallModeFromString(MeetingMode.getNameByValue(callMode));
                }
            }
        }
    }

    public void setAudioNoise(boolean open) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_AUDIO_NOISE.getValue();
        msg.obj = open;
        this.sendEvent(msg);
    }

    public void setAeEnabled(boolean enable) {
        Message msg = Message.obtain();
        msg.what = Event.MTG_SET_AE_ENABLED.getValue();
        msg.obj = enable;
        this.sendEvent(msg);
    }

    /**
     * The JVM initializes INSTANCE once, on the first getInstance call, with no explicit locking.
     */
    private final static class SingletonHolder {
        private final static MeetingManager INSTANCE = new MeetingManager();
    }
}
