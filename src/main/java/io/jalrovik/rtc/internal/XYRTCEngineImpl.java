package io.jalrovik.rtc.internal;

import android.content.Context;
import android.log.LogFormData;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.proxy.EngineProxyFactory;
import io.jalrovik.rtc.proxy.PermissionCheck;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.internal.manager.FloorStore;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.PushManager;
import io.jalrovik.rtc.internal.manager.SdkManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.WhiteBoardManager;
import io.jalrovik.rtc.internal.manager.WhiteboardManager;
import io.jalrovik.rtc.internal.manager.XYLogManager;
import io.jalrovik.rtc.internal.meeting.MeetingSession;
import io.jalrovik.rtc.internal.meeting.Packet;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.NetServerResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.media.AudioCapture;
import io.jalrovik.rtc.internal.media.ContentAudioCapture;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.MeetingHost;
import io.jalrovik.rtc.internal.model.MeetingMsgNotification;
import io.jalrovik.rtc.internal.model.PublicAnswerResponse;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.internal.model.VoteStartResponse;
import io.jalrovik.rtc.internal.model.VoteStopResponse;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.CapabilityConstants;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.annotation.ClearAllLineMessage;
import io.jalrovik.rtc.model.annotation.ReceiptMessage;
import io.jalrovik.rtc.model.http.AiUserInfoResponse;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.NetSitePaths;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.AnnotationStateInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.CommonJson;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MemberInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RenameInfo;
import io.jalrovik.rtc.model.meeting.SigCommonInfo;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SignStartResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.meeting.UserInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkJni;
import vulture.nettool.DiagnoseManager;
import vulture.nettool.DiagnoseParams;
import vulture.nettool.NNTJniListener;

/**
 * Implementing MessageListener is what lets create register this engine with GlobalObserver, whose
 * messages all enter through onMessage.
 */
public class XYRTCEngineImpl implements XYRTCEngineEx, MessageObserver.MessageListener {

    private static final String LOG_TAG = "XYRTCEngineImpl";
    /**
     * Holds the object getInstance hands out; volatile so that the unsynchronized first check in
     * getInstance sees a fully published value once another thread has set it.
     */
    private static volatile XYRTCEngineEx instance;

    /**
     * Uses java.util.logging under the class tag; every dispatch and every parse failure in this
     * class is reported at info level.
     */
    private final Logger logger = Logger.getLogger(LOG_TAG);
    /**
     * Bound to the main looper, so every Runnable posted by dispatchToHandlers,
     * dispatchToCallbacks and postRunnable executes on the main thread, in the order it was
     * posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Posted Runnables are run directly; any other message falls through to the default
            // Handler dispatch.
            if (msg.getCallback() != null) {
                msg.getCallback().run();
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    //xyrtc主回调
    private final ConcurrentHashMap<XYRTCEngineEventHandler, Integer> handlers = new ConcurrentHashMap<>();
    //xyrtc附加回调
    private final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Tags passed to requestOpenApi that still await a result. It is a synchronized list, so adds
     * from callers and checks and removals on the event path do not corrupt it when they happen on
     * different threads. A tag requested twice appears twice, and each result removes one
     * occurrence.
     */
    private final List<Integer> pendingApiTags = Collections.synchronizedList(new ArrayList<>());
    /**
     * One pending ApiCallback per fixed key: 100 face info, 101 multi face info, 102 site path
     * list, 103 site path delete, 104 site path config. Registering again under a key replaces the
     * earlier callback, which then receives nothing. The success or fail handler removes the entry
     * before it posts the result.
     */
    private final SparseArray<ApiCallback<?>> apiCallbacks = new SparseArray<>();

    /**
     * Latest interactive vote event seen by handleInteractiveMessage. handleDataCallBack reads it
     * when the copy-text reply arrives, so a newer event that lands before the reply replaces the
     * one that will be shown.
     */
    private RealtimeNotification.Notification currentNotification;
    // the callback the last startPush registered; the next startPush or stopPush removes it
    private XYRTCEngineEx.Callback pushCallback;

    /**
     * Private, so the only instance is the one getInstance creates; the native libraries are
     * therefore loaded once, when the engine is first requested.
     */
    private XYRTCEngineImpl() {
        loadNativeLibraries();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the engine exists, and the inner
     * check keeps two racing first callers from both building one. Callers receive whatever
     * EngineProxyFactory.create returns for the new engine, not the engine object itself.
     */
    public static XYRTCEngineEx getInstance() {
        if (null == instance) {
            synchronized (XYRTCEngineImpl.class) {
                if (null == instance) {
                    instance = EngineProxyFactory.create(new XYRTCEngineImpl());
                }
            }
        }
        return instance;
    }

    /**
     * Bridge call to call-sdk to load libs
     */
    private void loadNativeLibraries() {
        // Runs inside the constructor, before any method that reaches native code can be called on
        // this instance.
        CallSdkJni.initNativeLibraries();
    }

    /**
     * The handler map serves as a concurrent set: the value stored is always 0 and only the keys
     * matter, so adding the same handler twice leaves one entry and one delivery per event. A null
     * handler is ignored.
     */
    @Override
    public void addHandler(XYRTCEngineEventHandler handler) {
        if (null != handler) {
            handlers.put(handler, 0);
        }
    }

    /**
     * Removing a handler stops future dispatches, but Runnables already posted to the main thread
     * for it still run, because each posted lambda holds its own reference to the handler.
     */
    @Override
    public void removeHandler(XYRTCEngineEventHandler handler) {
        if (null != handler) {
            handlers.remove(handler);
        }
    }

    @Override
    @Deprecated
    public void putVideoData(byte[] data, int type, int offset) {
        MediaManager.getInstance().putVideoData(data, type, offset);
    }

    @Override
    public void putVideoDataPretreatment(byte[] data, int type, int offset) {
        MediaManager.getInstance().putVideoDataPretreatment(data, type, offset);
    }

    @Override
    public void sendChatMessage(String message) {
        ImManager.getInstance().sendMessage(message);
    }

    @Override
    public void sendWhiteboardMsg(String message) {
        WhiteboardManager.getInstance().sendMessage(message);
    }

    /**
     * 重连
     */
    @Override
    public void reconnect() {
        // Closes the push connection through PushManager; this method itself opens no new
        // connection.
        PushManager.getInstance().close();
    }

    @Override
    public boolean isWSConnected() {
        return PushManager.getInstance().isConnected();
    }

    /**
     * Enabling maps to MediaManager's restart-audio-capture switch, while isLocalMicEnabled
     * reports whether audio capture is running rather than echoing the last value passed here.
     */
    @Override
    public void setLocalMicEnabled(boolean enabled) {
        MediaManager.getInstance().setRestartAudioCapture(enabled);
    }

    @Override
    public boolean isLocalMicEnabled() {
        return MediaManager.getInstance().isAudioCapturing();
    }

    @Override
    public void requestForceLayout(long participantId) {
        MeetingManager.getInstance().forceLayout(participantId);
    }

    /**
     * contentShareToApStart, contentShareToApUpdateParam and contentShareToApStop form one
     * sequence on MeetingManager: start takes the RTSP URL, the update takes a request URL, and
     * stop ends the share.
     */
    @Override
    public void contentShareToApStart(String rtspUrl) {
        MeetingManager.getInstance().startApShare(rtspUrl);
    }

    @Override
    public void contentShareToApUpdateParam(String reqUrl) {
        MeetingManager.getInstance().updateApShareParam(reqUrl);
    }

    @Override
    public void contentShareToApStop() {
        MeetingManager.getInstance().stopApShare();
    }

    @Override
    public void setCameraOrientation(int rotation) {
        MediaManager.getInstance().setPreviewCameraId(rotation);
    }

    @Override
    public void setLayoutConfig(String layoutConfig, ArrayList<LayoutResource> resources) {
        MeetingManager.getInstance().setLayoutConfig(layoutConfig, resources);
    }

    /**
     * Toggles the camera preview; isLocalVideoEnabled reads whether the camera is active rather
     * than the last value passed here.
     */
    @Override
    public void setLocalVideoEnabled(boolean enabled) {
        MediaManager.getInstance().setCameraPreview(enabled);
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return MediaManager.getInstance().isCameraActive();
    }

    @Override
    public void setLocalVideoFlip(boolean flip) {
        MediaManager.getInstance().setLocalVideoFlip(flip);
    }

    @Override
    public boolean isLocalVideoFlipping() {
        return MediaManager.getInstance().isLocalFlipping();
    }

    /**
     * Order matters: the handler is added and the engine is registered with GlobalObserver before
     * SdkManager.init runs, so events raised during initialization, such as init success or
     * failure, already find a listener and a handler to deliver to.
     */
    @Override
    public void create(Context context, Settings settings, final XYRTCEngineEventHandler handler) {
        addHandler(handler);
        GlobalObserver.getInstance().addEventListener(this);
        SdkManager.getInstance().init(context, settings);
    }

    /**
     * All listener registrations and pending API state are dropped before the SDK is torn down, so
     * events produced during teardown find empty maps and reach nobody. Runnables already posted
     * to the main thread still run.
     */
    @Override
    public void destroy() {
        handlers.clear();
        callbacks.clear();
        pendingApiTags.clear();
        apiCallbacks.clear();
        SdkManager.getInstance().destroy();
    }

    /**
     * A callback is registered in two places: this map, which dispatchToCallbacks walks, and
     * ApiManager. Null is ignored, which is what lets requestCapability and startPush pass a null
     * callback. As with handlers, the map value is always 0 and only the keys matter.
     */
    @Override
    public void addCallback(XYRTCEngineEx.Callback callback) {
        if (null != callback) {
            callbacks.put(callback, 0);
            ApiManager.getInstance().addCallback(callback);
        }
    }

    /**
     * Undoes both registrations made by addCallback. Null is ignored, so stopPush and startPush
     * can pass a pushCallback that was never set.
     */
    @Override
    public void removeCallback(XYRTCEngineEx.Callback callback) {
        if (null != callback) {
            callbacks.remove(callback);
            ApiManager.getInstance().removeCallback(callback);
        }
    }

    /**
     * The stored enterprise id is what the three-argument loginExternalAccount reads later, so
     * call this first when using that overload.
     */
    @Override
    public void setEnterpriseId(String corpId) {
        SdkManager.getInstance().getSettings().setExtId(corpId);
    }

    /**
     * Writes the address into the SDK settings and also hands it to ApiManager. If no settings
     * exist yet, for example before create, it only logs, and ApiManager is left unchanged too.
     */
    @Override
    public void setServerAddress(String schema, String host, int port) {
        MutableSettings settings = SdkManager.getInstance().getSettings();
        if (settings == null) {
            logger.info("setServerAddress sdkSettings is null ");
            return;
        }
        settings.setSchema(schema);
        settings.setHost(host);
        settings.setPort(port);
        ApiManager.getInstance().setServerAddress(schema, host, port);
    }

    @Override
    public void setDebugConfig(DebugConfig debugConfig) {
        UserManager.getInstance().setDebugConfig(debugConfig);
    }

    @Override
    @PermissionCheck(needInitSdk = true)
    public void login(LoginResponse response, ServerConfig config) {
        UserManager.getInstance().injectLoginData(response, config);
    }

    @Override
    @PermissionCheck(needInitSdk = true)
    public void loginEnterpriseAccount(String secret) {
        UserManager.getInstance().updateSecret(secret);
    }

    /**
     * Delegates to the three-argument overload with a null vcNumber.
     */
    @Override
    public void loginExternalAccount(String account, String pin) {
        loginExternalAccount(account, pin, (String) null);
    }

    /**
     * Uses the enterprise id stored earlier by setEnterpriseId or by the four-argument overload,
     * so that id must be set before this call.
     */
    @Override
    @PermissionCheck(needInitSdk = true)
    public void loginExternalAccount(String account, String pin, String vcNumber) {
        String extId = SdkManager.getInstance().getSettings().getExtId();
        UserManager.getInstance().login(extId, account, pin, vcNumber);
    }

    @Override
    @PermissionCheck(needInitSdk = true)
    public void loginJalroVikAccount(String account, String pin) {
        UserManager.getInstance().setCredentials(account, pin);
    }

    /**
     * Stores extId in settings before logging in, so later three-argument logins reuse the same
     * enterprise id.
     */
    @Override
    @PermissionCheck(needInitSdk = true)
    public void loginExternalAccount(String extId, String account, String pin, String vcNumber) {
        SdkManager.getInstance().getSettings().setExtId(extId);
        UserManager.getInstance().login(extId, account, pin, vcNumber);
    }

    @Override
    @PermissionCheck(needLogin = true)
    public void logout() {
        UserManager.getInstance().logout();
    }

    /**
     * Only the refresh token is read from tokenData; its access token and expiry are not used
     * here. A null tokenData throws.
     */
    @Override
    public void refreshToken(LoginResponse.TokenData tokenData) {
        ApiManager.getInstance().refreshToken(tokenData.getRefresh_token());
    }

    /**
     * Builds the user info from the cached login response. It needs a completed login, since the
     * response, profile and device are dereferenced without checks. handleLoginSuccess builds the
     * same fields and adds token info.
     */
    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        long userId = loginResponse.getUserProfile().getId();

        userInfo.callNumber = loginResponse.getUserProfile().getCellPhone();
        userInfo.displayName = loginResponse.getUserProfile().getDisplayName();
        userInfo.userId = userId;
        userInfo.deviceId = loginResponse.getUserDevice().getId();

        String uri = loginResponse.getCallUri();
        // When the login carried no call URI, one is generated from the user id with the SOFT
        // type.
        userInfo.callUri = TextUtils.isEmpty(uri) ? RemoteUri.generateUri(userId, "SOFT") : uri;
        return userInfo;
    }

    @Override
    public void enableLocalFD(boolean enable) {
        MeetingManager.getInstance().enableLocalFd(enable);
    }

    @Override
    public void changeDisplayNameInMeeting(String meetingId, String callUri, String sessionId, String deviceId, String displayName) {
        ApiManager.getInstance().changeDisplayName(meetingId, callUri, sessionId, deviceId, displayName);
    }

    @Override
    public void endMeetingApi(String meetingId, String callUri, String sessionId, String userId) {
        ApiManager.getInstance().endMeeting(meetingId, callUri, sessionId, userId);
    }

    /**
     * Builds the in-meeting control page URL from the server config, login, settings and current
     * call. It needs an active call and a login, because all four are read without null checks.
     * Returns null when the chosen base URL cannot be parsed by OkHttp.
     */
    @Override
    public String getMeetingHostUrl() {
        MutableSettings settings = SdkManager.getInstance().getSettings();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        MeetingSession currentCall = MeetingManager.getInstance().getCurrentCall();

        String conferenceNo = currentCall.getVcNumber();
        String securityKey = loginResponse.getSecurityKey();

        String url;
        // The full conference-control URL is chosen when the user is meeting host, the current
        // call's video-muted flag is set, extra config is enabled in settings, or the conference
        // is marked as the user's own through setIsMineConference. Otherwise the members-only URL
        // is used.
        if (currentCall.isMeetingHostState() || currentCall.isVideoMutedState() || settings.isExtraEnabled()
                || currentCall.isMineConferenceState()) {
            url = serverConfig.getConferenceControlUrl();
        } else {
            url = serverConfig.getMeetingControlMemebersUrl();
        }

        // HttpUrl.parse returns null for a null or malformed URL, and that null becomes the
        // result.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (null == httpUrl) {
            return null;
        }
        // Values are percent-encoded by the builder. The r parameter is a fresh random number from
        // 0 to 9998 on each call, so two calls normally produce different URLs.
        HttpUrl.Builder builder = httpUrl.newBuilder()
                .addQueryParameter("conferenceNo", conferenceNo)
                .addQueryParameter("meetingId", currentCall.getMeetingId())
                .addQueryParameter("securityKey", securityKey)
                .addQueryParameter("r", String.valueOf(new Random().nextInt(9999)))
                .addQueryParameter("locale", BaseUtil.getSystemLanguage())
                .addQueryParameter("platform", "app")
                .addQueryParameter("from", "sdk")
                .addQueryParameter("customizedkey", settings.getExtraConfig())
                .addQueryParameter("version", settings.getSdkVersion());

        // Optional parameters are added only when non-empty, so an absent mpvc, host password or
        // scheduled meeting id leaves no empty key in the query.
        String mpvc = currentCall.getMpvc();
        if (!TextUtils.isEmpty(mpvc)) {
            builder.addQueryParameter("mpvc", mpvc);
        }

        String hostPwd = currentCall.getHostPwd();
        if (!TextUtils.isEmpty(hostPwd)) {
            builder.addQueryParameter("hostPwd", hostPwd);
        }

