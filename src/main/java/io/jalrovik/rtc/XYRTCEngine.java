/*
 * Declares the operations of a real-time meeting engine that an app obtains through
 * XYRTCEngineFactory.getEngine(). The operations cover server and proxy setup, account login,
 * joining and leaving meetings, and device, media and effect controls. Most of them return void,
 * so their outcomes can only reach the caller through an ApiCallback passed in the call or through
 * XYRTCEngineEventHandler instances. Such a handler is given to create, and more can be attached
 * or detached with addHandler and removeHandler. A few getters return state directly, such as
 * meeting info, statistics, audio peak meters and device flags.
 */
package io.jalrovik.rtc;

import android.content.Context;

import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.model.define.BeautyEffectType;
import io.jalrovik.rtc.model.define.DarkSceneType;
import io.jalrovik.rtc.model.define.FilterEffectType;
import io.jalrovik.rtc.model.define.SpeakerDevice;
import io.jalrovik.rtc.model.define.VirtualBgMode;
import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.http.SitePathInfo;
import io.jalrovik.rtc.model.meeting.AudioMeter;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.MeetingInfo;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.SignStartResponse;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vulture.nettool.NNTJniListener;

public interface XYRTCEngine {

    /**
     * Receives the Android Context, the engine Settings and one event handler together, so a
     * handler is supplied at creation rather than only through a later addHandler call.
     */
    void create(Context context, Settings settings,
                XYRTCEngineEventHandler handler);

    void setServerAddress(String host, String path, int port);

    /**
     * The port is a String here, while validateSocksProxy takes it as an int, so a caller using
     * both must format or parse the value between the two forms.
     */
    void setSocksProxy(String host, String port, String username, String password);

    /**
     * 校验Socks代理
     * @param address
     * @param port
     * @param username
     * @param password
     */
    void validateSocksProxy(String address, int port, String username, String password);

    /**
     * Nothing is returned, so the Integer outcome is handed to the callback; deleteSitePath
     * reports the same way.
     */
    void configSitePath(String sitePath, ApiCallback<Integer> callback);

    void deleteSitePath(ApiCallback<Integer> callback);

    /**
     * The SitePathInfo is delivered to the callback, not returned.
     */
    void getSitePaths(ApiCallback<SitePathInfo> callback);

    void loginEnterpriseAccount(String account);

    /**
     * The overloads extend the user id and key pair in a fixed order, first with a nick name and
     * then with a cid, so a caller picks the longest form it has values for.
     */
    void loginExternalAccount(String userId, String key);

    void loginExternalAccount(String userId, String key, String nickName);

    void loginExternalAccount(String userId, String key, String nickName, String cid);

    void loginJalroVikAccount(String username, String password);

    void reconnect();

    void logout();

    void destroy();

    void getFaceInfo(long faceId, ApiCallback<FaceInfo> callback);

    /**
     * The batch form of getFaceInfo takes an array of ids and hands back a List of FaceInfo
     * through the callback.
     */
    void getMultiFaceInfo(long[] faceIds, ApiCallback<List<FaceInfo>> callback);

    /**
     * 设置网络诊断监听
     * @param networkDiagnoseListener
     */
    void setNetworkTestListener(NNTJniListener.OnNetworkDiagnoseListener networkDiagnoseListener);

    /**
     * 开始网络诊断
     */
    void startNetworkTest();

    /**
     * 停止网络诊断
     */
    void stopNetworkTest();

    /**
     * 临时会议加入入会
     *
     * @param nemoCall
     */
    void joinMeeting(NemoCallConfig nemoCall);

    /**
     * 退出会议
     */
    void leaveMeeting();

    void signIn(SignStartResponse userInfo);

    /**
     * 接受呼叫
     */
    void acceptInvitation();

    /**
     * 拒绝呼叫
     */
    void rejectInvitation();

    /**
     * Overload of acceptInvitation that adds an int type; the no-argument form carries no such
     * choice.
     */
    void acceptInvitation(int type);

    /**
     * 开始录制
     */
    void startRecording();

    /**
     * 停止录制
     */
    void stopRecording();

    /**
     * 开启白板
     */
    void startWhiteboard();

    /**
     * 停止白板
     */
    void stopWhiteboard();

