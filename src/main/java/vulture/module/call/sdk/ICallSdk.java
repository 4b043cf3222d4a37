package vulture.module.call.sdk;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The calls the meeting engine makes into the call module (libcallmodule): each one goes through
 * CallSdkJni.invokeSdk as a function name and a JSON argument.
 */
public interface ICallSdk {
    int generateCallIndex();

    void startCall(int callIndex, String calleeUri, String callerNumber, int callMode, String password, String append,
                   String localType, List<XYFWKTypes.MuteFlag> muteFlags, String liveId, String scheduledEventId,
                   ArrayList<String> calleeAliases, boolean isMonitor, int newCallType);

    void acceptCall(int callIndex, String remoteUri, int callMode, boolean replace);

    void endCall(int callIndex, String reason, ArrayList<Integer> notClearResources);

    void changeCallMode(int callIndex, int callMode, boolean micMuted, boolean videoMuted);

    void addOtherCallee(int callIndex, String callerNumber, ArrayList<String> calleeUris);

    void cancelAddCallee(int callIndex, ArrayList<String> calleeUris);

    void mute(int callIndex, String mediaType, boolean isMute, String reason);

    void notifyCallMsgReceived(String msg);

    void notifyCallMsgReceived(byte[] msg);

    void notifyNetworkChanged(int networkType, String localIps);

    void notifyCDRResult(boolean isSuccess, int id);

    void setConfig(String config);

    void setAudioConfig(String name, int value);

    void setAudioFeature(int featureId, int processId, int value);

    void setAudioEvent(String event);

    void setNConsoleAudioConfig(String config);

    void setAudioOutDRCParam(float gain);

    void setAELoggingFolder(String folder);

    void setAudioConfigPath(String path);

    void enableAVSync(boolean enable);

    void enableDBA(boolean enable);

    void enableMpDump(boolean enable);

    void saveDump();

    void setMediaDumpMask(int mask);

    String getSigVersion();

    Map<String, Object> getStatistics();

    String getStatisticsInfo();

    void subscribeRoster(List<String> participants);

    void requestRoster(int start, int end);

    void setLayoutForceTarget(long participantId);

    void setLayoutConfig(String layoutMode, ArrayList<LayoutResource> layoutResources);

    void customLayout(CustomLayout customLayout);

    void requestLayout(LayoutRequest layoutRequest);

    void setRequestCapability(int[] capability);

    void updateCapability(int[] addCapability, int[] removeCapability);

    void startRecording(int callIndex, String remoteUri, boolean isLocal);

    void stopRecording(int callIndex, String remoteUri);

    void whiteboardStart(int callIndex);

    void whiteboardStop(int callIndex);

    void startAnnotation(int callIndex);

    void stopAnnotation(int callIndex);

    void dualStreamStart(int callIndex, int mode, int type);

    void dualStreamStop(int callIndex, int mode, int type);

    void contentShareToApStart(String param);

    void contentShareToApStop();

    void contentShareToApUpdateParam(String param);

    void sendInformation(int callIndex, ArrayList<String> dstUris, String information);

    void sendDtmf(int callIndex, String uri, String dtmf);

    void subscribeInOutReminder(boolean enable);

    void faceDetect(int type, boolean state);

    void broadcastLocalNameplate(boolean enable);

    void enableLocalFD(boolean enable);

    void validateSocksProxy(String ip, int port, String userName, String password);

    void farEndHardwareControl(String remoteUri, String command, int angle);

    void enableUnmuteQuery(boolean enable);

    void eventReport(String category, String eventName, String eventValue);

    void setUserAgent(String userAgent);

    void setSupportAvc(boolean support);

    void setMicDataByAEEnabled(boolean enable);

    void setAIDenoiseEnabled(boolean enable);

    void startWatchLive(String liveId, String confNum);

    void stopWatchLive();

    void getGPUInfo();

    void setEnableGPUs(XYFWKTypes.GpuInfoResult gpuInfo);

    void openExtraMediaSession(int groupId, int type, boolean sendAudio, boolean sendVideo, boolean recvAudio, boolean recvVideo);

    void closeExtraMediaSession(int groupId);

    void setAudioCompressLimit(int localKey, int extraKey, float limit);
}