        String scheduledMeetingId = currentCall.getScheduledMeetingId();
        if (!TextUtils.isEmpty(scheduledMeetingId)) {
            builder.addQueryParameter("scheduledMeetingId", scheduledMeetingId);
        }

        return builder.build().toString();
    }

    @Override
    public void setVideoMute(boolean mute) {
        MeetingManager.getInstance().setVideoMute(mute);
    }

    @Override
    public boolean isVideoMuted() {
        return MediaManager.getInstance().isAudioEnabled();
    }

    @Override
    public void setDefaultCameraId(int cameraId) {
        SdkManager.getInstance().getSettings().setDefaultCameraId(cameraId);
    }

    @Override
    public int getPreviewCameraId() {
        return MediaManager.getInstance().getCameraId();
    }

    @Override
    public int getDefaultCameraId() {
        return SdkManager.getInstance().getSettings().getDefaultCameraId();
    }

    @Override
    public void switchPreviewCamera(int cameraId) {
        MediaManager.getInstance().switchPreviewCamera(cameraId);
    }

    @Override
    public void clearLocalPreview() {
        MediaManager.getInstance().clearLocalPreview();
    }

    /**
     * This overload goes through ApiManager.startCall, and its annotation asks for an initialized
     * SDK and a login; the MeetingData overload below calls MeetingManager.joinCall directly with
     * each field unpacked.
     */
    @Override
    @PermissionCheck(needInitSdk = true, needLogin = true)
    public void joinMeeting(NemoCallConfig callConfig) {
        ApiManager.getInstance().startCall(callConfig);
    }

    @Override
    public void joinMeeting(MeetingData data) {
        MeetingManager.getInstance()
                .joinCall(data.getUri(), data.getPwd(), data.getNumber(), data.getMeetingMode(), data.isAudioMute(),
                        data.isVideoMute(), data.getLiveId(), data.getScheduledEventId(), data.getAlias(), data.isMonitor(),
                        data.getNewCallType(), data.getHostPwd());
    }

    /**
     * Accepts the invitation at call index 0; use the indexed overload when several invitations
     * can be pending.
     */
    @Override
    public void acceptInvitation() {
        MeetingManager.getInstance().acceptCall(0);
    }

    @Override
    public void acceptInvitation(int callIndex) {
        MeetingManager.getInstance().acceptCall(callIndex);
    }

    /**
     * Saving the config alone is not enough: pushProvision then sends the updated settings on.
     * setSocksProxy follows the same save-then-push order.
     */
    @Override
    @PermissionCheck(needLogin = true)
    public void setVideoConfiguration(String videoCfg) {
        SdkManager.getInstance().getSettings().setVideoConfig(videoCfg);
        SdkManager.getInstance().pushProvision();
    }

    @Override
    public void setSaveNetMode(boolean mode) {
        MeetingManager.getInstance().setNetSaveMode(mode);
    }

    @Override
    public void sendAnnotationMsg(String message) {
        WhiteBoardManager.getInstance().sendMessage(message);
    }

    /**
     * Acknowledges an annotation message by wrapping its id in a ReceiptMessage and sending it as
     * JSON over the same annotation channel as sendAnnotationMsg.
     */
    @Override
    public void sendReceivedAnnotationMsg(String msgID) {
        ReceiptMessage message = new ReceiptMessage(msgID);
        sendAnnotationMsg(JsonUtil.toJson(message));
    }

    /**
     * Sends a ClearAllLineMessage serialized as JSON through sendAnnotationMsg.
     */
    @Override
    public void sendCleaAnnotationMsg() {
        ClearAllLineMessage message = new ClearAllLineMessage();
        sendAnnotationMsg(JsonUtil.toJson(message));
    }

    @Override
    public void startAnnotation() {
        MeetingManager.getInstance().startAnnotation();
    }

    @Override
    public void stopAnnotation() {
        MeetingManager.getInstance().stopAnnotation();
    }

    /**
     * Writes the flag both to the stored settings and to MeetingManager, so the saved value and
     * the live meeting agree.
     */
    @Override
    public void setUiNeedSpeaker(boolean isNeed) {
        SdkManager.getInstance().getSettings().setUiNeedSpeakers(isNeed);
        MeetingManager.getInstance().setUiNeedSpeaker(isNeed);
    }

    /**
     * Wraps the GPU name list in the framework's GpuInfoResult type, the same type
     * handleGpuInfoResult unpacks.
     */
    @Override
    public void setEnableGpus(List<String> gpus) {
        XYFWKTypes.GpuInfoResult gpuInfoResult = new XYFWKTypes.GpuInfoResult();
        gpuInfoResult.setGPU(gpus);
        MediaManager.getInstance().setEnableGpus(gpuInfoResult);
    }

    /**
     * Nothing is returned here; GPU lists that arrive as ON_MTG_GPU_INFO_RESULT events reach
     * handlers through handleGpuInfoResult.
     */
    @Override
    public void getGPUInfo() {
        MediaManager.getInstance().requestGpus();
    }

    @Override
    public void farEndCameraControl(String remoteUri, String command, int callIndex) {
        MeetingManager.getInstance().farEndHardwareControl(remoteUri, command, callIndex);
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setSpeakerMute(mute);
    }

    @Override
    public void sendDtmf(String num, String name) {
        MeetingManager.getInstance().sendDtmf(num, name);
    }

    @Override
    public void enableUnmuteQuery(boolean canUnMute) {
        MeetingManager.getInstance().enableUnmuteQuery(canUnMute);
    }

    @Override
    public void enableElectronicBadge(boolean enable) {
        MeetingManager.getInstance().broadcastLocalNameplate(enable);
    }

    @Override
    public boolean isSpeakerMuted() {
        return MediaManager.getInstance().isAudioMuted();
    }

    @Override
    public boolean isMicMuted() {
        return MediaManager.getInstance().isMicMuted();
    }

    @Override
    public void setMicMute(boolean mute, String source) {
        MeetingManager.getInstance().setMicMute(mute, source);
    }

    @Override
    public void enabledFaceDetectType(int type, boolean enable) {
        MeetingManager.getInstance().faceDetect(type, enable);
    }

    /**
     * Updates the stored setting and the live meeting together, like setUiNeedSpeaker.
     */
    @Override
    public void enableFaceRecognize(boolean enable) {
        SdkManager.getInstance().getSettings().setEnableFaceRecognize(enable);
        MeetingManager.getInstance().enableFaceRecognize(enable);
    }

    @Override
    public ArrayList<AudioMeter> getAudioPeakMeters() {
        return MediaManager.getInstance().getAudioPeakMeters();
    }

    @Override
    public byte[] getVideoPictureData(String path) {
        return MediaManager.getInstance().takePicture(path);
    }

    /**
     * Wraps plain text in LogFormData and sends it through the same XYLogManager path as the
     * overload below.
     */
    @Override
    public void sendFeedbackLog(String content) {
        LogFormData logFormData = new LogFormData(content);
        XYLogManager.getInstance().sendFeedback(logFormData);
    }

    @Override
    public void sendFeedbackLog(LogFormData logFormData) {
        XYLogManager.getInstance().sendFeedback(logFormData);
    }

    /**
     * The user callback is registered first, and the socket is opened only after the capability
     * reply arrives. Without a capability reply, connectSocket is never called. With
     * startPush(socketUri), the null callback is simply not registered. The callback replaces the
     * one an earlier startPush registered, and stopPush removes it.
     */
    @Override
    public void startPush(SocketUri socketUri, final Callback callback) {
        // The previous startPush callback is unregistered first, so at most one push callback is
        // held through this path at a time. removeCallback ignores the null left by stopPush or by
        // the very first call.
        removeCallback(pushCallback);
        pushCallback = callback;
        addCallback(callback);
        // The persistent capability set is always part of what the socket announces, even when the
        // capability reply is empty.
        final int[] persistCap = CapabilityConstants.PERSIST_CAPABILITY;
        // The temporary listener is added by requestCapability like any other callback, so until
        // the first capability update removes it, it is also offered every other callback event.
        requestCapability(persistCap, new Callback() {
            @Override
            public void onUpdateCapability(int[] capability) {
                super.onUpdateCapability(capability);
                // Unregisters itself on the first update, so a later capability update does not
                // configure and connect the socket a second time.
                XYRTCEngineImpl.this.removeCallback(this);
                // Example: with a persistent set {p1, p2} and a reply {c1}, the socket gets
                // BaseUtil.concat of both with the persistent set as first argument; a null or
                // empty reply leaves just {p1, p2}.
                if (null != capability && capability.length > 0) {
                    capability = BaseUtil.concat(persistCap, capability);
                } else {
                    capability = persistCap;
                }
                // The capability is stored on the caller's SocketUri object before connecting, so
                // the caller's instance is modified.
                socketUri.setCapability(capability);
                PushManager.getInstance().connectSocket(socketUri);
            }

        });

    }

    /**
     * Passes a null callback, which addCallback skips; the previous push callback is still
     * removed.
     */
    @Override
    public void startPush(SocketUri socketUri) {
        startPush(socketUri, null);
    }

    /**
     * Unregisters the push callback and releases the push connection; clearing the field means a
     * later startPush has nothing to remove.
     */
    @Override
    public void stopPush() {
        removeCallback(pushCallback);
        pushCallback = null;
        PushManager.getInstance().release();
    }

    @Override
    public void setMicDataByAEEnabled(boolean enable) {
        MeetingManager.getInstance().setAeEnabled(enable);
    }

    @Override
    public void setOpenOrCloseContentAudio(boolean enable) {
        MediaManager.getInstance().setExtraAudioMuted(enable);
    }

    @Override
    public void setContentCaptureEnable(ContentAudioCapture.SilenceListener listener) {
        MediaManager.getInstance().setExtraAudioListener(listener);
    }

    @Override
    public void setAudioMicChange(AudioCapture.AudioMicChange audioMicChange) {
        MediaManager.getInstance().setAudioMicChange(audioMicChange);
    }

    @Override
    public void setAudioCompressLimit(float level) {
        MediaManager.getInstance().setAudioCompressLimit(level);
    }

    @Override
    public void sendInformation(ArrayList<String> uris, Information information) {
        MeetingManager.getInstance().sendInformation(uris, information);
    }

    @Override
    public void switchSpeakerDevice(int index) {
        MediaManager.getInstance().switchSpeaker(index);
    }

    @Override
    public int getSpeakerDevice() {
        return MediaManager.getInstance().getSpeakerDevice();
    }

    @Override
    public int getDefaultSpeakerDevice() {
        return SdkManager.getInstance().getSettings().getDefaultSpeakerDevice();
    }

    @Override
    public boolean isBlueToothConnected() {
        return MediaManager.getInstance().isBluetoothOrA2dpConnected();
    }

    @Override
    public void startCaptureContentAudio(MediaProjection mediaProjection) {
        MediaManager.getInstance().startCaptureContentAudio(mediaProjection);
    }

    @Override
    public void stopCaptureContentAudio() {
        MediaManager.getInstance().stopCaptureContentAudio();
    }

    @Override
    public void setAudioSpeakerMute(boolean mute) {
        MeetingManager.getInstance().setAudioSpeakerMute(mute);
    }

    /**
     * setEnableExtraSession and openExtraMediaSession configure MediaManager's extra audio
     * session, and closeExtraMediaSession ends it.
     */
    @Override
    public void setEnableExtraSession(boolean extra) {
        MediaManager.getInstance().setExtraSessionEnabled(extra);
    }

    @Override
    public void openExtraMediaSession(int type, boolean enable) {
        MediaManager.getInstance().openExtraAudioSession(type, enable);
    }

    /**
     * The tag is recorded before the request is sent, so even a very fast result finds it.
     * handleApiSuccess and handleApiError forward results only for recorded tags and drop the tag
     * afterwards; results for any other tag never reach handlers through onApiSuccess or
     * onApiFail.
     */
    @Override
    @PermissionCheck(needLogin = true)
    public void requestOpenApi(int tag, String apiUrl, String method, Map<String, String> headers, String body) {
        pendingApiTags.add(tag);
        ApiManager.getInstance().requestOpenApi(tag, apiUrl, method, headers, body);
    }

    @Override
    public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType,
            String sourceName, String url) {
        ApiManager.getInstance().submitQuestionnaireSign(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url);
    }

    @Override
    public void setConfig(String config) {
        MeetingManager.getInstance().setConfig(config);
    }

    @Override
    public void setMediaDumpMask(int mask) {
        MeetingManager.getInstance().setMediaDumpMask(mask);
    }

    /**
     * Both overloads pass the reason STATE:200; this one passes a null index list to
     * MeetingManager.
     */
    @Override
    public void leaveMeeting() {
        MeetingManager.getInstance().leaveCall("STATE:200", (ArrayList<Integer>) null);
    }

    @Override
    public void leaveMeeting(ArrayList<Integer> callIndexes) {
        MeetingManager.getInstance().leaveCall("STATE:200", callIndexes);
    }

    @Override
    public void setAudioOutDRCParam(float maxGain) {
        MeetingManager.getInstance().setAudioOutDrcParam(maxGain);
    }

    /**
     * Stores all four proxy values in settings and then calls pushProvision so they are sent on
     * together.
     */
    @Override
    public void setSocksProxy(String ip, String port, String user, String password) {
        MutableSettings sdkSettings = SdkManager.getInstance().getSettings();
        sdkSettings.setSocksProxyIp(ip);
        sdkSettings.setSocksProxyPort(port);
        sdkSettings.setSocksProxyUserName(user);
        sdkSettings.setSocksProxyPassword(password);
        SdkManager.getInstance().pushProvision();
    }

    @Override
    public void validateSocksProxy(String ip, int port, String account, String password) {
        MeetingManager.getInstance().validateSocksProxy(ip, port, account, password);
    }

    @Override
    public void setMeetingMode(int mode) {
        MeetingManager.getInstance().setMeetingMode(mode);
    }

    @Override
    public boolean isInCall() {
        return MeetingManager.getInstance().isInCall();
    }

    @Override
    public void requestLayout(List<LayoutElement> layoutElements) {
        MeetingManager.getInstance().requestLayout(layoutElements);
    }

    @Override
    public void requestLayout(LayoutRequest request) {
        MeetingManager.getInstance().requestNewLayout(request);
    }

    /**
     * Returns an empty MeetingInfo with default field values when there is no current call, so
     * callers get a non-null object either way. meetingMode is the ordinal of the call's mode
     * enum.
     */
    @Override
    public MeetingInfo getMeetingInfo() {
        MeetingSession currentCall = MeetingManager.getInstance().getCurrentCall();
        MeetingInfo meetingInfo = new MeetingInfo();
        if (null != currentCall) {
            meetingInfo.meetingId = currentCall.getMeetingId();
            meetingInfo.meetingIndex = currentCall.getMeetingIndex();
            meetingInfo.meetingMode = currentCall.getMeetingMode().ordinal();
            meetingInfo.remoteUri = currentCall.getRemoteUri();
            meetingInfo.vcNumber = currentCall.getVcNumber();
        }
        return meetingInfo;
    }

    @Override
    public void setDefaultSpeakerDevice(int defaultDevice) {
        SdkManager.getInstance().getSettings().setDefaultSpeakerDevice(defaultDevice);
    }

    @Override
    public void requestCapability(int[] capability) {
        requestCapability(capability, null);
    }

    @Override
    public void updateCapability(int[] capability, int[] attendeeCap) {
        MeetingManager.getInstance().updateCapability(capability, attendeeCap);
    }

    /**
     * A non-null callback stays registered after the reply; only the anonymous listener in
     * startPush removes itself. Capability replies reach all callbacks through
     * handleUpdateCapability.
     */
    @Override
    public void requestCapability(int[] capability, Callback callback) {
        addCallback(callback);
        MeetingManager.getInstance().requestCapability(capability);
    }

    @Override
    public void addOtherCallee(String meetingId, ArrayList<String> callUris) {
        MeetingManager.getInstance().addOtherCallee(meetingId, callUris);
    }

    @Override
    public void cancelAddCallee(ArrayList<String> callUris) {
        MeetingManager.getInstance().cancelAddCallee(callUris);
    }

    @Override
    public void requestStartRecording(String sign) {
        MeetingManager.getInstance().startRecording(sign);
    }

    @Override
    public void requestStopRecording(String sign) {
        MeetingManager.getInstance().stopRecording(sign);
    }

    /**
     * Starts by asking ApiManager for recording permission, whereas requestStartRecording takes a
     * sign and goes to MeetingManager directly.
     */
    @Override
    public void startRecording() {
        ApiManager.getInstance().getRecordingPermission();
    }

    @Override
    public void stopRecording() {
        MeetingManager.getInstance().stopRecording();
    }

    /**
     * Content type 1 is never passed on. It disables local audio and is sent as type 0. The audio
     * is turned back on in handleContentShareStateChanged when a share of stream type 1 reports
     * state 0.
     */
    @Override
    public void startContentSharing(int mode, int type) {
        if (type == 1) {
            MediaManager.getInstance().setAudioDisabled(true);
            type = 0;
        }
        MeetingManager.getInstance().startContentShare(mode, type);
    }

    @Override
    public void stopContentSharing() {
        MeetingManager.getInstance().stopContentShare();
    }

    @Override
    public void shareContent(byte[] data, int width, int height, int format, int rotation, int timestamp) {
        MediaManager.getInstance().putContentData(data, width, height, rotation, format, 0);
    }

    /**
     * Same call as connectChat: both hand the address to ImManager.connectUrl.
     */
    @Override
    public void updateChatAddress(String chatAddress) {
        ImManager.getInstance().connectUrl(chatAddress);
    }

    /**
     * The user agent and the gateway token string are built by ApiManager on every call, not
     * cached here.
     */
    @Override
    public String getNemoUA() {
        return ApiManager.getInstance().buildUserAgent();
    }

    @Override
    public String getApiGatewayParams() {
        return ApiManager.getInstance().buildAuthToken();
    }

    @Override
    public void setCompatibleConfig(String jsonStr) {
        MeetingManager.getInstance().setUserAgent(jsonStr);
    }

    @Override
    public String getSigVersion() {
        return MeetingManager.getInstance().getSigVersion();
    }

    @Override
    public void connectChat(String chatAddress) {
        ImManager.getInstance().connectUrl(chatAddress);
    }

    @Override
    public void disconnectChat() {
        ImManager.getInstance().stop();
    }

    @Override
    public void setAIDenoiseEnabled(boolean enable) {
        MeetingManager.getInstance().setAudioNoise(enable);
    }

    @Override
    public void setAudioFeatures(int enabledMask, int minVolume, int maxVolume) {
        MeetingManager.getInstance().setAudioFeature(enabledMask, minVolume, maxVolume);
    }

    @Override
    public void setVirtualBgMode(int bgType, String bgProps, int autoLightAdjust, int updateInterval) {
        MediaManager.getInstance().setVirtualBgMode(bgType, bgProps, autoLightAdjust, updateInterval);
    }

    @Override
    public void setNConsoleAudioConfig(String audioConfig) {
        MeetingManager.getInstance().setNconsoleConfig(audioConfig);
    }

    @Override
    public void setSupportAvc(boolean support) {
        MeetingManager.getInstance().setSupportAvc(support);
    }

    @Override
    public void setVideoBeautyEffect(String params, int filterCategory) {
        MediaManager.getInstance().setVideoBeautyEffect(params, filterCategory);
    }

    @Override
    public void setVideoDarkSceneEffect(String params, int filterCategory) {
        MediaManager.getInstance().setDarkSceneEffect(params, filterCategory);
    }

    @Override
    public void setVideoFilterEffect(String params, int filterCategory) {
        MediaManager.getInstance().setVideoFilterEffect(params, filterCategory);
    }

    /**
     * Only fetches the test server address: handleNetToolServerSuccess starts DiagnoseManager once
     * the address arrives, and handleNetToolServerFail reports an error to the listener set with
     * setNetworkTestListener.
     */
    @Override
    public void startNetworkTest() {
        ApiManager.getInstance().getNetToolServer();
    }

    @Override
    public void stopNetworkTest() {
        DiagnoseManager.getInstance().stopDiagnose();
    }

    @Override
    public void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener listener) {
        DiagnoseManager.getInstance().setDiagnoseListener(listener);
    }

    /**
     * Fixed identifier for the local preview stream; it does not depend on the current call.
     */
    @Override
    public String getLocalVideoStreamId() {
        return "LocalPreviewID";
    }

    @Override
    public void checkConferencePwd(String conferenceNumber, String conferencePwd, String remoteUrl, String displayName) {
        ApiManager.getInstance().checkConferencePassword(conferenceNumber, conferencePwd, remoteUrl, displayName);
    }

    @Override
    public void checkMeetingControlPwdApi(String conferenceNo, String password) {
        ApiManager.getInstance().checkMeetingPassword(conferenceNo, password);
    }

    @Override
    public void refreshToken(String refreshToken) {
        ApiManager.getInstance().refreshToken(refreshToken);
    }

    @Override
    public void checkRecordingPermissionApi(String remoteUrl) {
        ApiManager.getInstance().getCheckRecordingPermission(remoteUrl);
    }

    @Override
    public void checkRecordingStorageApi(String remoteUrl) {
        ApiManager.getInstance().checkRecordingStorage(remoteUrl);
    }

    @Override
    public void startWatchLive(String remoteUrl, String displayName) {
        MeetingManager.getInstance().startWatchLive(remoteUrl, displayName);
    }

    @Override
    public void stopWatchLive() {
        MeetingManager.getInstance().stopWatchLive();
    }

    @Override
    public void startWhiteboard() {
        MeetingManager.getInstance().startWhiteboard();
    }

    @Override
    public void stopWhiteboard() {
        MeetingManager.getInstance().stopWhiteboard();
    }

    @Override
    public void agreeUnMuteApi(String conferenceNo, String remoteUrl, String callUri, String displayName, String command) {
        ApiManager.getInstance().agreeUnmute(conferenceNo, remoteUrl, callUri, displayName, command);
    }

    /**
     * No effect when there is no current call. The flag is one of the conditions getMeetingHostUrl
     * checks to pick the full control URL.
     */
    @Override
    public void setIsMineConference(boolean isMineConference) {
        MeetingSession currentCall = MeetingManager.getInstance().getCurrentCall();
        if (null != currentCall) {
            currentCall.setMineConference(isMineConference);
        }
    }

    @Override
    public void conflictInfoApi() {
        ApiManager.getInstance().getConflictMeetingInfo();
    }

    @Override
    public void finishConflictMeetingApi(String meetingId) {
        ApiManager.getInstance().finishConflictMeeting(meetingId);
    }

    @Override
    public void getFileDownLoadPath(String remoteUrl, String callId) {
        ApiManager.getInstance().getFileDownloadUrl(remoteUrl, callId);
    }

    @Override
    public Map<String, Object> getStatistics() {
        return MeetingManager.getInstance().getStatistics();
    }

    /**
     * Parses the JSON text MeetingManager returns into a Statistics object through JsonUtil.
     */
    @Override
    public Statistics getStatisticsInfo() {
        return JsonUtil.toObject(MeetingManager.getInstance().getStatisticsInfo(), Statistics.class);
    }

    @Override
    public void notifyCDRResult(boolean success, int code) {
        MeetingManager.getInstance().notifyCdrResult(success, code);
    }

    @Override
    public void setMeetingLanguage(String conferenceNo, int language, Boolean translate, String remoteUrl, String displayName) {
        ApiManager.getInstance().setMeetingLanguage(conferenceNo, language, translate, remoteUrl, displayName);
    }

    @Override
    public void illegalKeywordsApi() {
        ApiManager.getInstance().getIllegalKeywords();
    }

    @Override
    public void endDynamicGroupApi(String conferenceNo, String remoteUrl, String callUri) {
        ApiManager.getInstance().endDynamicGroup(conferenceNo, remoteUrl, callUri);
    }

    @Override
    public void callCenterCreateSession(String sessionKey, String menuInfo, String remoteUrl) {
        ApiManager.getInstance().createCallCenterSession(sessionKey, menuInfo, remoteUrl);
    }

    @Override
    public void saveDump() {
        MeetingManager.getInstance().saveDump();
    }

    @Override
    public void eventReport(String stage, String type, String p) {
        MeetingManager.getInstance().reportEvent(stage, type, p);
    }

    @Override
    public void rejectInvitation() {
        MeetingManager.getInstance().rejectCall();
    }

    @Override
    public void closeExtraMediaSession() {
        MediaManager.getInstance().closeExtraAudioSession();
    }

    @Override
    public void subscribeInOutReminder(boolean subscribe) {
        MeetingManager.getInstance().subscribeInOutReminder(subscribe);
    }

    @Override
    public void subscribeMembers(List<String> members) {
        MeetingManager.getInstance().subscribeMember(members);
    }

    /**
     * Entry point for every event GlobalObserver delivers once create has registered this engine.
     */
    @Override
    public void onMessage(Message msg) {
        dispatchEvent(msg);
    }

    /**
     * Maps msg.what to an Event and routes it to a handler method; events without a case are
     * dropped. The payload sits in msg.obj, arg1 or the data Bundle depending on the event, and
     * each handler casts it to the type it expects.
     */
    private void dispatchEvent(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case SDK_INIT_SUCCESS:
                handleSdkInitSuccess();
                break;
            case SDK_INIT_FAIL:
                handleSdkInitFail(msg);
                break;
            case ON_API_LOGIN_SUCCESS:
                handleLoginSuccess(msg);
                break;
            case ON_API_LOGIN_FAIL:
                handleLoginFail(msg);
                break;
            case ON_API_ERROR:
                handleApiError(msg);
                break;
            case ON_API_SUCCESS:
                handleApiSuccess(msg);
                break;
            case ON_NETWORK_TOPOLOGY_DETECT_FINISH:
                handleNetworkTopologyDetect();
                break;
            case ON_API_REFRESH_TOKEN_SUCCESS:
                handleRefreshTokenSuccess(msg);
                break;
            case ON_API_REFRESH_TOKEN_FAIL:
                handleRefreshTokenFail(msg);
                break;
            case ON_MTG_INVITATION_MISSED:
                handleInvitationMissed(msg);
                break;
            case ON_API_RECORD_SUCCESS:
                handleStartRecordSuccess();
                break;
            case ON_API_RECORD_FAIL:
                handleStartRecordFail(msg);
                break;
            case ON_MTG_NETWORK_CHG:
                handleNetworkIndicatorChanged(msg);
                break;
            case ON_REPORT_MERGE_CAPS:
                handleReportMergeCaps(msg);
                break;
            case ON_UPDATE_CAPBILITY:
                handleUpdateCapability(msg);
                break;
            // Both invitation events are reported the same way, as onMeetingInvited.
            case ON_MTG_INVITATION:
            case ON_MTG_CONF_INVITE:
                handleMeetingInvited(msg);
                break;
            case ON_MTG_STATE_CHG:
                handleMeetingStateChanged(msg);
                break;
            case ON_MTG_MEMBER_CHG:
                handleMeetingMemberChanged(msg);
                break;
            case ON_MTG_STREAM_CHG:
                handleMeetingStreamChanged(msg);
                break;
            case ON_MTG_WHITE_BOARD_CHG:
                handleWhiteboardStateChanged(msg);
                break;
            case ON_MTG_RECORDING_CHG:
                handleRecordingStateChanged(msg);
                break;
            case ON_MTG_VIDEO_STATUS_CHG:
                handleVideoStatusChanged(msg);
                break;
            case ON_MTG_SHARE_STATE_CHG:
                handleContentShareStateChanged(msg);
                break;
            case ON_WS_CONNECTED:
                handleConnectionConnected();
                break;
            case ON_WS_DISCONNECTED:
                handleConnectionDisconnected(msg);
                break;
            case ON_WS_RECV_BS_MSG:
                handleReceiveBusinessMsg(msg);
                break;
            case ON_WS_RECV_CALL_MEETING:
                handleReceiveCallMeetingMsg(msg);
                break;
            case ON_WS_RECV_RT_MSG:
                handleReceiveRealtimeMsg(msg);
                break;
            case ON_MTG_CONTROL_CHG:
                handleMeetingControlChanged(msg);
                break;
            case ON_WB_MSG_RECV_MORE:
                handleWhiteboardMsgReceived(msg);
                break;
            case ON_MTG_ECHO_DETECTED:
                handleEchoDetected(msg);
                break;
            case ON_API_JOIN_MEETING_SUCCESS:
                handleJoinMeetingSuccess();
                break;
            case ON_API_JOIN_MEETING_FAIL:
                handleJoinMeetingFail(msg);
                break;
            case ON_NET_TOOL_SERVER_SUCCESS:
                handleNetToolServerSuccess(msg);
                break;
            case ON_NET_TOOL_SERVER_FAIL:
                handleNetToolServerFail();
                break;
            case ON_MTG_AIFACE_RECV:
                handleAiFace(msg);
                break;
            case ON_MTG_LOCALFACE_DETECTED:
                handleLocalFaceDetected(msg);
                break;
            case ON_MTG_ANNOTATION_STATE_CHANGED:
                handleAnnotationStateChanged(msg);
                break;
            case ON_MTG_CALL_EXCEPTION:
                handleCallException(msg);
                break;
            case ON_MTG_HOLDED:
                handleMeetingHolding(msg);
                break;
            case ON_MTG_IM_NOTIFICATION:
                handleImNotification(msg);
                break;
            case ON_MTG_LIVE_STATUS:
                handleLiveStatus(msg);
                break;
            case ON_MTG_IN_OUT_NOTIFY:
                handleInOutNotify(msg);
                break;
            case ON_MTG_CONF_PROPERTY:
                handleConfPropertyChanged(msg);
                break;
            case ON_MTG_MIC_DATA_BY_AE:
                handleMicDataByAe(msg);
                break;
            case AV_MIC_DATA_READY:
                handleMicAudioDataReady(msg);
                break;
            case ON_MTG_CONF_STATE_CHG:
                handleConfereeStateChanged(msg);
                break;
            case ON_MTG_WHITEBOARD_ERROR:
                handleWhiteboardError(msg);
                break;
            case ON_MTG_VIDEO_STREAM_INFO:
                handleVideoStreamInfo(msg);
                break;
            case ON_MTG_MEETING_MODE:
                handleMeetingModeChanged(msg);
                break;
            case ON_MTG_CONF_INFO_CHG:
                handleConfInfoChanged(msg);
                break;
            case ON_ANNOTATION_MSG_RECV:
                handleAnnotationMsgReceived(msg);
                break;
            case ON_ANNOTATION_MSG_RECEIPT:
                handleAnnotationMsgReceipt(msg);
                break;
            case ON_ANNOTATION_CLEAR_MSG:
                handleAnnotationMsgClear(msg);
                break;
            case ON_MTG_LIVE_VIDEO_LAYOUT_CHG:
                handleLiveVideoLayoutChange(msg);
                break;
            case API_PATH_DATA_CALL_BACK:
                handleDataCallBack(msg);
                break;
            case ON_INFORMATION:
                handleInformation(msg);
                break;
            case ON_CALL_MODE_CHANGE:
                handleCallModeChanged(msg);
                break;
            case IM_RECEIVE_MESSAGE:
                handleReceiveChatMessage(msg);
                break;
            case IM_CONNECT_STATE:
                handleChatEnableStateChange(msg);
                break;
            case MEETING_WS_CONNECT_STATE:
                handleMeetingWsConnectState(msg);
                break;
            case ON_MTG_SPEAKERS_CHANGED:
                handleSpeakersChanged(msg);
                break;
            case AV_SPEAKER_CHANGED:
                handleSpeakerDeviceChanged(msg);
                break;
            case ON_MTG_SET_SOCKS_PROXY:
                handleSocksProxyValidate(msg);
                break;
            case ON_ERROR:
                handleError(msg);
                break;
            case ON_EVENT_REPORT:
                handleEventReport(msg);
                break;
            case ON_CDR_REPORT:
                handleCdrReport(msg);
                break;
            case ON_MTG_SUBTITLE_INFO_RESULT:
                handleSubtitleInfo(msg);
                break;
            case ON_MTG_RECEIVE_REMOTE_NETWORK:
                handleReceiveRemoteNetwork(msg);
                break;
            case ON_MTG_GPU_INFO_RESULT:
                handleGpuInfoResult(msg);
                break;
            case ON_GET_SITE_PATH_SUCCESS:
                handleGetSitePathSuccess(msg);
                break;
            case ON_DELETE_SITE_PATH_SUCCESS:
                handleDeleteSitePathSuccess(msg);
                break;
            case ON_CONFIG_SITE_PATH_SUCCESS:
                handleConfigSitePathSuccess(msg);
                break;
            case ON_GET_MULTI_FACE_INFO_SUCCESS:
                handleGetMultiFaceInfoSuccess(msg);
                break;
            case ON_GET_FACE_INFO_SUCCESS:
                handleGetFaceInfoSuccess(msg);
                break;
            case ON_SIGN_IN_RESULT:
                handleSignInResult(msg);
                break;
            // Failures of the keyed API requests share notifyApiFail; the number is the
            // apiCallbacks key the matching request registered under, for example 102 for
            // getSitePaths.
            case ON_GET_SITE_PATH_FAIL:
                notifyApiFail(msg, 102);
                break;
            case ON_GET_FACE_INFO_FAIL:
                notifyApiFail(msg, 100);
                break;
            case ON_DELETE_SITE_PATH_FAIL:
                notifyApiFail(msg, 103);
                break;
            case ON_CONFIG_SITE_PATH_FAIL:
                notifyApiFail(msg, 104);
                break;
            case ON_GET_MULTI_FACE_INFO_FAIL:
                notifyApiFail(msg, 101);
                break;
            default:
                break;
        }
    }

    private void handleSdkInitSuccess() {
        logger.info("dispatch onSDKInitSuccess ");
        dispatchToHandlers(XYRTCEngineEventHandler::onSDKInitSuccess);
    }

    /**
     * msg.obj is an ErrorInfo whose code and reason are passed on unchanged; the login and
     * refresh-token failure handlers below read the same type.
     */
    private void handleSdkInitFail(Message msg) {
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        logger.info("dispatch handleSDKInitFail " + errorInfo.toString());
        dispatchToHandlers(handler -> handler.onSDKInitFail(errorInfo.errorCode, errorInfo.reason));
    }

    /**
     * Rebuilds the same UserInfo as getUserInfo from the cached login response, then adds token
     * info when UserManager holds token data; without it tokenInfo stays unset.
     */
    private void handleLoginSuccess(Message msg) {
        UserInfo userInfo = new UserInfo();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        long userId = loginResponse.getUserProfile().getId();

        userInfo.callNumber = loginResponse.getUserProfile().getCellPhone();
        userInfo.displayName = loginResponse.getUserProfile().getDisplayName();
        userInfo.userId = userId;
        userInfo.deviceId = loginResponse.getUserDevice().getId();

        String uri = loginResponse.getCallUri();
        if (TextUtils.isEmpty(uri)) {
            uri = RemoteUri.generateUri(userId, "SOFT");
        }
        userInfo.callUri = uri;

        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        if (tokenData != null) {
            userInfo.tokenInfo = new TokenInfo(tokenData.getAccess_token(), tokenData.getRefresh_token(), tokenData.getExpires_in());
        }

        logger.info("dispatch onLoginSuccess " + userInfo.toString());
        dispatchToHandlers(handler -> handler.onLoginSuccess(userInfo));
    }

    private void handleLoginFail(Message msg) {
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        logger.info("dispatch handleLoginFail " + errorInfo.toString());
        dispatchToHandlers(handler -> handler.onLoginFail(errorInfo.errorCode, errorInfo.reason));
    }

    /**
     * Runs two independent checks: selected error codes raise a general notification, and a tag
     * recorded by requestOpenApi additionally gets onApiFail. Example: an error with code 401 for
     * pending tag 7 produces onUnauthorized and then onApiFail with tag 7.
     */
    private void handleApiError(Message msg) {

        logger.info("handleApiError, tag : " + msg.arg1 + ", message : " + msg.obj);

        RestMessage restMessage = (RestMessage) msg.obj;
        String errorCode = restMessage.getErrorCode();
        // Code 401 maps to onUnauthorized and 10002000 to onTokenExpired, both for handlers only;
        // 10004037 becomes an SDK_API_UNAUTHORIZED onError for handlers and callbacks alike.
        if ("401".equals(errorCode)) {
            dispatchToHandlers(XYRTCEngineEventHandler::onUnauthorized);
        } else if ("10002000".equals(errorCode)) {
            dispatchToHandlers(XYRTCEngineEventHandler::onTokenExpired);
        } else if ("10004037".equals(errorCode)) {
            dispatchToHandlers(handler -> handler.onError(ErrorCode.SDK_API_UNAUTHORIZED.getCode(), ErrorCode.SDK_API_UNAUTHORIZED.getMsg()));
            dispatchToCallbacks(callback -> callback.onError(ErrorCode.SDK_API_UNAUTHORIZED.getCode(), ErrorCode.SDK_API_UNAUTHORIZED.getMsg()));
        }

        int tag = msg.arg1;
        if (null != pendingApiTags && pendingApiTags.contains(tag)) {
            dispatchToHandlers(handler -> handler.onApiFail(tag, restMessage.getErrorCode(), restMessage.getUserMessage()));
            // The cast to Integer selects List.remove(Object); remove(int) would treat the tag as
            // a list index.
            pendingApiTags.remove((Integer) tag);
        }

    }

    /**
     * msg.obj is the raw response text and arg1 the tag. Only tags recorded by requestOpenApi are
     * forwarded, and one occurrence is removed afterwards.
     */
    private void handleApiSuccess(Message msg) {
        logger.info("handleApiSuccess  tag: " + msg.arg1);
        String result = (String) msg.obj;
        final int tag = msg.arg1;
        if (pendingApiTags.contains(tag)) {
            dispatchToHandlers(handler -> handler.onApiSuccess(tag, result));
            pendingApiTags.remove((Integer) tag);
        }

    }

    /**
     * The new token is read from UserManager instead of from the message, so it must already be
     * stored there when this event arrives; null token data throws.
     */
    private void handleRefreshTokenSuccess(Message msg) {
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        TokenInfo tokenInfo = new TokenInfo(tokenData.getAccess_token(), tokenData.getRefresh_token(), tokenData.getExpires_in());
        logger.info("dispatch onRefreshTokenSuccess " + tokenInfo.toString());
        dispatchToHandlers(handler -> handler.onRefreshTokenSuccess(tokenInfo));
    }

    private void handleRefreshTokenFail(Message msg) {
        logger.info("dispatch handleRefreshTokenFail ");
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        dispatchToHandlers(handler -> handler.onRefreshTokenFail(errorInfo.errorCode, errorInfo.reason));
    }

    private void handleNetworkTopologyDetect() {
        logger.info("handleNetworkTopologyDetectFinish");
        dispatchToHandlers(XYRTCEngineEventHandler::onNetworkTopologyDetectionFinished);
    }

    /**
     * Unlike handleMeetingInvited, a null incoming call is tolerated and yields an InvitationInfo
     * with default fields. Remote and conference names pass through Base64Utils.decode, and
     * meetingMode is the ordinal of MeetingMode.valueOf applied to the call mode.
     */
    private void handleInvitationMissed(Message msg) {
        XYFWKTypes.IncomingCall incomingCall = (XYFWKTypes.IncomingCall) msg.obj;

        InvitationInfo info = new InvitationInfo();
        if (null != incomingCall) {
            info.meetingIndex = incomingCall.getCallIndex();
            info.meetingMode = XYFWKTypes.MeetingMode.valueOf(incomingCall.getCallInfo().getCallMode()).ordinal();
            info.meetingState = incomingCall.getCallInfo().getCallState();
            info.remoteNumber = incomingCall.getCallInfo().getRemoteNumber();
            info.remoteUri = incomingCall.getCallInfo().getRemoteURI();
            info.remoteName = Base64Utils.decode(incomingCall.getCallInfo().getRemoteName(), "");
            info.remoteType = incomingCall.getCallInfo().getRemoteDeviceType();
            info.displayNum = incomingCall.getCallInfo().getDisplayNum();
            info.confUri = incomingCall.getCallInfo().getConfUri();
            info.confName = Base64Utils.decode(incomingCall.getCallInfo().getConfName(), "");
            info.groupvc = incomingCall.getCallInfo().getGroupvc();
        }
        logger.info("dispatch onInvitationMissed " + info.toString());
        dispatchToHandlers(handler -> handler.onInvitationMissed(info));
        dispatchToCallbacks(callback -> callback.onInvitationMissed(info));
    }

    /**
     * Expects a non-null incoming call; fields are converted exactly as in handleInvitationMissed
     * and delivered to handlers and callbacks.
     */
    private void handleMeetingInvited(Message msg) {
        XYFWKTypes.IncomingCall incomingCall = (XYFWKTypes.IncomingCall) msg.obj;

        InvitationInfo info = new InvitationInfo();
        info.meetingIndex = incomingCall.getCallIndex();
        info.meetingMode = XYFWKTypes.MeetingMode.valueOf(incomingCall.getCallInfo().getCallMode()).ordinal();
        info.meetingState = incomingCall.getCallInfo().getCallState();
        info.remoteNumber = incomingCall.getCallInfo().getRemoteNumber();
        info.remoteUri = incomingCall.getCallInfo().getRemoteURI();
        info.remoteName = Base64Utils.decode(incomingCall.getCallInfo().getRemoteName(), "");
        info.remoteType = incomingCall.getCallInfo().getRemoteDeviceType();
        info.displayNum = incomingCall.getCallInfo().getDisplayNum();
        info.confUri = incomingCall.getCallInfo().getConfUri();
        info.confName = Base64Utils.decode(incomingCall.getCallInfo().getConfName(), "");
        info.groupvc = incomingCall.getCallInfo().getGroupvc();
        logger.info("dispatch onMeetingInvited " + info.toString());
        dispatchToHandlers(handler -> handler.onMeetingInvited(info));
        dispatchToCallbacks(callback -> callback.onMeetingInvited(info));
    }

    private void handleStartRecordSuccess() {
        logger.info("dispatch handleStartRecordSuccess ");
        dispatchToHandlers(XYRTCEngineEventHandler::onStartRecordingSuccess);
    }

    private void handleStartRecordFail(Message msg) {
        logger.info("dispatch handleStartRecordFail ");
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        dispatchToHandlers(handler -> handler.onStartRecordingFail(errorInfo.errorCode, errorInfo.reason));
    }

    private void handleJoinMeetingSuccess() {
        logger.info("dispatch onJoinMeetingSuccess");
        dispatchToHandlers(XYRTCEngineEventHandler::onJoinMeetingSuccess);
        dispatchToCallbacks(Callback::onJoinMeetingSuccess);

    }

    private void handleJoinMeetingFail(Message msg) {
        logger.info("dispatch onJoinMeetingFail");
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        dispatchToHandlers(handler -> handler.onJoinMeetingFail(errorInfo.errorCode, errorInfo.reason));
        dispatchToCallbacks(callback -> callback.onJoinMeetingFail(errorInfo.errorCode, errorInfo.reason));
    }

    /**
     * Capability replies go to callbacks only; this is what completes the startPush flow, whose
     * temporary listener configures and connects the socket from onUpdateCapability.
     */
    private void handleUpdateCapability(Message msg) {
        XYFWKTypes.ReportMergeCaps caps = (XYFWKTypes.ReportMergeCaps) msg.obj;
        final int[] capabilities = caps.mergeCapability;
        dispatchToCallbacks(callback -> callback.onUpdateCapability(capabilities));
    }

    /**
     * Same payload type as handleUpdateCapability, but reported through onReportMergeCaps.
     */
    private void handleReportMergeCaps(Message msg) {
        XYFWKTypes.ReportMergeCaps caps = (XYFWKTypes.ReportMergeCaps) msg.obj;
        final int[] capabilities = caps.mergeCapability;
        dispatchToCallbacks(callback -> callback.onReportMergeCaps(capabilities));
    }

    /**
     * Connected is reported as state 1, and handleConnectionDisconnected reports 0.
     */
    private void handleConnectionConnected() {
        logger.info("dispatch onConnectionStateChanged CONNECTED");
        dispatchToHandlers(handler -> handler.onConnectionStateChanged(1));
    }

    /**
     * Close codes 4001 and 4003 in arg1 count as a kick-out: handlers get onKickOut, the user is
     * logged out, then onUnauthorized follows. Handler calls are posted while logout runs at once,
     * so logout has already happened when handlers see onKickOut.
     */
    private void handleConnectionDisconnected(Message msg) {
        logger.info("dispatch onConnectionStateChanged DISCONNECTED");
        dispatchToHandlers(handler -> handler.onConnectionStateChanged(0));
        if ("4001".equals(String.valueOf(msg.arg1)) || "4003".equals(String.valueOf(msg.arg1))) {
            logger.info("dispatch onKickOut");
            dispatchToHandlers(handler -> handler.onKickOut(ErrorCode.SDK_KICK_OUT.getCode(), ErrorCode.SDK_KICK_OUT.getMsg()));
            UserManager.getInstance().logout();
            dispatchToHandlers(XYRTCEngineEventHandler::onUnauthorized);
        }
    }

    private void handleNetworkIndicatorChanged(Message msg) {
        int quality = (Integer) msg.obj;
        logger.info("dispatch onNetworkIndicatorChanged " + quality);
        dispatchToHandlers(handler -> handler.onNetworkIndicatorChanged(quality));
        dispatchToCallbacks(callback -> callback.onNetworkIndicatorChanged(quality));
    }

    /**
     * Copies the framework's conference-management state into a MeetingCtrlInfo for handlers and
     * callbacks, decoding group names and the rename temporary name through Base64Utils.decode.
     */
    private void handleMeetingControlChanged(Message msg) {
        XYFWKTypes.ConfMgmtStateChanged confMgmtStateChanged = (XYFWKTypes.ConfMgmtStateChanged) msg.obj;

        MeetingCtrlInfo controlInfo = new MeetingCtrlInfo();
        controlInfo.operation = confMgmtStateChanged.getOperation();
        controlInfo.meetingIndex = confMgmtStateChanged.getCallIndex();
        controlInfo.chairmanUri = confMgmtStateChanged.getChairmanUri();
        controlInfo.muteMic = confMgmtStateChanged.getOperation();
        controlInfo.muteSpk = confMgmtStateChanged.isMuteSpeaker();
        controlInfo.disableContent = confMgmtStateChanged.isContentIsDisabled();
        controlInfo.disableFecc = confMgmtStateChanged.isFeccIsDisabled();
        controlInfo.disableMic = confMgmtStateChanged.isMuteIsDisabled();
        controlInfo.disablePicture = confMgmtStateChanged.isPictureIsDisabled();
        controlInfo.disableRecord = confMgmtStateChanged.isRecordIsDisabled();
        controlInfo.disableWhiteboard = confMgmtStateChanged.isWhiteboardIsDisabled();
        controlInfo.disableAnnotation = confMgmtStateChanged.isAnnotationIsDisabled();
        controlInfo.conferenceMode = confMgmtStateChanged.getConferenceMode();

        // groupInfos is set only when the framework supplied at least one group; otherwise it
        // keeps its default value.
        if (null != confMgmtStateChanged.getGroupInfoList() && confMgmtStateChanged.getGroupInfoList().size() > 0) {
            List<MeetingCtrlInfo.GroupInfo> groupInfos = new ArrayList<MeetingCtrlInfo.GroupInfo>();
            for (XYFWKTypes.GroupInfo info : confMgmtStateChanged.getGroupInfoList()) {
                MeetingCtrlInfo.GroupInfo temp = new MeetingCtrlInfo.GroupInfo();
                temp.groupLeader = info.isGroupLeader();
                temp.groupName = Base64Utils.decode(info.getGroupName(), "");
                temp.groupType = info.getGroupType();
                groupInfos.add(temp);
            }
            controlInfo.groupInfos = groupInfos;
        }

        // The common JSON is parsed only when present. renameInfo is filled from its nested rename
        // JSON string only when that string is non-null, while syncCallUrl is copied either way.
        if (!TextUtils.isEmpty(confMgmtStateChanged.getCommonJson())) {
            CommonJson commonJson = JsonUtil.toObject(confMgmtStateChanged.getCommonJson(), CommonJson.class);

            String rename = commonJson.rename;
            if (null != rename) {
                RenameInfo renameInfo = JsonUtil.toObject(rename, RenameInfo.class);
                renameInfo.tmpName = Base64Utils.decode(renameInfo.tmpName, "");
                controlInfo.renameInfo = renameInfo;
            }
            controlInfo.syncCallUrl = commonJson.syncCallUrl;
        }

        logger.info("dispatch onMeetingControlChanged " + controlInfo);
        dispatchToHandlers(handler -> handler.onMeetingControlChanged(controlInfo));
        dispatchToCallbacks(callback -> callback.onMeetingControlChanged(controlInfo));
    }

    private void handleWhiteboardMsgReceived(Message msg) {
        WhiteBoardInfo data = (WhiteBoardInfo) msg.obj;
        logger.info("dispatch onWhiteboardMsgReceived " + data);
        dispatchToHandlers(handler -> handler.onWhiteboardMsgReceived(data));
        dispatchToCallbacks(callback -> callback.onWhiteboardMsgReceived(data));
    }

    /**
     * Whiteboard errors are reported as a general onError, with the FUN_MEETING_WHITEBOARD_ERROR
     * code and the text from msg.obj as reason.
     */
    private void handleWhiteboardError(Message msg) {
        String reason = (String) msg.obj;
        logger.info("dispatch onError errorCode: " + ErrorCode.FUN_MEETING_WHITEBOARD_ERROR + ", reason: " + reason);
        dispatchToHandlers(handler -> handler.onError(ErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason));
        dispatchToCallbacks(callback -> callback.onError(ErrorCode.FUN_MEETING_WHITEBOARD_ERROR.getCode(), reason));
    }

    private void handleError(Message msg) {
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
        logger.info("dispatch onError errorCode: " + errorInfo.errorCode + ", reason: " + errorInfo.reason);
        dispatchToHandlers(handler -> handler.onError(errorInfo.errorCode, errorInfo.reason));
        dispatchToCallbacks(callback -> callback.onError(errorInfo.errorCode, errorInfo.reason));
    }

    private void handleEchoDetected(Message msg) {
        final boolean detected = (Boolean) msg.obj;
        logger.info("dispatch onEchoDetected: " + detected);
        dispatchToHandlers(handler -> handler.onEchoDetected(detected));
        dispatchToCallbacks(callback -> callback.onEchoDetected(detected));
    }

    /**
     * The payload arrives as JSON in the data Bundle under aiface_recv and is parsed into AIParam
     * before dispatch; handleLocalFaceDetected does the same with the key localface_detected.
     */
    private void handleAiFace(Message msg) {
        AIParam aiParam = JsonUtil.toObject(msg.getData().getString("aiface_recv"), AIParam.class);
        dispatchToHandlers(handler -> handler.onAiFace(aiParam));
        dispatchToCallbacks(callback -> callback.onAiFace(aiParam));
    }

    private void handleLocalFaceDetected(Message msg) {

        AIParam aiParam = JsonUtil.toObject(msg.getData().getString("localface_detected"), AIParam.class);
        dispatchToHandlers(handler -> handler.onLocalFaceDetected(aiParam));
        dispatchToCallbacks(callback -> callback.onLocalFaceDetected(aiParam));
    }

    /**
     * Callbacks receive every field of the framework state, while handlers receive only state,
     * reason and annotation reason packed in an AnnotationStateInfo.
     */
    private void handleAnnotationStateChanged(Message msg) {
        XYFWKTypes.AnnotationStateChanged state = (XYFWKTypes.AnnotationStateChanged) msg.obj;
        dispatchToCallbacks(callback ->
                callback.onAnnotationStateChanged(state.getCallIndex(), state.getState(),
                        state.getUrl(), state.getReason(), state.isStart(), state.getGlobalReason(), state.getAnnotationReason()));

        AnnotationStateInfo info = new AnnotationStateInfo();
        info.state = state.getState();
        info.reason = state.getReason();
        info.annotationReason = state.getAnnotationReason();
        dispatchToHandlers(handler -> handler.onAnnotationStateChanged(info));
    }

    /**
     * A call exception is reported as a meeting state change to CALL_STATE_DISCONNECTED with the
     * exception text as reason, so listeners handle it on the same onMeetingStateChanged path.
     */
    private void handleCallException(Message msg) {
        XYFWKTypes.CallException exception = (XYFWKTypes.CallException) msg.obj;
        MeetingStateInfo data = new MeetingStateInfo();
        data.meetingIndex = exception.callIndex;
        data.meetingState = "CALL_STATE_DISCONNECTED";
        data.reason = exception.exception;
        logger.info("dispatch onMeetingStateChanged " + data.toString());
        dispatchToHandlers(handler -> handler.onMeetingStateChanged(data));
        dispatchToCallbacks(callback -> callback.onMeetingStateChanged(data));
    }

    /**
     * The holding state goes to callbacks only; handlers are not told.
     */
    private void handleMeetingHolding(Message msg) {
        final Boolean holding = (Boolean) msg.obj;
        dispatchToCallbacks(callback -> callback.onMeetingHolding(holding));
    }

    /**
     * Index, type and value come from the data Bundle under the keys index, type and value; a
     * missing index reads as 0.
     */
    private void handleImNotification(Message msg) {

        Bundle data = msg.getData();
        int meetingIndex = data.getInt("index");
        String type = data.getString("type");
        String value = data.getString("value");

        logger.info("dispatch onIMNotification type: " + type + ", values: " + value);

        dispatchToHandlers(handler -> handler.onIMNotification(meetingIndex, type, value));
        dispatchToCallbacks(callback -> callback.onIMNotification(meetingIndex, type, value));

    }

    private void handleLiveStatus(Message msg) {

        boolean isLiving = (boolean) msg.obj;
        dispatchToCallbacks(callback -> callback.onLiveStatusNotification(isLiving));

    }

    /**
     * Converts each entry into an InOutMeetingInfo; an empty notify list still dispatches an empty
     * list.
     */
    private void handleInOutNotify(Message msg) {

        XYFWKTypes.InOutReminder reminder = (XYFWKTypes.InOutReminder) msg.obj;
        List<XYFWKTypes.InOutInfo> inoutNotify = reminder.inoutNotify;

        List<InOutMeetingInfo> meetingInfos = new ArrayList<>();

        if (!inoutNotify.isEmpty()) {
            for (XYFWKTypes.InOutInfo inOutInfo : inoutNotify) {

                InOutMeetingInfo info = new InOutMeetingInfo();
                String uri = inOutInfo.getA();
                // Entries whose uri is empty or has no colon keep a null userId. Example: a:1001
                // gives 1001; with more colons, as in a:1001:x, only the text between the first
                // and second colon is taken.
                if (!TextUtils.isEmpty(uri) && uri.contains(":")) {
                    // the user id is the part after the first colon
                    String[] strings = uri.split(":");
                    info.userId = strings[1];
                }
                info.name = inOutInfo.getC();
                info.type = inOutInfo.getT();
                meetingInfos.add(info);
            }
        }

        dispatchToHandlers(handler -> handler.onInOutReminder(meetingInfos));
        dispatchToCallbacks(callback -> callback.onInOutReminder(meetingInfos));
    }

    /**
     * Conference properties go to callbacks only.
     */
    private void handleConfPropertyChanged(Message msg) {
        XYFWKTypes.ConfProperty property = (XYFWKTypes.ConfProperty) msg.obj;

        ConfPropertyInfo info = new ConfPropertyInfo();
        info.forceVideoOn = property.isForceVideoOn();
        info.forbidTurnPage = property.isForbidTurnPage();
        info.enableContentLiveOnHold = property.isEnableContentLiveOnHold();
        info.enableContentLive = property.enableContentLive;

        dispatchToCallbacks(callback -> callback.onConfPropertyChanged(info));
    }

    /**
     * AE microphone packets go to handlers only, with each Packet field passed as a separate
     * argument; handleMicAudioDataReady does the same for raw microphone data.
     */
    private void handleMicDataByAe(Message msg) {
        Packet packet = (Packet) msg.obj;
        dispatchToHandlers(handler -> handler.onAEAudioDataReady(
                packet.getData(), packet.getType(), packet.getLength(),
                packet.getFlags(), packet.getSequence(), packet.getTimestamp()
        ));
    }

    private void handleMicAudioDataReady(Message msg) {
        Packet packet = (Packet) msg.obj;
        dispatchToHandlers(handler -> handler.onMicAudioDataReady(
                packet.getData(), packet.getType(), packet.getLength(),
                packet.getFlags(), packet.getSequence(), packet.getTimestamp()
        ));
    }

    /**
     * Reports the outcome for one callee, its URI, whether it succeeded and the reason, to
     * callbacks only.
     */
    private void handleConfereeStateChanged(Message msg) {
        XYFWKTypes.CalleeStateChanged stateChanged = (XYFWKTypes.CalleeStateChanged) msg.obj;
        XYFWKTypes.CalleeStateInfo stateInfo = stateChanged.getRemoteURI();
        final boolean success = stateInfo.getIsSuccess();
        final String reason = stateInfo.getReason();
        final String uri = stateInfo.getRemoteURI();
        dispatchToCallbacks(callback -> callback.onConfereeStateChanged(uri, success, reason));

    }

    private void handleAnnotationMsgReceived(Message msg) {
        final WhiteBoardInfo whiteBoardInfo = (WhiteBoardInfo) msg.obj;
        dispatchToHandlers(handler -> handler.onAnnotationMsgReceived(whiteBoardInfo));
        dispatchToCallbacks(callback -> callback.onAnnotationMsgReceived(whiteBoardInfo));

    }

    /**
     * Annotation receipts and clear notices reach handlers only.
     */
    private void handleAnnotationMsgReceipt(Message msg) {
        final String id = (String) msg.obj;
        dispatchToHandlers(handler -> handler.onAnnotationMsgReceipt(id));

    }

    private void handleAnnotationMsgClear(Message msg) {
        final String userId = (String) msg.obj;
        dispatchToHandlers(handler -> handler.onAnnotationMsgClear(userId));

    }

    /**
     * Copies the framework Information field by field into the public type for callbacks.
     */
    private void handleInformation(Message msg) {
        XYFWKTypes.Information source = (XYFWKTypes.Information) msg.obj;
        Information information = new Information();
        information.name = source.getName();
        information.startTime = source.getStartTime();
        information.type = source.getType();
        information.uri = source.getUri();
        dispatchToCallbacks(callback -> callback.onInformation(information));
    }

    /**
     * The new mode is reported as the ordinal of the framework's call mode enum.
     */
    private void handleCallModeChanged(Message msg) {
        XYFWKTypes.CallModeChanged callModeChanged = (XYFWKTypes.CallModeChanged) msg.obj;
        MeetingModeInfo info = new MeetingModeInfo();
        info.meetingMode = callModeChanged.getCallMode().ordinal();
        info.reason = callModeChanged.getReason();
        dispatchToCallbacks(callback -> callback.changeCallMode(info));
    }

    private void handleReceiveChatMessage(Message msg) {
        final String message = (String) msg.obj;
        dispatchToCallbacks(callback -> callback.onReceiveChatMessage(message));
    }

    /**
     * Copies each subtitle field one to one into SubtitleInfo and reports it to both listener
     * kinds as onAiCaptionInfo.
     */
    private void handleSubtitleInfo(Message msg) {
        final XYFWKTypes.SubtitleResult subtitleResult = (XYFWKTypes.SubtitleResult) msg.obj;
        SubtitleInfo subtitleInfo = new SubtitleInfo();
        subtitleInfo.setDn(subtitleResult.getDn());
        subtitleInfo.setEnd(subtitleResult.isEnd());
        subtitleInfo.setPid(subtitleResult.getPid());
        subtitleInfo.setSrc(subtitleResult.getSrc());
        subtitleInfo.setUrl(subtitleResult.getUrl());
        subtitleInfo.setSeTime(subtitleResult.getSeTime());
        subtitleInfo.setIsActive(subtitleResult.isIsActive());
        subtitleInfo.setMeetingId(subtitleResult.getMeetingId());
        subtitleInfo.setStartTime(subtitleResult.getStartTime());
        subtitleInfo.setEndTime(subtitleResult.getEndTime());
        subtitleInfo.setSrcLang(subtitleResult.getSrcLang());
        subtitleInfo.setTarget(subtitleResult.getTarget());
        subtitleInfo.setTargetLang(subtitleResult.getTargetLang());
        dispatchToHandlers(handler -> handler.onAiCaptionInfo(subtitleInfo));
        dispatchToCallbacks(callback -> callback.onAiCaptionInfo(subtitleInfo));

    }

    /**
     * Payloads of any other type are ignored silently.
     */
    private void handleReceiveRemoteNetwork(Message msg) {
        final Object obj = msg.obj;
        if (obj instanceof ReceiveRemoteNetwork) {
            ReceiveRemoteNetwork remoteNetwork = (ReceiveRemoteNetwork) obj;
            dispatchToCallbacks(callback -> callback.onReceiveRemoteNetwork(remoteNetwork));
        }
    }

    /**
     * Handlers only; callbacks are not told about stream resolution information.
     */
    private void handleVideoStreamInfo(Message msg) {
        XYFWKTypes.XYVideoStreamInfo videoStreamInfo = (XYFWKTypes.XYVideoStreamInfo) msg.obj;

        VideoStreamInfo dataSource = new VideoStreamInfo(videoStreamInfo.getSsrc(), videoStreamInfo.getCsrc(),
                videoStreamInfo.getParticipantId(), videoStreamInfo.getWidth(), videoStreamInfo.getHeight(),
                videoStreamInfo.getOriginalWidth(), videoStreamInfo.getOriginalHeight());
        logger.info("dispatch onVideoStreamInfo ");
        dispatchToHandlers(handler -> handler.onVideoStreamInfo(dataSource));
    }

    /**
     * contentInfos and memberInfos are always set to lists, empty when the roster has no elements,
     * so listeners need not null-check them. Both lists are filled the same way, with device names
     * passed through Base64Utils.decode.
     */
    private void handleMeetingMemberChanged(Message msg) {
        RosterInfo rosterInfo = (RosterInfo) msg.obj;

        MeetingMemberInfo meetingInfo = new MeetingMemberInfo();
        meetingInfo.contentId = rosterInfo.getContentSenderPid();
        meetingInfo.activeSpeakerId = rosterInfo.getActiveSpeakerPid();
        meetingInfo.contentCount = rosterInfo.getContentTotalNum();
        meetingInfo.memberCount = rosterInfo.getParticipantsPeopleNum();
        meetingInfo.meetingMode = XYFWKTypes.MeetingMode.valueOf(rosterInfo.getCallMode()).ordinal();

        List<MemberInfo> contentInfo = new ArrayList<>();
        meetingInfo.contentInfos = contentInfo;
        if (null != rosterInfo.getContentRosterElements() && rosterInfo.getContentRosterElements().size() > 0) {
            for (RosterElement info : rosterInfo.getContentRosterElements()) {
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.feccOri = info.getFeccOri();
                memberInfo.participantId = info.getParticipantId();
                memberInfo.isAudioMute = info.isIsAudioMute();
                memberInfo.isVideoMute = info.isIsVideoMute();
                memberInfo.isRequested = info.isIsRequested();
                memberInfo.isAudioOnly = info.isIsAudioOnly();
                memberInfo.isTelephone = info.isIsTelephone();
                memberInfo.isMarkEnable = info.isAnnotationEnable();
                memberInfo.remoteUri = info.getDeviceId();
                memberInfo.remoteName = Base64Utils.decode(info.getDeviceName(), "");
                memberInfo.remoteNumber = info.getDeviceAlias();
                memberInfo.remoteType = info.getDeviceType();
                contentInfo.add(memberInfo);
            }
        }

        List<MemberInfo> memberInfo = new ArrayList<>();
        meetingInfo.memberInfos = memberInfo;
        if (null != rosterInfo.getRosterElements() && rosterInfo.getRosterElements().size() > 0) {
            for (RosterElement info : rosterInfo.getRosterElements()) {
                MemberInfo tempInfo = new MemberInfo();
                tempInfo.feccOri = info.getFeccOri();
                tempInfo.participantId = info.getParticipantId();
                tempInfo.isAudioMute = info.isIsAudioMute();
                tempInfo.isVideoMute = info.isIsVideoMute();
                tempInfo.isRequested = info.isIsRequested();
                tempInfo.isAudioOnly = info.isIsAudioOnly();
                tempInfo.isTelephone = info.isIsTelephone();
                tempInfo.isMarkEnable = info.isAnnotationEnable();
                tempInfo.remoteUri = info.getDeviceId();
                tempInfo.remoteName = Base64Utils.decode(info.getDeviceName(), "");
                tempInfo.remoteNumber = info.getDeviceAlias();
                tempInfo.remoteType = info.getDeviceType();
                memberInfo.add(tempInfo);
            }
        }
        logger.info("dispatch onMeetingMemberChanged ");
        dispatchToHandlers(handler -> handler.onMeetingMemberChanged(meetingInfo));
        dispatchToCallbacks(callback -> callback.onMeetingMemberChanged(meetingInfo));

    }

    private void handleMeetingModeChanged(Message msg) {
        int meetingMode = (Integer) msg.obj;
        logger.info("dispatch onMeetingModeChanged meetingMode: " + meetingMode);
        dispatchToHandlers(handler -> handler.onMeetingModeChanged(meetingMode));
        dispatchToCallbacks(callback -> callback.onMeetingModeChanged(meetingMode));
    }

    /**
     * extra keeps the raw common string while sigCommonInfo holds the same text parsed as JSON, so
     * listeners can use either.
     */
    private void handleMeetingStateChanged(Message msg) {
        XYFWKTypes.CallStateChanged callState = (XYFWKTypes.CallStateChanged) msg.obj;

        MeetingStateInfo data = new MeetingStateInfo();
        data.meetingIndex = callState.getCallIndex();
        data.meetingId = callState.getMeetingId();
        data.meetingState = callState.getState();
        data.virtualNumber = callState.getVcnumber();
        data.remoteUri = callState.getRemoteURI();
        data.extra = callState.getCommonStr();
        data.sigCommonInfo = JsonUtil.toObject(callState.getCommonStr(), SigCommonInfo.class);
        data.reason = callState.getReason();
        logger.info("dispatch onMeetingStateChanged " + data.toString());
        dispatchToHandlers(handler -> handler.onMeetingStateChanged(data));
        dispatchToCallbacks(callback -> callback.onMeetingStateChanged(data));
    }

    /**
     * ApiManager learns the new connect state before callbacks are told, so requests made from a
     * callback see the updated state.
     */
    private void handleMeetingWsConnectState(Message msg) {
        ConnectState connectState = (ConnectState) msg.obj;
        ApiManager.getInstance().setConnectState(connectState);
        dispatchToCallbacks(callback -> callback.onMeetingEnableStateChange(connectState));
    }

    /**
     * Builds the StreamInfo listeners receive from the layout change; videoInfos is always a list,
     * empty when no layout entry is kept.
     */
    private void handleMeetingStreamChanged(Message msg) {
        XYFWKTypes.LayoutChanged layoutChanged = (XYFWKTypes.LayoutChanged) msg.obj;
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.hasContent = layoutChanged.isHasContent();
        streamInfo.memberCount = layoutChanged.getParticipantsCount();

        List<VideoInfo> videoInfo = new ArrayList<>();
        streamInfo.videoInfos = videoInfo;

        if (null != layoutChanged.getLayoutInfos() && layoutChanged.getLayoutInfos().size() > 0) {
            for (SDKLayoutInfo info : layoutChanged.getLayoutInfos()) {
                VideoInfo tempInfo = new VideoInfo();
                // Entries with a session id above 1 are skipped, so only sessions 0 and 1, or any
                // lower id, are reported.
                if (info.getSessionId() > 1) continue;
                tempInfo.participantId = info.getParticipantId();
                tempInfo.dataSourceId = info.getDataSourceID();
                tempInfo.feccOri = info.getFeccOri();
                tempInfo.height = info.getVideoHeight();
                tempInfo.width = info.getVideoWidth();
                tempInfo.isActiveSpeaker = info.isActiveSpeaker();
                tempInfo.isAudioMute = info.isAudioMute();
                tempInfo.isVideoMute = info.isVideoMute();
                tempInfo.isAudioOnly = info.isAudioOnly();
                tempInfo.isContent = info.isContent();
                tempInfo.origHeight = info.getOriHeight();
                tempInfo.origWidth = info.getOriWidth();
                tempInfo.sessionId = info.getSessionId();
                tempInfo.sessionType = info.getSessionType();
                tempInfo.remoteUri = info.getRemoteID();

                tempInfo.remoteName = Base64Utils.decode(info.getRemoteName(), "");

                // When no remote type is given, it is taken from the remote id after its first @.
                // Example: remote id x@y gives type y; an id without @ leaves the type unset.
                if (TextUtils.isEmpty(info.getRemoteType()) && !TextUtils.isEmpty(info.getRemoteID())) {
                    String[] strings = info.getRemoteID().split("@");
                    if (null != strings && strings.length > 1) {
                        tempInfo.remoteType = strings[1];
                    }
                } else {
                    tempInfo.remoteType = info.getRemoteType();
                }

                // The phone number is used when present, otherwise the alias.
                tempInfo.remoteNumber = TextUtils.isEmpty(info.getRemotePhone()) ? info.getRemoteAlias() : info.getRemotePhone();
                tempInfo.remoteAvatar = info.getRemotePicture();
                tempInfo.videoState = info.getLayoutVideoState();
                tempInfo.videoMuteReason = info.getVideoMuteReason();
                tempInfo.uiResource = info.getUiResource();
                tempInfo.remoteId = info.getUid();
                tempInfo.videoWidth = info.getVideoWidth();
                tempInfo.videoHeight = info.getVideoHeight();
                // uid joins the remote id and session id as text, so x@y in session 1 becomes
                // x@y1; entries with the same remote id but different sessions thus get distinct
                // uids.
                tempInfo.uid = info.getRemoteID().concat(String.valueOf(info.getSessionId()));
                tempInfo.isAnnotationEnable = info.isAnnotationEnable();
                videoInfo.add(tempInfo);
            }
        }
        logger.info("dispatch onMeetingStreamChanged ");
        dispatchToHandlers(handler -> handler.onMeetingStreamChanged(streamInfo));
        dispatchToCallbacks(callback -> callback.onMeetingStreamChanged(streamInfo));
    }

    /**
     * Nothing is dispatched when the state carries no whiteboard data.
     */
    private void handleWhiteboardStateChanged(Message msg) {
        XYFWKTypes.WhiteboardState state = (XYFWKTypes.WhiteboardState) msg.obj;

        if (null != state.getWhiteboardData()) {
            WhiteboardStateInfo info = new WhiteboardStateInfo();
            info.reason = state.getWhiteboardReason();
            info.ownerName = state.getWhiteboardData().getOwnerName();
            info.ownerUri = state.getWhiteboardData().getOwnerUri();
            info.state = state.getWhiteboardData().getAction();
            logger.info("dispatch onWhiteboardStateChanged " + state.getWhiteboardData().getAction());
            dispatchToHandlers(handler -> handler.onWhiteboardStateChanged(info));
            dispatchToCallbacks(callback -> callback.onWhiteboardStateChanged(info));
        }
    }

    /**
     * The payload is a string map read by key. The display name defaults to the logged-in user's
     * name when a profile is available.
     */
    private void handleRecordingStateChanged(Message msg) {
        Map map = (Map) msg.obj;

        String state = (String) map.get("state");
        String reason = (String) map.get("reason");
        String controlUri = (String) map.get("controlUri");
        String displayName = null;
        if (UserManager.getInstance().getLoginResponse() != null
                && UserManager.getInstance().getLoginResponse().getUserProfile() != null) {
            displayName = UserManager.getInstance().getLoginResponse().getUserProfile().getDisplayName();
        }
        String operType = (String) map.get("operType");
        String remoteUri = (String) map.get("remoteUri");
        String status = (String) map.get("status");
        boolean remoteRecording = Boolean.parseBoolean((String) map.get("isStart"));

        if (TextUtils.isEmpty(controlUri) && !TextUtils.isEmpty(remoteUri)) {
        }

        // State falls back in order: state, then operType, then status. Only when all three are
        // empty is it derived from isStart, which parseBoolean reads as true only for the text
        // true, and the display name then comes from the uri entry. Example: isStart true with no
        // state keys yields RECORDING_STATE_ACTING.
        if (TextUtils.isEmpty(state) && !TextUtils.isEmpty(operType)) {
            state = operType;
        }

        if (TextUtils.isEmpty(state) && !TextUtils.isEmpty(status)) {
            state = status;
        }

        if (TextUtils.isEmpty(state)) {
            int callIndex = Integer.parseInt((String) map.get("callIndex"));
            displayName = (String) map.get("uri");
            state = remoteRecording ? "RECORDING_STATE_ACTING" : "RECORDING_STATE_IDLE";
        }

        if (!TextUtils.isEmpty(state)) {
            logger.info("dispatch onRecordingStateChanged remoteRecording: " + remoteRecording + ", displayName:" + displayName + ", state: " + state + ", reason: " + reason);
            final String finalDisplayName = displayName;
            final String finalState = state;
            dispatchToHandlers(handler -> handler.onRecordingStateChanged(remoteRecording, finalDisplayName, finalState, reason));
            dispatchToCallbacks(callback -> callback.onRecordingStateChanged(remoteRecording, finalDisplayName, finalState, reason));
        }
    }

    private void handleVideoStatusChanged(Message msg) {
        int operation = (Integer) msg.obj;
        logger.info("dispatch onVideoStatusChanged " + operation);
        dispatchToHandlers(handler -> handler.onVideoStatusChanged(operation));
        dispatchToCallbacks(callback -> callback.onVideoStatusChanged(operation));
    }

    /**
     * Listeners are notified first; the local audio and annotation side effects run after the
     * posts are queued.
     */
    private void handleContentShareStateChanged(Message msg) {
        XYFWKTypes.DualStreamStateChanged streamState = (XYFWKTypes.DualStreamStateChanged) msg.obj;
        final int state = streamState.getDualStreamState();
        final int streamMode = streamState.getDualStreamMode();
        final int dualStreamType = streamState.getDualStreamType();
        final String dualStreamReason = streamState.getDualStreamReason();
        logger.info("dispatch onContentShareStateChanged state: " + state + ", streamMode: " + streamMode + ", dualStreamType: " + dualStreamType + ", dualStreamReason: " + dualStreamReason);
        dispatchToHandlers(handler -> handler.onContentShareStateChanged(state, streamMode, dualStreamType, dualStreamReason));
        dispatchToCallbacks(callback -> callback.onContentShareStateChanged(state, streamMode, dualStreamType, dualStreamReason));
        // Ends the audio suppression startContentSharing applies for type 1: a share of stream
        // type 1 reaching state 0 turns local audio back on.
        if (state == 0 && dualStreamType == 1) {
            MediaManager.getInstance().setAudioDisabled(false);
        }

        // For stream types 3 and 0, state 2 marks WhiteBoardManager active and state 0 inactive;
        // other states and types leave it as it is.
        if (3 == dualStreamType) {
            if (state == 2) {
                WhiteBoardManager.getInstance().setActive(true);
            } else if (state == 0) {
                WhiteBoardManager.getInstance().setActive(false);
            }
        } else if (dualStreamType == 0) {
            if (state == 2) {
                WhiteBoardManager.getInstance().setActive(true);
            } else if (state == 0) {
                WhiteBoardManager.getInstance().setActive(false);
            }
        }

    }

    /**
     * Parses the notification and acts on known sub types; each parse sits in its own try block,
     * so a malformed payload for one sub type only logs. Whatever the sub type, callbacks finally
     * receive the whole notification through onBusinessNotified.
     */
    private void handleReceiveBusinessMsg(Message msg) {
        String data = (String) msg.obj;
        logger.info("handleReceiveBusinessMsg: " + data);
        BusinessNotification businessNotification = JsonUtil.toObject(data, BusinessNotification.class);
        if (businessNotification.getSubType() == 35) {

            try {
                String str = businessNotification.getContent().getRequestContent();
                DanMuKuInfo danMuKuInfo = JsonUtil.toObject(str, DanMuKuInfo.class);
                logger.info("dispatch onCaptionNotification content:" + " " + str);
                dispatchToHandlers(handler -> handler.onCaptionNotification(danMuKuInfo));
                dispatchToCallbacks(callback -> callback.onCaptionNotification(danMuKuInfo));
            } catch (Exception e) {
                logger.info("danmu parse got an error");
            }
        } else if (businessNotification.getSubType() == 46) {
            String str = businessNotification.getContent().getRequestContent();
            try {
                // The lock flag is true only when meetingLocked is exactly on; a missing key reads
                // as an empty string and so as false.
                JSONObject jsonObject = new JSONObject(str);
                final String meetingId = jsonObject.optString("meetingId");
                final String meetingLock = jsonObject.optString("meetingLocked");
                dispatchToHandlers(handler -> handler.onMeetingLocked(meetingId, "on".equals(meetingLock)));
                dispatchToCallbacks(callback -> callback.onMeetingLocked(meetingId, "on".equals(meetingLock)));
            } catch (JSONException e) {
                logger.info("meeting lock parse got an error");
            }
        } else if (businessNotification.getSubType() == 52) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                MeetingHost meetingHost = JsonUtil.toObject(str, MeetingHost.class);
                final boolean host = "on".equals(meetingHost.getHost());

                // The current call's host flag is updated only when the notification names the
                // same meeting. If a meeting is named but there is no current call, the lookup
                // throws inside the try, so only the log line results and listeners are not told.
                MeetingSession call = MeetingManager.getInstance().getCurrentCall();
                if (!TextUtils.isEmpty(meetingHost.getMeetingId())
                        && meetingHost.getMeetingId().equals(call.getMeetingId())) {
                    call.setMeetingHost(host);
                }
                dispatchToHandlers(handler -> handler.onMeetingHostChanged(meetingHost.getMeetingId(), host));
                dispatchToCallbacks(callback -> callback.onMeetingHostChanged(meetingHost.getMeetingId(), host));
            } catch (Exception e) {
                logger.info("meeting host parse got an error");
            }
        } else if (businessNotification.getSubType() == 53) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                MeetingHost meetingHost = JsonUtil.toObject(str, MeetingHost.class);
                // Handled like sub type 52 but for the coChair field, again true only for the
                // value on.
                final boolean chairHost = "on".equals(meetingHost.getCoChair());

                MeetingSession call = MeetingManager.getInstance().getCurrentCall();
                if (!TextUtils.isEmpty(meetingHost.getMeetingId())
                        && meetingHost.getMeetingId().equals(call.getMeetingId())) {
                    call.setVideoMuted(chairHost);
                }
                dispatchToHandlers(handler -> handler.onMeetingChairHostChanged(meetingHost.getMeetingId(), chairHost));
                dispatchToCallbacks(callback -> callback.onMeetingChairHostChanged(meetingHost.getMeetingId(), chairHost));
            } catch (Exception e) {
                logger.info("meeting chair host parse got an error");
            }
        } else if (businessNotification.getSubType() == 54) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                MeetingHost meetingHost = JsonUtil.toObject(str, MeetingHost.class);
                final boolean enableRename = "on".equals(meetingHost.getEnableRename());
                dispatchToHandlers(handler -> handler.onMeetingRenameChanged(meetingHost.getMeetingId(), enableRename));
                dispatchToCallbacks(callback -> callback.onMeetingRenameChanged(meetingHost.getMeetingId(), enableRename));
            } catch (Exception e) {
                logger.info("meeting rename parse got an error");
            }
        } else if (businessNotification.getSubType() == 44) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                ChatPermission chatPermission = JsonUtil.toObject(str, ChatPermission.class);
                dispatchToHandlers(handler -> handler.onMeetingChatPermission(chatPermission));
                dispatchToCallbacks(callback -> callback.onMeetingChatPermission(chatPermission));
            } catch (Exception e) {
                logger.info("meeting chat permission parse got an error");
            }
        } else if (businessNotification.getSubType() == 47) {
            // Unlike the other sub types, a parse failure here still dispatches, with a null
            // MeetingLanguage.
            MeetingLanguage language = null;
            try {
                String str = businessNotification.getContent().getRequestContent();
                language = JsonUtil.toObject(str, MeetingLanguage.class);
            } catch (Exception e) {
                logger.info("meeting language parse got an error");
            }

            final MeetingLanguage finalLanguage = language;
            dispatchToHandlers(handler -> handler.onMeetingLanguage(finalLanguage));
            dispatchToCallbacks(callback -> callback.onMeetingLanguage(finalLanguage));
        } else if (businessNotification.getSubType() == 55) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                UpdateMeetingLanguage language = JsonUtil.toObject(str, UpdateMeetingLanguage.class);
                dispatchToHandlers(handler -> handler.onMeetingUpdateLanguage(language));
                dispatchToCallbacks(callback -> callback.onMeetingUpdateLanguage(language));
            } catch (Exception e) {
                logger.info("meeting update language parse got an error");
            }
        } else if (businessNotification.getSubType() == 36) {
            // This sub type carries no payload and is reported only as a forced hand-down.
            dispatchToHandlers(XYRTCEngineEventHandler::onMeetingForceHandDown);
            dispatchToCallbacks(callback -> callback.onMeetingForceHandDown());
        } else if (businessNotification.getSubType() == 43) {
            try {
                String str = businessNotification.getContent().getRequestContent();
                SortLayoutInfo sortLayoutInfo = JsonUtil.toObject(str, SortLayoutInfo.class);
                dispatchToHandlers(handler -> handler.onMeetingSortLayoutInfo(sortLayoutInfo));
                dispatchToCallbacks(callback -> callback.onMeetingSortLayoutInfo(sortLayoutInfo));
            } catch (Exception e) {
                logger.info("meeting sort parse got an error");
            }
        }
        dispatchToCallbacks(callback -> callback.onBusinessNotified(businessNotification));
    }

    /**
     * Only the three query keys are acted on; any other key is ignored. Each query object is built
     * from the same value fields, with requestId and force added where the type needs them.
     */
    private void handleReceiveCallMeetingMsg(Message msg) {
        String data = (String) msg.obj;
        logger.info("handleReceiveMeetingMsg: " + data);
        MeetingMsgNotification notification = JsonUtil.toObject(data, MeetingMsgNotification.class);
        MeetingMsgNotification.Data content = notification.value;
        if ("unmuteQuery".equals(notification.key)) {
            final UnMuteAudioQueryInfo data1 = new UnMuteAudioQueryInfo(
                    content.encryption,
                    content.confUri,
                    content.meetingId,
                    content.uri
            );
            dispatchToHandlers(handler -> handler.onMeetingAudioUnMuteQuery(data1));
            dispatchToCallbacks(callback -> callback.onMeetingAudioUnMuteQuery(data1));
        } else if ("muteVideoQuery".equals(notification.key)) {
            final MuteVideoQueryInfo data1 = new MuteVideoQueryInfo(
                    content.encryption,
                    content.confUri,
                    content.meetingId,
                    content.uri,
                    content.requestId
            );
            dispatchToHandlers(handler -> handler.onMeetingVideoMuteQuery(data1));
            dispatchToCallbacks(callback -> callback.onMeetingVideoMuteQuery(data1));
        } else if ("unMuteVideoQuery".equals(notification.key)) {
            UnMuteVideoQueryInfo data1 = new UnMuteVideoQueryInfo(
                    content.encryption,
                    content.confUri,
                    content.meetingId,
                    content.uri,
                    content.requestId,
                    content.force
            );

            dispatchToHandlers(handler -> handler.onMeetingVideoUnMuteQuery(data1));
            dispatchToCallbacks(callback -> callback.onMeetingVideoUnMuteQuery(data1));
        }
    }

    /**
     * Callbacks receive the raw notification first, even when it is null; the per-event dispatch
     * below needs a non-null notification with at least one event.
     */
    private void handleReceiveRealtimeMsg(Message msg) {
        RealtimeNotification realtimeNotification = (RealtimeNotification) msg.obj;
        logger.info("handleReceiveRealtimeMsg: " + realtimeNotification);
        dispatchToCallbacks(callback -> callback.onRealtimeNotified(realtimeNotification));

        if (null == realtimeNotification) {
            return;
        }
        List<RealtimeNotification.Notification> events = realtimeNotification.getEvents();
        if (null == events || events.isEmpty()) {
            logger.info("realtimeNotification no deal event");
            return;
        }
        for (RealtimeNotification.Notification event : events) {
            // Vote and sign-in actions go to handleInteractiveMessage; otherwise the event type
            // decides between UI display changes, forwarded as raw text, and user config changes,
            // parsed into UserConfigChange. Events matching none are skipped.
            if ("VOTE_SIGNATURE_START".equals(event.getAction())
                    || "VOTE_SIGNATURE_STOP".equals(event.getAction())
                    || "RESULT_SHOW_CLOSE".equals(event.getAction())
                    || "VOTE_ANSWER_PUBLISH".equals(event.getAction())
                    || "VOTE_SIGNATURE_SACN_USER".equals(event.getAction())) {
                handleInteractiveMessage(event);
            } else if ("DEVICE_UIDISPLAY_CHANGED".equals(event.getType())) {
                String notify = event.getContent();
                logger.info("onMeetingUiDisplayChanged: " + notify);
                dispatchToHandlers(handler -> handler.onMeetingUiDisplayChanged(notify));
                dispatchToCallbacks(callback -> callback.onMeetingUiDisplayChanged(notify));
            } else if ("USER_CONFIG_CHANGE".equals(event.getType())) {
                String notify = event.getContent();
                logger.info("onMeetingUserConfigChanged: " + notify);

                UserConfigChange userConfigChange = JsonUtil.toObject(notify, UserConfigChange.class);
                dispatchToHandlers(handler -> handler.onMeetingUserConfigChanged(userConfigChange));
                dispatchToCallbacks(callback -> callback.onMeetingUserConfigChanged(userConfigChange));
            }
        }

    }

    private void handleSpeakerDeviceChanged(Message msg) {
        final int currentDevice = (int) msg.obj;
        dispatchToHandlers(handler -> handler.onSpeakerDeviceChanged(currentDevice));
        dispatchToCallbacks(callback -> callback.onSpeakerDeviceChanged(currentDevice));

    }

    /**
     * Speakers are converted in the order given and cut to the first three; a null or empty
     * endpoint name becomes an empty string.
     */
    private void handleSpeakersChanged(Message msg) {
        XYFWKTypes.UISpeakers speakers = (XYFWKTypes.UISpeakers) msg.obj;
        List<XYFWKTypes.UISpeakers.UISpeaker> uiSpeakers = speakers.getSpeakers();
        // Convert to Speaker
        List<Speaker> speakerList = new ArrayList<>();
        if (null != uiSpeakers && !uiSpeakers.isEmpty()) {
            for (XYFWKTypes.UISpeakers.UISpeaker speaker : uiSpeakers
            ) {
                Speaker uiSpeaker = new Speaker(
                        speaker.getCallUri(),
                        speaker.getEnergyAverage(),
                        speaker.getParticipantId(),
                        TextUtils.isEmpty(speaker.getEndpointName()) ? "" : speaker.getEndpointName()
                );
                speakerList.add(uiSpeaker);
            }
        }
        // Return max 3 members
        if (speakerList.size() > 3) {
            // subList returns a view of the first three entries, and that view is what listeners
            // receive.
            speakerList = speakerList.subList(0, 3);
        }
        final List<Speaker> finalSpeakers = speakerList;
        dispatchToHandlers(handler -> handler.onSpeakerChanged(finalSpeakers));
        dispatchToCallbacks(callback -> callback.onSpeakerChanged(finalSpeakers));
    }

    private void handleChatEnableStateChange(Message msg) {
        final boolean enable = (boolean) msg.obj;
        dispatchToCallbacks(callback -> callback.onChatEnableStateChange(enable));
    }

    /**
     * layoutType is 1 when the layout contains a record-live entry and 2 otherwise.
     */
    private void handleLiveVideoLayoutChange(Message msg) {
        XYFWKTypes.LiveVideoLayoutInfo liveVideoLayoutInfo = (XYFWKTypes.LiveVideoLayoutInfo) msg.obj;
        final LiveVideoLayoutInfo layoutInfo = new LiveVideoLayoutInfo();
        layoutInfo.layoutType = liveVideoLayoutInfo.containsRecordLive() ? 1 : 2;
        layoutInfo.requestLayout = liveVideoLayoutInfo.requestLayout;
        dispatchToCallbacks(callback -> callback.onLiveVideoLayoutChange(layoutInfo));

    }

    /**
     * Event reports and the CDR report below go to callbacks only.
     */
    private void handleEventReport(Message msg) {
        final String params = (String) msg.obj;
        logger.info("dispatch OnEventReport ");
        dispatchToCallbacks(callback -> callback.onEventReport(params));
    }

    private void handleCdrReport(Message msg) {
        final ReportEvent event = (ReportEvent) msg.obj;
        logger.info("dispatch OnCDRReport ");
        dispatchToCallbacks(callback -> callback.onCDRReport(event));

    }

    @Override
    public void getCallUrlInfoApi(String callUri) {
        ApiManager.getInstance().getCallUrlInfo(callUri);
    }

    @Override
    public void getInComingCallUrlInfo(String callUri) {
        ApiManager.getInstance().getIncomingCallUrlInfo(callUri);
    }

    @Override
    public void getChatPermissionApi(String conferenceNo, String remoteUrl, String callUri, String displayName, String meetingId) {
        ApiManager.getInstance().getChatPermission(conferenceNo, remoteUrl, callUri, displayName, meetingId);
    }

    @Override
    public void inviteIpcToMeetingApi(String conferenceNo, String remoteUrl, List<IpcFormListData> ipcList) {
        ApiManager.getInstance().inviteIpcToMeeting(conferenceNo, remoteUrl, ipcList);
    }

    @Override
    public void queryLiveAudienceCountApi(String vcNumberOrScheduledEventId) {
        ApiManager.getInstance().getLiveAudienceCount(vcNumberOrScheduledEventId);
    }

    @Override
    public void imHasControlPwdApi(String conferenceNo) {
        ApiManager.getInstance().getChatHasControlPwd(conferenceNo);
    }

    @Override
    public void meetingControlIMSwitchApi(String conferenceNo, String operation) {
        ApiManager.getInstance().getImSwitch(conferenceNo, operation);
    }

    /**
     * Needs a current call and a login, since meeting id, vc number and mpvc come from the call
     * and the call URI from the login response; reportUnMuteVideoQuery assembles its request the
     * same way.
     */
    @Override
    public void reportMuteVideoQuery(boolean force, String conferenceNo, String remoteUrl) {
        MeetingSession currentCall = MeetingManager.getInstance().getCurrentCall();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportMuteVideo(currentCall.getMeetingId(),
                currentCall.getVcNumber(),
                loginResponse.getCallUri(),
                currentCall.getMpvc(),
                force,
                conferenceNo,
                remoteUrl);
    }

    @Override
    public void reportUnMuteVideoQuery(boolean agree, String conferenceNo, String remoteUrl) {
        MeetingSession currentCall = MeetingManager.getInstance().getCurrentCall();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ApiManager.getInstance().reportUnmuteVideo(currentCall.getMeetingId(),
                currentCall.getVcNumber(),
                loginResponse.getCallUri(),
                currentCall.getMpvc(),
                agree,
                conferenceNo,
                remoteUrl);
    }

    @Override
    public void handUpApi(String conferenceNo, long participantId, String remoteUrl, String displayName, String memberType) {
        ApiManager.getInstance().handUp(conferenceNo, participantId, remoteUrl, displayName, memberType);
    }

    @Override
    public void handDownApi(String conferenceNo, long participantId, String remoteUrl, String displayName, String memberType) {
        ApiManager.getInstance().handDown(conferenceNo, participantId, remoteUrl, displayName, memberType);
    }

    @Override
    public void handsUp() {
        ApiManager.getInstance().handsUp();
    }

    @Override
    public void handsDown() {
        ApiManager.getInstance().handsDown();
    }

    @Override
    public void endSpeechApi(String conferenceNo, long participantId, String remoteUrl, String displayName, String memberType) {
        ApiManager.getInstance().endSpeechById(conferenceNo, participantId, remoteUrl, displayName, memberType);
    }

    @Override
    public void endSpeech() {
        ApiManager.getInstance().endSpeech();
    }

    @Override
    public void requestMembers(int startIndex, int endIndex) {
        MeetingManager.getInstance().requestMember(startIndex, endIndex);
    }

    @Override
    public void getScheduledMeetingInfo(String scheduledConferenceId) {
        ApiManager.getInstance().getScheduledMeetingInfo(scheduledConferenceId);
    }

    @Override
    public void getWaterMarkContent(String userId) {
        ApiManager.getInstance().getWatermarkContent(userId);
    }

    @Override
    public void meetingHostOwner(String userId, String role) {
        ApiManager.getInstance().getMeetingHostOwner(userId, role);
    }

    @Override
    public void shareConferenceApi(String conferenceId, String code, String scheduledMeetingId, String displayName, String remoteType, int shareCategory) {
        ApiManager.getInstance().getShareConference(conferenceId, code, scheduledMeetingId, displayName, remoteType, shareCategory);
    }

    @Override
    public void preUploadFile(List<String> filePath, List<String> mimeType, String promotionId, String callIndex) {
        ApiManager.getInstance().preUploadFile(filePath, mimeType, promotionId, callIndex);
    }

    /**
     * Assembles sign parameters from the cached login: the device id field is filled from the user
     * profile id, and the device type from the logged-in device.
     */
    @Override
    public void signIn(SignStartResponse response) {
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        SignParams params = new SignParams();
        params.setDeviceId(String.valueOf(loginResponse.getUserProfile().getId()));
        params.setQuestionnaireId(response.getQuestionnaireId());
        params.setDeviceType(loginResponse.getUserDevice().getType());
        String url = response.getUrl();
        // The response URL is replaced by the server's user-signature URL only when the response
        // sets urlProp and the server config holds a non-empty value; otherwise the response URL
        // is kept.
        if (!TextUtils.isEmpty(response.getUrlProp())) {
            String serverUrl = serverConfig.getUserSignatureUrl();
            if (!TextUtils.isEmpty(serverUrl)) {
                url = serverUrl;
            }
        }
        params.setUrl(url);
        ApiManager.getInstance().sign(params);
    }

    /**
     * Returns a fixed literal, independent of the SDK version value in settings that the vote and
     * host URLs carry.
     */
    @Override
    public String getSDKVersion() {
        return "3.8.0";
    }

    /**
     * Requests vote copy texts; the reply comes back as API_PATH_DATA_CALL_BACK and is handled by
     * handleDataCallBack.
     */
    @Override
    public void getDataCallBack(String actionUrl, String action, int voteType, String sdkVersionId, String enterPriseId,
            String language) {
        ApiManager.getInstance().getDataCallBack(actionUrl, action, voteType, sdkVersionId, enterPriseId, language);
    }

    /**
     * Ends the fetch started by handleInteractiveMessage: the copy texts are stored in FloorStore,
     * then, if the data says the feature is supported, the notification remembered in
     * currentNotification is shown. A null payload does nothing.
     */
    private void handleDataCallBack(Message message) {
        DataCallBack data = (DataCallBack) message.obj;
        if (null == data) {
            return;
        }
        // The content map is cleared and rebuilt by setContentMap before being stored, so entries
        // from an earlier reply do not carry over.
        data.copyWritingsDTO.contentMap.clear();
        data.copyWritingsDTO.setContentMap();
        FloorStore.getInstance().setVoteCopyMap(data.copyWritingsDTO.contentMap);

        if (data.isSupport()) {
            // A remembered notification whose action is not VOTE_SIGNATURE_START goes to
            // handleVoteStop; a start action, or no remembered notification, goes to
            // handleVoteStart, which returns early on null.
            if (null != currentNotification && !"VOTE_SIGNATURE_START".equals(currentNotification.getAction())) {
                handleVoteStop(currentNotification);
            } else {
                handleVoteStart(currentNotification);
            }
        }

    }

    /**
     * Turns a vote start event into either a sign-in start or a question start, each carrying the
     * stored copy texts.
     */
    private void handleVoteStart(RealtimeNotification.Notification nReset) {
        if (null == nReset) {
            logger.info("handleVoteStart nReset is null");
            return;
        }

        VoteStartResponse voteStartResponse = JsonUtil.toObject(nReset.getContent(), VoteStartResponse.class);
        ArrayMap<String, String> stringArrayMap = FloorStore.getInstance().getVoteCopyMap();
        // For CHECK_IN, the sign-in URL is looked up in the server config map under the event's
        // urlProp key; a missing key gives a null URL.
        if ("CHECK_IN".equals(voteStartResponse.getProcessType())) {
            final String checkInUrl = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(voteStartResponse.getUrlProp());
            SignResponse signResponse = new SignResponse(
                    voteStartResponse.getVoteType(),
                    voteStartResponse.getDuration(),
                    checkInUrl,
                    voteStartResponse.getQuestionnaireId(),
                    voteStartResponse.getMeetingId(),
                    voteStartResponse.getProcessType()
            );
            signResponse.setContentMap(stringArrayMap);
            dispatchToHandlers(handler -> handler.onSignInStart(signResponse));
            dispatchToCallbacks(callback -> callback.onSignInStart(signResponse));
        } else {
            // Otherwise the question page URL is the config value named by newWebViewUrlProp plus
            // a query with questionnaire id, host, user id, security key, device id, SOFT device
            // type, direction across, locale, SDK version and scene calling. Values are appended
            // as they are.
            final String newWebViewUrlProp = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(voteStartResponse.getNewWebViewUrlProp());
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(newWebViewUrlProp);
            stringBuffer.append("?");
            stringBuffer.append("questionnaireId=" + voteStartResponse.getQuestionnaireId());
            stringBuffer.append("&h=" + SdkManager.getInstance().getSettings().getHost());
            stringBuffer.append("&uid=" + UserManager.getInstance().getLoginResponse().getUserProfile().getId());
            stringBuffer.append("&sk=" + UserManager.getInstance().getLoginResponse().getSecurityKey());
            stringBuffer.append("&deviceId=" + UserManager.getInstance().getLoginResponse().getUserDevice().getId());
            stringBuffer.append("&deviceType=" + RemoteType.SOFT.getValue());
            stringBuffer.append("&direction=across");
            stringBuffer.append("&locale=" + BaseUtil.getSystemLanguage());
            stringBuffer.append("&version=" + SdkManager.getInstance().getSettings().getSdkVersion());
            stringBuffer.append("&scene=calling");
            // A local end time is added only for vote type 0 with a positive duration. Example:
            // duration 60 adds &localEndtime=60, while type 0 with duration 0 adds nothing.
            if (voteStartResponse.getVoteType() == 0 && voteStartResponse.getDuration() > 0) {
                stringBuffer.append("&localEndtime=" + voteStartResponse.getDuration());
            }
            QuestionResponse questionResponse = new QuestionResponse(
                    voteStartResponse.getVoteType(),
                    voteStartResponse.getDuration(),
                    stringBuffer.toString(),
                    voteStartResponse.getQuestionnaireId(),
                    voteStartResponse.getMeetingId(),
                    voteStartResponse.getProcessType()
            );
            questionResponse.setContentMap(FloorStore.getInstance().getVoteCopyMap());
            dispatchToHandlers(handler -> handler.onQuestionStart(questionResponse));
            dispatchToCallbacks(callback -> callback.onQuestionStart(questionResponse));
        }
    }

    /**
     * Chooses by event type: a stop with vote type 2 becomes a sign-in stop and any other vote
     * type a question stop; a result close carries no payload; an answer publish builds a result
     * page URL. Other types dispatch nothing. nReset must be non-null.
     */
    private void handleVoteStop(RealtimeNotification.Notification nReset) {
        if ("VOTE_SIGNATURE_STOP".equals(nReset.getType())) {
            VoteStopResponse voteStopResponse = JsonUtil.toObject(nReset.getContent(), VoteStopResponse.class);
            if (voteStopResponse.getVoteType() == 2) {
                SignResponse signResponse = new SignResponse(
                        voteStopResponse.getVoteType(),
                        voteStopResponse.getEndUtcTime(),
                        voteStopResponse.getQuestionnaireId(),
                        voteStopResponse.getMeetingId()
                );
                signResponse.setContentMap(FloorStore.getInstance().getVoteCopyMap());
                dispatchToHandlers(handler -> handler.onSignInStop(signResponse));
                dispatchToCallbacks(callback -> callback.onSignInStop(signResponse));
            } else {
                QuestionResponse questionResponse = new QuestionResponse(
                        voteStopResponse.getVoteType(),
                        voteStopResponse.getEndUtcTime(),
                        voteStopResponse.getQuestionnaireId(),
                        voteStopResponse.getMeetingId()
                );
                questionResponse.setContentMap(FloorStore.getInstance().getVoteCopyMap());
                dispatchToHandlers(handler -> handler.onQuestionStop(questionResponse));
                dispatchToCallbacks(callback -> callback.onQuestionStop(questionResponse));
            }
        } else if ("RESULT_SHOW_CLOSE".equals(nReset.getType())) {
            dispatchToHandlers(XYRTCEngineEventHandler::onAnswerResultShowClose);
            dispatchToCallbacks(Callback::onAnswerResultShowClose);
        } else if ("VOTE_ANSWER_PUBLISH".equals(nReset.getType())) {
            // The URL is built like the question URL in handleVoteStart, but with direction
            // vertical and no localEndtime; the answer is then marked with process type ANSWER and
            // vote type 5 whatever the payload says.
            PublicAnswerResponse publicAnswerResponse = JsonUtil.toObject(nReset.getContent(), PublicAnswerResponse.class);
            final String newWebViewUrlProp = (String) UserManager.getInstance().getServerConfig().getServerConfigMap().get(publicAnswerResponse.getNewWebViewUrlProp());

            StringBuffer stringBuffer = new StringBuffer()
                    .append(newWebViewUrlProp).append("?")
                    .append("questionnaireId=" + publicAnswerResponse.getQuestionnaireId())
                    .append("&h=" + SdkManager.getInstance().getSettings().getHost())
                    .append("&uid=" + UserManager.getInstance().getLoginResponse().getUserProfile().getId())
                    .append("&sk=" + UserManager.getInstance().getLoginResponse().getSecurityKey())
                    .append("&deviceId=" + UserManager.getInstance().getLoginResponse().getUserDevice().getId())
                    .append("&deviceType=" + RemoteType.SOFT.getValue())
                    .append("&direction=vertical")
                    .append("&locale=" + BaseUtil.getSystemLanguage())
                    .append("&version=" + SdkManager.getInstance().getSettings().getSdkVersion())
                    .append("&scene=calling");
            PublicAnswer publicAnswer = new PublicAnswer(
                    publicAnswerResponse.getVoteType(),
                    publicAnswerResponse.getPublishTimestamp(),
                    stringBuffer.toString(),
                    publicAnswerResponse.getQuestionnaireId(),
                    publicAnswerResponse.getMeetingId(),
                    publicAnswerResponse.getConferenceNo()
            );
            publicAnswer.setProcessType("ANSWER");
            publicAnswer.setVoteType(5);
            publicAnswer.setContentMap(FloorStore.getInstance().getVoteCopyMap());

            dispatchToHandlers(handler -> handler.onPublicAnswer(publicAnswer));
            dispatchToCallbacks(callback -> callback.onPublicAnswer(publicAnswer));

        }
    }

    /**
     * Remembers the event for handleDataCallBack, reads voteType from its JSON content, and then
     * either fetches copy texts or reports the event at once. voteType stays 5 when the content
     * cannot be parsed or lacks a numeric voteType.
     */
    private void handleInteractiveMessage(RealtimeNotification.Notification event) {
        logger.info("handleInteractiveMessage: " + event.toString());
        currentNotification = event;
        String action = event.getAction();
        int voteType = 5;
        String actionUrl = event.getDataCallbackUrl();
        try {
            Map<String, String> obj = (Map<String, String>) JsonUtil.toObject(event.getContent(), new TypeToken<Map<String, String>>() {
            }.getType());
            voteType = Integer.parseInt(obj.get("voteType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A start always refetches copy texts before being shown; other actions reuse copy texts
        // already in FloorStore and fetch only when none are stored.
        if ("VOTE_SIGNATURE_START".equals(event.getAction())) {
            getDataCallBack(actionUrl, action, voteType, SdkManager.getInstance().getSettings().getSdkVersion(), SdkManager.getInstance().getSettings().getExtId(), BaseUtil.getVoteSystemLanguage());
            return;
        }
        ArrayMap<String, String> stringArrayMap = FloorStore.getInstance().getVoteCopyMap();
        if (null != stringArrayMap && stringArrayMap.size() > 0) {
            handleVoteStop(event);
        } else {
            getDataCallBack(actionUrl, action, voteType, SdkManager.getInstance().getSettings().getSdkVersion(), SdkManager.getInstance().getSettings().getExtId(), BaseUtil.getVoteSystemLanguage());
        }
    }

    /**
     * Builds a SitePathInfo for the callback registered by getSitePaths; with no registered
     * callback the response is dropped.
     */
    private void handleGetSitePathSuccess(Message msg) {
        ApiCallback<SitePathInfo> callback = (ApiCallback<SitePathInfo>) apiCallbacks.get(102);
        if (null != callback) {
            String result = (String) msg.obj;
            NetSitePaths netSitePaths = JsonUtil.toObject(result, NetSitePaths.class);
            SitePathInfo sitePathInfo = new SitePathInfo();
            List<SitePath> sitePaths = new ArrayList<>();
            List<NetSitePaths.NetSiteInfo> siteList = netSitePaths.getSiteList();
            if (siteList != null && !siteList.isEmpty()) {
                for (NetSitePaths.NetSiteInfo netSiteInfo : siteList
                ) {
                    List<NetSitePaths.NetSitePath> pathList = netSiteInfo.getPathList();
                    // Only the first path of each site is used, and sites without paths are
                    // skipped. sitePathType is 0 for the enterprise id default and 1 for any
                    // other.
                    if (null == pathList || pathList.isEmpty()) continue;
                    NetSitePaths.NetSitePath netSitePath = pathList.get(0);
                    SitePath path = new SitePath();
                    path.setDisplayName(netSiteInfo.getDisplayName());
                    path.setNetworkType(netSitePath.getNetworkType());
                    path.setSitePathId(netSitePath.getSitePathId());
                    path.setSitePathType("default".equals(netSiteInfo.getEnterpriseId()) ? 0 : 1);
                    sitePaths.add(path);
                }
            }
            sitePathInfo.sitePathList = sitePaths;
            sitePathInfo.currentSitePathId = netSitePaths.getCurrentSitePathId();
            // The entry is removed before the result is posted, so the callback may register a new
            // request under the same key without that registration being removed afterwards.
            apiCallbacks.remove(102);
            postRunnable(() -> callback.onApiSuccess(sitePathInfo));
        }
    }

    /**
     * Deletion and configuration report a fixed 200 to their callbacks; the response content is
     * not read.
     */
    private void handleDeleteSitePathSuccess(Message msg) {
        ApiCallback<Integer> callback = (ApiCallback<Integer>) apiCallbacks.get(103);
        if (null != callback) {
            apiCallbacks.remove(103);
            postRunnable(() -> callback.onApiSuccess(200));
        }
    }

    private void handleConfigSitePathSuccess(Message msg) {
        ApiCallback<Integer> callback = (ApiCallback<Integer>) apiCallbacks.get(104);
        if (null != callback) {
            apiCallbacks.remove(104);
            postRunnable(() -> callback.onApiSuccess(200));
        }
    }

    @Override
    public void deleteSitePath(ApiCallback<Integer> callback) {
        // Registers under key 103; a second call before the reply replaces the first callback,
        // which then gets nothing.
        apiCallbacks.put(103, callback);
        ApiManager.getInstance().deleteSitePath();
    }

    @Override
    public void configSitePath(String sitePathId, ApiCallback<Integer> callback) {
        apiCallbacks.put(104, callback);
        // Needs a login, since the security key comes from the cached login response.
        String securityKey = UserManager.getInstance().getLoginResponse().getSecurityKey();
        ApiManager.getInstance().configureSitePath(sitePathId, securityKey);
    }

    @Override
    public void getSitePaths(ApiCallback<SitePathInfo> callback) {
        apiCallbacks.put(102, callback);
        ApiManager.getInstance().getSitePath();
    }

    @Override
    public void getFaceInfo(long userId, ApiCallback<FaceInfo> callback) {
        apiCallbacks.put(100, callback);
        ApiManager.getInstance().getFaceInfo(userId);
    }

    private void handleGetFaceInfoSuccess(Message msg) {
        ApiCallback<FaceInfo> callback = (ApiCallback<FaceInfo>) apiCallbacks.get(100);
        if (null != callback) {
            String data = (String) msg.obj;
            apiCallbacks.remove(100);
            postRunnable(() -> callback.onApiSuccess(JsonUtil.toObject(data, FaceInfo.class)));
        }
    }

    @Override
    public void getMultiFaceInfo(long[] userList, ApiCallback<List<FaceInfo>> callback) {
        apiCallbacks.put(101, callback);
        ApiManager.getInstance().requestMultiFaceInfo(userList);
    }

    /**
     * Unlike getMultiFaceInfo, this stores no ApiCallback and calls a different ApiManager method.
     */
    @Override
    public void getMultiFaceInfoApi(long[] userList) {
        ApiManager.getInstance().queryMultiFaceInfo(userList);
    }

    /**
     * Each array element is reserialized to JSON and parsed into AiUserInfoResponse, whose user
     * id, name and title become the FaceInfo id, name and position. An empty or missing array
     * yields an empty list.
     */
    private void handleGetMultiFaceInfoSuccess(Message msg) {
        ApiCallback<List<FaceInfo>> callback = (ApiCallback<List<FaceInfo>>) apiCallbacks.get(101);
        if (null != callback) {
            String back = (String) msg.obj;
            JsonArray jsonArray = JsonUtil.toObject(back, JsonArray.class);
            List<FaceInfo> faceInfoList = new ArrayList<>();
            if (null != jsonArray && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement jsonElement = jsonArray.get(i);
                    AiUserInfoResponse response = JsonUtil.toObject(JsonUtil.toJson(jsonElement.getAsJsonObject()), AiUserInfoResponse.class);
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.setFaceId(response.getUserId());
                    faceInfo.setName(response.getUserName());
                    faceInfo.setPosition(response.getUserTitle());
                    faceInfoList.add(faceInfo);
                }
            }
            apiCallbacks.remove(101);
            postRunnable(() -> callback.onApiSuccess(faceInfoList));
        }
    }

    private void handleGpuInfoResult(Message msg) {
        XYFWKTypes.GpuInfoResult gpuInfoResult = (XYFWKTypes.GpuInfoResult) msg.obj;
        final List<String> gpuInfoList = gpuInfoResult.getGPU();
        dispatchToHandlers(handler -> handler.onGetGpuInfoResult(gpuInfoList));

    }

    /**
     * Shared failure path for the keyed requests. The cast to ApiCallback<FaceInfo> is unchecked
     * and erased at runtime, so it serves every key, because only onApiFail with the RestMessage
     * error code and user message is called.
     */
    private void notifyApiFail(Message msg, int tag) {
        ApiCallback<FaceInfo> callback = (ApiCallback<FaceInfo>) apiCallbacks.get(tag);
        if (null != callback) {
            RestMessage restMessage = (RestMessage) msg.obj;
            apiCallbacks.remove(tag);
            postRunnable(() -> callback.onApiFail(restMessage.getErrorCode(), restMessage.getUserMessage()));
        }
    }

    private void handleSocksProxyValidate(Message msg) {
        String result = (String) msg.obj;
        dispatchToHandlers(handler -> handler.onSocksProxyValidateCompleted(result));
    }

    /**
     * Expects netTestServer as host:port: the text before the first colon is the host and the next
     * part is parsed as the port, so a value without a port throws. Diagnosis then starts with the
     * device id and the Android release.
     */
    private void handleNetToolServerSuccess(Message msg) {
        NetServerResponse serverResponse = JsonUtil.toObject((String) msg.obj, NetServerResponse.class);
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        String[] strings = serverResponse.getNetTestServer().split(":");
        DiagnoseParams params = DiagnoseParams.create(strings[0], Integer.parseInt(strings[1]),
                loginResponse.getUserDevice().getId(), "", Build.VERSION.RELEASE);
        DiagnoseManager.getInstance().startDiagnose(params);

    }

    /**
     * Reports the failure to the diagnose listener, if one is set; handlers are not told.
     */
    private void handleNetToolServerFail() {
        NNTJniListener.OnNetworkDiagnoseListener diagnoseListener = DiagnoseManager.getInstance().getDiagnoseListener();
        if (null != diagnoseListener) {
            diagnoseListener.onError();
        }
    }

    private void handleSignInResult(Message msg) {
        SignResultResponse resultResponse = (SignResultResponse) msg.obj;
        dispatchToHandlers(handler -> handler.onSignInResult(resultResponse));
    }

    private void handleConfInfoChanged(Message msg) {
        ConferenceInfo conferenceInfo = (ConferenceInfo) msg.obj;
        dispatchToCallbacks(callback -> callback.onConfInfoChanged(conferenceInfo));
    }

    /**
     * Posts one Runnable per handler to the main thread instead of calling it directly, so
     * handlers run later on the main thread rather than inside this call. Iterating a
     * ConcurrentHashMap key set is weakly consistent, so handlers added or removed meanwhile cause
     * no error.
     */
    private void dispatchToHandlers(HandlerAction action) {
        if (!handlers.isEmpty()) {
            Iterator<XYRTCEngineEventHandler> iterator = handlers.keySet().iterator();
            while (iterator.hasNext()) {
                XYRTCEngineEventHandler handler = iterator.next();
                if (handler == null) {
                    iterator.remove();
                    continue;
                }
                // The lambda captures the handler, so a handler removed after this post still
                // receives this event.
                mainHandler.post(() -> action.invoke(handler));
            }
        }
    }

    /**
     * Same posting scheme as dispatchToHandlers, applied to the extra callbacks.
     */
    private void dispatchToCallbacks(CallbackAction action) {
        if (!callbacks.isEmpty()) {
            Iterator<XYRTCEngineEx.Callback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                XYRTCEngineEx.Callback callback = iterator.next();
                if (callback == null) {
                    iterator.remove();
                    continue;
                }
                mainHandler.post(() -> action.invoke(callback));
            }
        }
    }

    /**
     * Posts a one-shot ApiCallback result to the main thread.
     */
    private void postRunnable(MainThreadTask task) {
        mainHandler.post(task::execute);
    }

    /**
     * Functional interfaces that let handler and callback calls be written as lambdas and method
     * references.
     */
    interface MainThreadTask {
        void execute();
    }

    interface CallbackAction {
        void invoke(XYRTCEngineEx.Callback callback);
    }

    interface HandlerAction {
        void invoke(XYRTCEngineEventHandler handler);
    }
}