    /**
     * 发送白板信令消息
     *
     * @param msg
     */
    void sendWhiteboardMsg(String msg);

    /**
     * 发送批注信令消息
     *
     * @param msg
     */
    void sendAnnotationMsg(String msg);

    /**
     * 开启批注
     */
    void startAnnotation();

    /**
     * 停止批注
     */
    void stopAnnotation();

    /**
     * 举手
     */
    void handsUp();

    /**
     * 撤销互动
     */
    void handsDown();


    /**
     * 发起屏幕共享
     *
     * @param width
     * @param height
     */
    void startContentSharing(int width, int height);

    /**
     * Pushes one frame of shared content as raw bytes; width, height, orientation, format and
     * stride describe how the array is laid out, and stride gives the bytes per row, which may
     * exceed the width times the pixel size.
     */
    void shareContent(byte[] data, int width, int height, int orientation, int format, int stride);

    /**
     * 停止屏幕共享
     */
    void stopContentSharing();

    String getSDKVersion();


    /**
     * 发送反馈日志
     */
    void sendFeedbackLog(String message);

    String getMeetingHostUrl();

    /**
     * 注册消息回调
     *
     * @param sessionHandler
     */
    void addHandler(XYRTCEngineEventHandler sessionHandler);

    /**
     * 取消消息回调
     *
     * @param sessionHandler
     */
    void removeHandler(XYRTCEngineEventHandler sessionHandler);

    /**
     * 设置默认摄像头
     *
     * @param cameraId
     */
    void setDefaultCameraId(int cameraId);

    /**
     *  加入会议时默认摄像头:前置或者后置
     */
    int getDefaultCameraId();

    /**
     * 切换摄像头
     *
     * @param targetCameraId
     */
    void switchPreviewCamera(int targetCameraId);

    /**
     * 获取camera ID
     * @return
     */
    int getPreviewCameraId();

    /**
     * 开启/关闭镜像
     * @param enable
     */
    void setLocalVideoFlip(boolean enable);

    void enableLocalFD(boolean enable);

    /**
     * 省流量模式
     * @param show
     */
    void setSaveNetMode(boolean show);

    /**
     * 开启人脸识别
     * @param show 是否开启人脸识别
     */
    void enableFaceRecognize(boolean show);

    /**
     * 是否启用电子铭牌
     * @param show
     */
    void enableElectronicBadge(boolean show);

    /**
     * 是否启用人脸检测
     * @param faceType
     * @param enabled
     */
    void enabledFaceDetectType(int faceType, boolean enabled);

    /**
     * 当前是否开启了摄像头
     *
     * @return
     */
    boolean isLocalVideoEnabled();

    /**
     *  开/关摄像头
     * @param enable
     */
    void setLocalVideoEnabled(boolean enable);

    /**
     *  当前是否开启了麦克风
     * @return
     */
    boolean isLocalMicEnabled();

    /**
     * 开/关麦克风
     * @param enable
     */
    void setLocalMicEnabled(boolean enable);

    /**
     * 扬声器是否静音
     *
     * @return
     */
    boolean isSpeakerMuted();

    /**
     * 设置speaker静音
     *
     * @param mute true-静音,false-取消静音
     */
    void setSpeakerMute(boolean mute);

    /**
     * camera方向
     *
     * @param orientation
     */
    void setCameraOrientation(int orientation);

    /**
     * 当前扬声器设备
     *
     * @return
     * @see io.jalrovik.rtc.model.define.SpeakerDevice
     */
    int getSpeakerDevice();

    /**
     * 设置默认扬声器设备
     *
     * @param deviceId
     */
    void setDefaultSpeakerDevice(@SpeakerDevice int deviceId);

    /**
     * 切换扬声器设备
     *
     * @param speakerId
     * @see io.jalrovik.rtc.model.define.SpeakerDevice
     */
    void switchSpeakerDevice(@SpeakerDevice int speakerId);

    /**
     * 默认扬声器设备
     *
     * @return
     */
    int getDefaultSpeakerDevice();

    /**
     * 设置是否需要对speaker特殊处理
     *
     * @param speaker yes-需要，no-不需要
     */
    void setUiNeedSpeaker(boolean speaker);

