/*
 * Abstract facade over the meeting SDK. Callers get an instance from getInstance and drive login,
 * calls, media, layout, whiteboard, annotation and diagnostics through its abstract methods.
 * Results come back through this package's callback interfaces or through ApiCallback. The
 * protected fields give subclasses one slot per callback type, and each starts out null. The class
 * is marked deprecated, so every use draws a compiler warning.
 */
package com.valvirex.sdk.otf;

import android.content.Context;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.SignStartResponse;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vulture.nettool.NNTJniListener;

/**
 * Nemo Service sdk docking.
 */
@Deprecated
public abstract class NemoSDK {


    /**
     * Only delegates to NemoSDKImpl.getInstance, so whether repeated calls share one object is
     * decided there.
     */
    public static NemoSDK getInstance() {
        return NemoSDKImpl.getInstance();
    }

    /**
     * Same type as setNemoSDKListener's argument. It is null until a subclass assigns it, so any
     * dispatch through it needs a null check.
     */
    protected NemoSDKListener nemoSDKListener = null;
    /**
     * Same type that validateSocksProxy takes; its single method reports one
     * SocketProxyValidateResult string.
     */
    protected SocketProxyCallback socketProxyCallback;
    /**
     * Same type as registerWhiteboardChangeListener's argument, and null until assigned.
     */
    protected WhiteboardChangeListener whiteboardChangeListener = null;

    /**
     * Same type as refreshToken's second argument, which yields a TokenInfo or a failure code and
     * message.
     */
    protected RefreshTokenCallback refreshTokenCallback;

    /**
     * Same type as the last argument of both makeCall overloads.
     */
    protected MakeCallResponse callResponse = null;
    /**
     * Same type that startRecord takes.
     */
    protected RecordCallback recordCallback;

    protected NemoReceivedCallListener nemoReceivedCallListener;

    /**
     * All four login methods take this callback type.
     */
    protected ConnectNemoCallback loginCallback;

    protected OnStateChangeListener stateChangeListener;

    /**
     * Same type as the setAEAudioDataListener argument. micAudioDataListener shares this interface
     * but is a separate slot for microphone data.
     */
    protected AudioDataListener audioDataListener = null;

    protected AudioDataListener micAudioDataListener = null;

    /**
     * Same type as the callback taken by the three-argument init.
     */
    protected NemoSDKInitCallBack initCallBack = null;

    protected GetGpuInfoCallback getGpuInfoCallback;

    protected InteractiveEventCallback interactiveEventCallback;
    /**
     * An empty public constructor lets subclasses extend this class from any package.
     */
    public NemoSDK() {

    }

    /**
     * start a call to uri.
     *
     * @param uri
     * @param name
     */
    public abstract void makeCall(String uri, String name, MakeCallResponse callResponse);

    /**
     * start a call to uri.
     */
    public abstract void makeCall(String remoteUserId, String captionLanguage, boolean hidePreview, boolean callBackCanVideo, MakeCallResponse callResponse);

    /**
     * Terminates an active call in progress.
     */
    public abstract void hangup();

    /**
     * Release nemo sdk.
     */
    public abstract void shutdown();

    /**
     * log out account.
     *
     */
    public abstract void logout();

    /**
     * Reconnect to server.
     */
    public abstract void reconnect();

    /**
     * register nemo sdk listener.
     *
     * @param listener listener
     */
    public abstract void setNemoSDKListener(NemoSDKListener listener);

    /**
     * register whiteboard change listener.
     *
     * @param whiteboardChangeListener listener
     */
    public abstract void registerWhiteboardChangeListener(WhiteboardChangeListener whiteboardChangeListener);

    /**
     * Takes the whiteboard payload as a JSON string.
     */
    public abstract void sendWhiteboardData(String dataJson);

    public abstract void startWhiteboard();

    public abstract void stopWhiteboard();

    public abstract void setSpeakerMute(boolean speakerOff);

    public abstract boolean isVideoMuted();

    public abstract boolean isMicMuted();

    public abstract void setVideoMute(boolean muteVideo);

    /**
     * Takes the port as a String, while validateSocksProxy takes an int port.
     */
    public abstract boolean setSocksProxy(String server, String port, String socksUsername, String socksPassword);

    public abstract String getSDKVersion();

    public abstract void setSaveNetMode(boolean enable);

    public abstract void dualStreamStop(int protocol);

    public abstract void dualStreamStart(int protocol, boolean isAnswer);

    public abstract void setOnStateChangeListener(OnStateChangeListener stateChangeListener);

    public abstract void sendFeedbackLog(String userDesc);

