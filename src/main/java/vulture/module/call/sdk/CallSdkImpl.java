package vulture.module.call.sdk;

import android.log.L;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.meeting.LayoutResource;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's bridge to the call module: each method packs its arguments into a map and hands
 * the JSON to CallSdkJni.invokeSdk under the call module's function name (the same names and keys
 * as CallSdkWrapImpl where both have the call).
 */
public class CallSdkImpl implements ICallSdk {
    private static final String TAG = "CallSdkImpl";
    private static final Gson GSON = new Gson();
    private static final Type OBJECT_MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    public CallSdkImpl() {
    }

    protected String invokeSdk(String fun, String param) {
        L.i(TAG, String.format("[java2sdk] <<====== function = %s", fun));
        if (param != null && !param.contains("crypto")) {
            L.i(TAG, String.format("invokeSdk, function:%s, in:%s", fun, param.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO").replaceAll("\"\\d{6}\"", "\"******\"").replaceAll("\"password\":\"[^\"]*\"", "\"password\":\"******\"")));
        }
        return CallSdkJni.invokeSdk(fun, param);
    }

    private String invoke(String fun, Map<String, Object> params) {
        return invokeSdk(fun, GSON.toJson(params));
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Override
    public int generateCallIndex() {
        String content = invokeSdk("generateCallIndex", null);
        int callIndex = 0;
        if (!TextUtils.isEmpty(content)) {
            Map<String, Object> result = GSON.fromJson(content, OBJECT_MAP_TYPE);
            if (result != null && result.get("callIndex") instanceof Number) {
                callIndex = ((Number) result.get("callIndex")).intValue();
            }
        }
        return callIndex;
    }

    @Override
    public void startCall(int callIndex, String calleeUri, String callerNumber, int callMode, String password, String append,
                          String localType, List<XYFWKTypes.MuteFlag> muteFlags, String liveId, String scheduledEventId,
                          ArrayList<String> calleeAliases, boolean isMonitor, int newCallType) {
        Map<String, Object> params = params("call_index", callIndex, "callee_uri", calleeUri, "call_mode", callMode,
                "password", password == null ? "" : password, "append", append == null ? "" : append,
                "local_type", localType, "live_id", liveId, "scheduledEventId", scheduledEventId,
                "callee_uri_alias", calleeAliases, "call_monitor", isMonitor, "newCallType", newCallType);
        if (!TextUtils.isEmpty(callerNumber)) {
            params.put("caller_number", callerNumber);
        }
        if (muteFlags != null) {
            params.put("muteFlags", muteFlags);
        }
        invoke("startCall", params);
    }

    @Override
    public void acceptCall(int callIndex, String remoteUri, int callMode, boolean replace) {
        invoke("acceptCall", params("call_index", callIndex, "callee_uri", remoteUri, "call_mode", callMode, "replace", replace));
    }

    @Override
    public void endCall(int callIndex, String reason, ArrayList<Integer> notClearResources) {
        Map<String, Object> params = params("callIndex", callIndex, "reason", reason);
        if (notClearResources != null) {
            params.put("notClearResources", notClearResources);
        }
        invoke("endCall", params);
    }

    @Override
    public void changeCallMode(int callIndex, int callMode, boolean micMuted, boolean videoMuted) {
        invoke("changeCallMode", params("callIndex", callIndex, "callmode", callMode, "micMuted", micMuted, "videoMuted", videoMuted));
    }

    @Override
    public void addOtherCallee(int callIndex, String callerNumber, ArrayList<String> calleeUris) {
        Object uris = "-1";
        if (calleeUris != null) {
            List<Map<String, String>> callList = new ArrayList<>();
            for (String uri : calleeUris) {
                Map<String, String> peer = new HashMap<>();
                peer.put("uri", uri);
                callList.add(peer);
            }
            uris = callList;
        }
        String append = "";
        if (callerNumber != null) {
            Map<String, String> map = new HashMap<>();
            map.put("caller_number", callerNumber);
            append = GSON.toJson(map);
        }
        invoke("addOtherCallee", params("call_index", callIndex, "call_added_uris", uris, "append", append));
    }

    @Override
    public void cancelAddCallee(int callIndex, ArrayList<String> calleeUris) {
        invoke("cancelAddCallee", params("call_index", callIndex, "call_added_uris", calleeUris == null ? "-1" : calleeUris));
    }

    @Override
    public void mute(int callIndex, String mediaType, boolean isMute, String reason) {
        invoke("mute", params("callIndex", callIndex, "mediaType", mediaType, "isMute", isMute, "muteReason", reason));
    }

    @Override
    public void notifyCallMsgReceived(String msg) {
        invoke("notifyCallMsgReceived", params("message", msg));
    }

    @Override
    public void notifyCallMsgReceived(byte[] msg) {
        invoke("notifyCallMsgReceived", params("message", Base64.encodeToString(msg, Base64.NO_WRAP), "isBinary", true));
    }

    @Override
    public void notifyNetworkChanged(int networkType, String localIps) {
        invoke("notifyNetworkChanged", params("networkType", networkType, "address", localIps));
    }

    @Override
    public void notifyCDRResult(boolean isSuccess, int id) {
        invoke("notifyCDRResult", params("isSuccess", isSuccess, "id", id));
    }

    @Override
    public void setConfig(String config) {
        invoke("setConfig", params("config", config));
    }

    @Override
    public void setAudioConfig(String name, int value) {
        invoke("setAudioConfig", params("name", name, "value", value));
    }

    @Override
    public void setAudioFeature(int featureId, int processId, int value) {
        invoke("setAudioFeature", params("featureId", featureId, "processId", processId, "value", value));
    }

    @Override
    public void setAudioEvent(String event) {
        invoke("setAudioEvent", params("audioEvent", event));
    }

    @Override
    public void setNConsoleAudioConfig(String config) {
        invoke("setNConsoleAudioConfig", params("config", config));
    }

    @Override
    public void setAudioOutDRCParam(float gain) {
        invoke("setAudioOutDRCParam", params("outDRCGain", gain));
    }

    @Override
    public void setAELoggingFolder(String folder) {
        invoke("setAELoggingFolder", params("path", folder));
    }

    @Override
    public void setAudioConfigPath(String path) {
        invoke("setAudioConfigPath", params("path", path));
    }

    @Override
    public void enableAVSync(boolean enable) {
        invoke("enableAVSync", params("enabled", enable));
    }

    @Override
    public void enableDBA(boolean enable) {
        invoke("enableDBA", params("enabled", enable));
    }

    @Override
    public void enableMpDump(boolean enable) {
        invoke("enableMpDump", params("enabled", enable));
    }

    @Override
    public void saveDump() {
        invoke("saveDump", params());
    }

    @Override
    public void setMediaDumpMask(int mask) {
        invoke("setMediaDumpMask", params("mask", mask));
    }

    @Override
    public String getSigVersion() {
        return invokeSdk("getSigVersion", null);
    }

    @Override
    public Map<String, Object> getStatistics() {
        String content = invokeSdk("getStatistics", null);
        Map<String, Object> statistics = null;
        if (!TextUtils.isEmpty(content)) {
            statistics = GSON.fromJson(content, OBJECT_MAP_TYPE);
        }
        if (statistics != null && statistics.get("layoutStatistics") instanceof String) {
            byte[] decoded = Base64.decode((String) statistics.get("layoutStatistics"), Base64.DEFAULT);
            statistics.put("layoutStatistics", new String(decoded, StandardCharsets.UTF_8));
        }
        return statistics;
    }

    @Override
    public String getStatisticsInfo() {
        return invokeSdk("getStatisticsInfo", GSON.toJson(params()));
    }

    @Override
    public void subscribeRoster(List<String> participants) {
        invoke("subscribeRoster", params("participants", participants));
    }

    @Override
    public void requestRoster(int start, int end) {
        invoke("requestRoster", params("rosterStart", start, "rosterLength", end));
    }

    @Override
    public void setLayoutForceTarget(long participantId) {
        invoke("setLayoutForceTarget", params("participantId", participantId));
    }

    @Override
    public void setLayoutConfig(String layoutMode, ArrayList<LayoutResource> layoutResources) {
        invoke("setLayoutConfig", params("layoutMode", layoutMode, "layoutUIResources", layoutResources));
    }

    @Override
    public void customLayout(CustomLayout customLayout) {
        invokeSdk("customLayout", GSON.toJson(customLayout));
    }

    @Override
    public void requestLayout(LayoutRequest layoutRequest) {
        invokeSdk("requestLayout", GSON.toJson(layoutRequest));
    }

    @Override
    public void setRequestCapability(int[] capability) {
        invoke("setRequestCapability", params("capability", capability));
    }

    @Override
    public void updateCapability(int[] addCapability, int[] removeCapability) {
        invoke("updateCapability", params("addCapability", addCapability, "subCapability", removeCapability));
    }

    @Override
    public void startRecording(int callIndex, String remoteUri, boolean isLocal) {
        invoke("requestStartRecording", params("callIndex", callIndex, "remoteUri", remoteUri, "isLocal", isLocal));
    }

    @Override
    public void stopRecording(int callIndex, String remoteUri) {
        invoke("requestStopRecording", params("callIndex", callIndex, "remoteUri", remoteUri == null ? "-1" : remoteUri));
    }

    @Override
    public void whiteboardStart(int callIndex) {
        invoke("whiteboardStart", params("callIndex", callIndex, "whiteboardData", ""));
    }

    @Override
    public void whiteboardStop(int callIndex) {
        invoke("whiteboardStop", params("callIndex", callIndex));
    }

    @Override
    public void startAnnotation(int callIndex) {
        invoke("startAnnotation", params("callIndex", callIndex));
    }

    @Override
    public void stopAnnotation(int callIndex) {
        invoke("stopAnnotation", params("callIndex", callIndex));
    }

    @Override
    public void dualStreamStart(int callIndex, int mode, int type) {
        invoke("dualStreamStart", params("callIndex", callIndex, "dualStreamMode", mode, "dualStreamType", type, "enableAnnotation", false));
    }

    @Override
    public void dualStreamStop(int callIndex, int mode, int type) {
        invoke("dualStreamStop", params("callIndex", callIndex, "dualStreamMode", mode, "dualStreamType", type, "enableAnnotation", false));
    }

    @Override
    public void contentShareToApStart(String param) {
        invokeSdk("contentShareToApStart", param);
    }

    @Override
    public void contentShareToApStop() {
        invokeSdk("contentShareToApStop", null);
    }

    @Override
    public void contentShareToApUpdateParam(String param) {
        invokeSdk("contentShareToApUpdateParam", param);
    }

    @Override
    public void sendInformation(int callIndex, ArrayList<String> dstUris, String information) {
        invoke("sendInformation", params("callIndex", callIndex, "dstUrilist", dstUris, "information", information));
    }

    @Override
    public void sendDtmf(int callIndex, String uri, String dtmf) {
        invoke("dialDtmf", params("callIndex", callIndex, "uri", uri, "dtmf", dtmf));
    }

    @Override
    public void subscribeInOutReminder(boolean enable) {
        invoke("subscribeInOutReminder", params("enable", enable));
    }

    @Override
    public void faceDetect(int type, boolean state) {
        invoke("faceDetect", params("type", type, "state", state));
    }

    @Override
    public void broadcastLocalNameplate(boolean enable) {
        invoke("broadcastLocalNameplate", params("enable", enable));
    }

    @Override
    public void enableLocalFD(boolean enable) {
        invoke("enableLocalFD", params("enable", enable));
    }

    @Override
    public void validateSocksProxy(String ip, int port, String userName, String password) {
        invoke("validateSocksProxy", params("ip", ip, "port", port, "userName", userName, "password", password));
    }

    @Override
    public void farEndHardwareControl(String remoteUri, String command, int angle) {
        invoke("farEndHardwareControl", params("participantId", remoteUri, "command", command, "angle", angle));
    }

    @Override
    public void enableUnmuteQuery(boolean enable) {
        invoke("enableUnmuteQuery", params("enable", enable));
    }

    @Override
    public void eventReport(String category, String eventName, String eventValue) {
        invoke("eventReport", params("category", category, "eventName", eventName, "eventValue", eventValue));
    }

    @Override
    public void setUserAgent(String userAgent) {
        invoke("setUserAgent", params("userAgent", userAgent));
    }

    @Override
    public void setSupportAvc(boolean support) {
        invoke("setSupportAvc", params("support", support));
    }

    @Override
    public void setMicDataByAEEnabled(boolean enable) {
        invoke("setMicDataByAEEnabled", params("enable", enable));
    }

    @Override
    public void setAIDenoiseEnabled(boolean enable) {
        invoke("setAIDenoiseEnabled", params("enable", enable));
    }

    @Override
    public void startWatchLive(String liveId, String confNum) {
        invoke("startWatchLive", params("liveId", liveId, "confNum", confNum));
    }

    @Override
    public void stopWatchLive() {
        invokeSdk("stopWatchLive", null);
    }

    @Override
    public void getGPUInfo() {
        invokeSdk("getGPUInfo", null);
    }

    @Override
    public void setEnableGPUs(XYFWKTypes.GpuInfoResult gpuInfo) {
        invokeSdk("setEnableGPUs", GSON.toJson(gpuInfo));
    }

    @Override
    public void openExtraMediaSession(int groupId, int type, boolean sendAudio, boolean sendVideo, boolean recvAudio, boolean recvVideo) {
        invoke("openExtraMediaSession", params("groupId", groupId, "type", type, "sendAudio", sendAudio,
                "sendVideo", sendVideo, "recvAudio", recvAudio, "recvVideo", recvVideo));
    }

    @Override
    public void closeExtraMediaSession(int groupId) {
        invoke("closeExtraMediaSession", params("groupId", groupId));
    }

    @Override
    public void setAudioCompressLimit(int localKey, int extraKey, float limit) {
        invoke("setAudioCompressLimit", params("localKey", localKey, "extraKey", extraKey, "limit", limit));
    }
}