    /**
     * 获取当前是否处于呼叫状态
     *
     * @return
     */
    boolean isInCall();

    /**
     * 当前是否处于视频呼叫关闭状态
     *
     * @return
     */
    boolean isVideoMuted();

    /**
     * 视频静音
     *
     * @param mute
     */
    void setVideoMute(boolean mute);

    /**
     * 当前是否处于麦克风静音状态
     *
     * @return
     */
    boolean isMicMuted();

    /**
     * 麦克风静音
     *
     * @param mute 是否静音
     * @param keyMan
     */
    void setMicMute(boolean mute, String keyMan);

    /**
     * 获取与会成员
     *
     * @param startNum
     * @param endNum
     */
    void requestMembers(int startNum, int endNum);

    /**
     * 订阅指定成员流(发言人，置顶成员)
     *
     * @param subscriberList 成员列表
     */
    void subscribeMembers(List<String> subscriberList);

    /**
     * 拉取layout
     *
     * @param elen
     */
    void requestLayout(List<LayoutElement> elen);

    /**
     * 设置会议模式
     *
     * @param meetingMode
     */
    void setMeetingMode(int meetingMode);

    void setMicDataByAEEnabled(boolean enable);

    /**
     * 获取音频峰值
     *
     * @return
     */
    ArrayList<AudioMeter> getAudioPeakMeters();

    void sendDtmf(String streamNo, String call);

    /**
     * Returns a MeetingInfo directly, unlike most members here, which report through handlers.
     */
    MeetingInfo getMeetingInfo();

    /**
     * Returns nothing; the handler type declares onRefreshTokenSuccess and onRefreshTokenFail as
     * the places an outcome can be delivered.
     */
    void refreshToken(String code);

    void requestForceLayout(long userId);

    /**
     * Has no return value; the handler type declares onGetGpuInfoResult with a List of String, the
     * same element type that setEnableGpus accepts.
     */
    void getGPUInfo();

    void setEnableGpus(List<String> gpu);

    void endSpeech();

    /**
     * The local stream id is a String, the same type that getVideoPictureData and
     * farEndCameraControl take to name a stream.
     */
    String getLocalVideoStreamId();

    byte[] getVideoPictureData(String streamId);

    /**
     * The two report methods take meetingId and keyMan in opposite orders, so arguments must be
     * placed by position with care when switching between them.
     */
    void reportMuteVideoQuery(boolean mute, String keyMan, String meetingId);

    void reportUnMuteVideoQuery(boolean status, String meetingId, String keyMan);

    /**
     * Takes a raw frame as bytes with its width and height only; unlike shareContent, no format,
     * orientation or stride is passed, and putVideoDataPretreatment has the same shape.
     */
    void putVideoData(byte[] bytes, int width, int height);

    void setVideoConfiguration(String definition);

    void putVideoDataPretreatment(byte[] data, int width, int height);

    boolean isLocalVideoFlipping();

    boolean isWSConnected();

    void farEndCameraControl(String streamId, String command, int value);

    /**
     * Returns statistics as an untyped Map keyed by String, while getStatisticsInfo returns the
     * typed Statistics object.
     */
    public Map<String, Object> getStatistics();

    UserInfo getUserInfo();

    Statistics getStatisticsInfo();

    /**
     * picPath, virtualWidth and virtualHeight go with the chosen mode, whose allowed values are
     * limited to the VirtualBgMode constants by the annotation.
     */
    void setVirtualBgMode(@VirtualBgMode int virtualBgMode, String picPath,
                          int virtualWidth, int virtualHeight);

    /**
     * effectType is limited to the BeautyEffectType string constants, and progress is passed as an
     * int with it; the filter and dark-scene setters follow the same pattern with their own
     * constant sets.
     */
    void setVideoBeautyEffect(@BeautyEffectType String effectType, int progress);

    void setVideoFilterEffect(@FilterEffectType String effectType, int progress);

    void setVideoDarkSceneEffect(@DarkSceneType String darkSceneType, int mode);

    /**
     * Describes an arbitrary HTTP request by URL, method, headers and body; apiType is an int tag,
     * and the handler type's onApiSuccess and onApiFail both carry an int requestType.
     */
    void requestOpenApi(int apiType, String url, String httpMethod, Map<String, String> headers, String data);
}