    public abstract void startRecord(String uri, RecordCallback recordCallback);

    public abstract void stopRecord();


    /**
     * The three site-path calls report through ApiCallback. Reading yields SitePathInfo, while
     * configuring and deleting yield an Integer.
     */
    public abstract void getSitePaths(ApiCallback<SitePathInfo> callback);

    public abstract void configSitePath(String configSitePath, ApiCallback<Integer> callback);

    public abstract void deleteSitePath(ApiCallback<Integer> callback);


    /**
     * nemo屏幕指令相关方法
     */
    public abstract void answerCall(int callIndex, boolean answer);

    public abstract void endSpeech();

    /**
     * Current, default and preview camera ids are separate getters; only the default has a setter,
     * setDefaultCameraId.
     */
    public abstract int getCurrentCameraId();

    public abstract int getDefaultCameraId();

    public abstract int getPreviewCameraId();

    /**
     * Paired with handDown.
     */
    public abstract void handUp();


    public abstract void setOrientation(int or);

    public abstract String getMeetingHost();

    public abstract void handDown();

    public abstract boolean isSocketActive();

    /**
     * Pairs with stopAnnotation, and sendAnnotationMessage carries string messages.
     */
    public abstract void startAnnotation();

    public abstract void stopAnnotation();

    public abstract void sendAnnotationMessage(String message);

    public abstract void switchCamera(int camera);

    public abstract void switchPreviewCamera(int camera);

    public abstract void enabledFaceDetectType(int type, boolean enable);

    /**
     * Looks up one face by a long id. getMultiFaceInfo takes an array of ids and answers with one
     * List through a single callback.
     */
    public abstract void getFaceInfo(long faces, ApiCallback<FaceInfo> callback);

    public abstract void getMultiFaceInfo(long[] faces, ApiCallback<List<FaceInfo>> callback);

    public abstract void enableFaceRecognize(boolean enable);

    /**
     * method is an int code. path and subUrl form the target, params and dataJson supply the
     * request, and the reply arrives as a String.
     */
    public abstract void requestOpenApi(int method, String path, String subUrl, Map<String, String> params, String dataJson,
                                        ApiCallback<String> callback);

    public abstract void switchCallMode(boolean audioOnly);

    public abstract boolean isSpeakerOnModeDefault();

    public abstract void switchSpeakerOnModle(boolean isSpeaker) ;

    public abstract void setSpeakerOnModeDefault(boolean speakerOnModeDefault);

    public abstract void enableElectronicBadge(boolean enable);

    public abstract void setUiNeedSpeaker(boolean uiNeedSpeaker);

    public abstract void setNemoReceivedCallListener(NemoReceivedCallListener listener);

    public abstract void setDefaultCameraId(int defaultCameraId);

    public abstract void sendDtmf(String s, String text);

    /**
     * Takes a long layout id, the same type that LayoutPolicy.getLockLayoutId returns;
     * releaseLayout is its counterpart.
     */
    public abstract void forceLayout(long layoutId);

    public abstract void releaseLayout();

    public abstract boolean isCustomLayoutEnabled();

    public abstract void setVideoConfiguration(String config);

    /**
     * Takes the user ids whose roster entries are wanted.
     */
    public abstract void subscribeRoster(List<String> userIds);

    /**
     * 初始化
     *
     * @param context
     * @param settings
     */
    public abstract void init(Context context, Settings settings);

    /**
     * Same as the two-argument init, plus a NemoSDKInitCallBack.
     */
    public abstract void init(Context context, Settings settings, NemoSDKInitCallBack callBack);

    public abstract String getLocalVideoStreamId();

    /**
     * startNetworkTest pairs with stopNetworkTest, and setNetworkTestListener supplies the
     * diagnose listener.
     */
    public abstract void startNetworkTest();

    public abstract void stopNetworkTest();

    public abstract void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener networkTestListener);

    public abstract void setInteractiveEventCallback(InteractiveEventCallback interactiveEventCallback);
    /**
     * 虚拟背景设置模式
     * @param mode  模式
     * @param imgSource 背景图片路径
     * @param videoWidth 设置调用相机时的宽度
     * @param videoHeight 设置调用相机时的高度
     */
    public abstract void setVirtualBgMode(int mode, String imgSource, int videoWidth, int videoHeight);

    /**
     * The byte count is passed as length, separately from the data array, along with the frame
     * size, format code and longEvent.
     */
    public abstract void shareContent(byte[] data, int length, int width, int height, int format, int longEvent);

    /**
     * Camera and microphone each have a release and request pair.
     */
    public abstract void releaseCamera();

    public abstract void requestCamera();

    public abstract void releaseAudioMic();

    public abstract void requestAudioMic();

    /**
     * Takes the port as an int, unlike setSocksProxy, and reports its outcome through the
     * callback.
     */
    public abstract void validateSocksProxy(String server, int port, final String socksUsername, String socksPassword, final SocketProxyCallback callback);

    public abstract void enableMic(boolean enable, boolean close);

    public abstract void setMicDataByAEReadyEnabled(boolean enabled);


    /**
     * 远程控制机器接口
     *
     * @param gwId 机器gwId
     * @param type 远程控制的功能
     * @param value 控制值
     */
    public abstract void farEndHardwareControl(String gwId, String type, int value);

    /**
     * 授权失败 用户需要调用此接口刷新token
     *
     * @param token
     * @param refreshTokenCallback
     */
    public abstract void refreshToken(String token, RefreshTokenCallback refreshTokenCallback);

    /**
     * 远端请求名单消息，需复写NemoSDKListener onRosterChange
     * @param page 第几页
     * @param size 每页大小
     */

    public abstract void requestRoster(int page, int size);

    /**
     * 登录账号
     *
     * @param phoneNumber 手机号
     * @param callback    回调
     */
    public abstract void loginJalroVikAccount(String phoneNumber,
                                            String sessionId,
                                            ConnectNemoCallback callback);


    /**
     *
     * @param groupName 第三方设备厂商自己定义的groupName
     * @param userName 第三方设备厂商自己定义的userName
     * @param callback
     */
    public abstract void loginExternalAccount(String groupName,
                                              String userName, ConnectNemoCallback callback);

    /**
     *
     * @param groupName 第三方设备厂商自己定义的groupName
     * @param userName 第三方设备厂商自己定义的userName
     * @param nickName 显示的用户名
     * @param callback
     */
    public abstract void loginExternalAccount(String groupName, String userName, String nickName,
                                              ConnectNemoCallback callback);


    /**
     * 企业账号的登录
     *
     * @param meetingNo 非加密的会议号
     * @param callback  回调
     */
    public abstract void loginEnterpriseAccount(String meetingNo, ConnectNemoCallback callback);

    /**
     * 设置自定义布局生成规则
     *
     * @param builder builder
     */
    public abstract void setLayoutBuilder(LayoutPolicy.LayoutBuilder builder);

    /**
     * 设置Videoframe 数据
     * 如果需要外部渲染的时候可调用此方法，摄像头数据全部从此方法设置
     *
     * @param buffer  图像数据
     * @param width   宽度
     * @param height  高度
     */
    public abstract void putVideoData(byte[] buffer, int width, int height);

    /**
     * 设置Videoframe 数据，内部根据编码需求进行预处理
     * 如果需要外部渲染的时候可调用此方法，摄像头数据全部从此方法设置
     *
     * @param buffer  图像数据
     * @param width   宽度
     * @param height  高度
     */
    public abstract void putVideoDataPretreatment(byte[] buffer, int width, int height);

    /**
     * 获取Videoframe 数据
     *
     * @param uri
     * @return
     */
    public abstract byte[] getVideoPictureData(String uri);

    /**
     * 获取本地视频数据
     *
     * @return byte[]
     */
    public abstract byte[] getLocalVideoData();

    /**
     * Returns a boolean outcome for the domain that was given.
     */
    public abstract boolean setPrivateCloudAddress(String domain);

    public abstract ArrayList<AudioMeter> getAudioPeakMeters();

    /**
     * Reports through GetGpuInfoCallback, and setEnableGPUs takes GPU names as strings.
     */
    public abstract void getGpusInfo(GetGpuInfoCallback callback);

    public abstract boolean inCalling();

    /**
     * Exposes the statistics as a generic map, while getStatisticsInfo returns the typed
     * Statistics object.
     */
    public abstract Map<String, Object> getStatistics();

    public abstract Statistics getStatisticsInfo();

    /**
     * AE 音视频数据回调
     */
    public abstract void setAEAudioDataListener(AudioDataListener audioDataListener);

    /**
     * mic音频数据回调
     */
    public abstract void setMicAudioDataListener(AudioDataListener audioDataListener);

    public abstract void setEnableGPUs(List<String> gpus );

    /**
     * Returns the same UserInfo type that ConnectNemoCallback.onSuccess delivers.
     */
    public abstract UserInfo getUserInfo();

    /**
     * Takes the SignStartResponse describing the sign-in to join.
     */
    public abstract void signIn(SignStartResponse signStartResponse);
}
