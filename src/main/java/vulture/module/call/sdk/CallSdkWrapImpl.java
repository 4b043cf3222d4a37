/*
 * Forwards call-control requests to the native call SDK. Most methods pack their arguments into a
 * HashMap, serialize it with JsonUtil, and pass the SDK function name plus that JSON string to the
 * private invokeSdk. invokeSdk logs a masked copy of the payload and then calls
 * CallSdkJni.invokeSdk. Methods with nothing to send pass null instead of a payload.
 * getStatistics, generateCallIndex and getStatisticsInfo parse the returned JSON back into
 * objects, while takePictureBySourceId calls CallSdkJni directly. Apart from one static parsing
 * type, the class holds no state, so calls need no particular order on this side.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.text.TextUtils;
import android.util.Log;
import android.utils.Base64Util;

import com.valvirex.json.JsonUtil;
import com.valvirex.shared.LayoutMode;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MediaType;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.NewStatisticsInfo;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.VideoStreamRequest;
import com.valvirex.shared.call.customlayout.CustomLayoutInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 与sdk通util类
 *
 */
public class CallSdkWrapImpl implements ICallSdkWrap {
    private static final String TAG = "CallSdkWrapImpl";

    /**
     * Protected, so instances come only from this package or a subclass; since the class has no
     * instance fields, one instance can serve every call.
     */
    protected CallSdkWrapImpl() {
    }

    @Override
    public void notifyCallMsgReceived(String msg) {
        // The raw message is wrapped under "message", so the SDK receives a JSON object rather
        // than the bare string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", msg);
        invokeSdk("notifyCallMsgReceived", JsonUtil.toJson(params));
    }

    @Override
    public void notifyCallMsgSendFailed() {
        // A null payload goes straight through; invokeSdk then logs only the function name and
        // skips the parameter log.
        invokeSdk("notifyCallMsgSendFailed", null);
    }

    /**
     * 通知网络状态
     */
    @Override
    public void notifyNetworkChanged(NetworkState networkState) {
        // A null state returns before any SDK call is made.
        if (networkState == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A null address becomes an empty string, and a null SSID below is handled the same way,
        // so both keys are present whenever a payload is sent.
        if (networkState.getIpAddr() == null) {
            params.put("address", "");
        } else {
            params.put("address", networkState.getIpAddr());
        }
        NetworkState.NetworkType networkType = networkState.getType();
        // Network type is sent as a numeric code: WIFI is 1, mobile 3G is 2, 2G is 4, 4G is 5 and
        // the 3G_CHINA_MOBILE class is 7. For example, a MOBILE state with CLASS_4G sends
        // "networkType":5.
        if (networkType == NetworkState.NetworkType.WIFI) {
            params.put("networkType", 1);
        } else if (networkType == NetworkState.NetworkType.MOBILE) {
            if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_3G) {
                params.put("networkType", 2);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_2G) {
                params.put("networkType", 4);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_4G) {
                params.put("networkType", 5);
            } else if (networkState.getMobileNetworkClass() == NetworkState.MobileNetworkClass.CLASS_3G_CHINA_MOBILE) {
                params.put("networkType", 7);
            }
        }
        // Any type not matched above, including a mobile state whose class is none of the four
        // listed, falls back to 0.
        if (!params.containsKey("networkType")) {
            params.put("networkType", 0);
        }

        if (networkState.getSSID() == null) {
            params.put("networkKey", "");
        } else {
            params.put("networkKey", networkState.getSSID());
        }
        invokeSdk("notifyNetworkChanged", JsonUtil.toJson(params));
    }

    @Override
    public void setConfig(String config) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", config);
        // Only the method name is logged here; the config text appears in invokeSdk's masked log
        // unless it contains "crypto".
        L.i("setConfig");
        invokeSdk("setConfig", JsonUtil.toJson(params));
    }

    @Override
    public void validateSocksProxy(String addr, int port, String username, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ip", addr);
        params.put("port", port);
        params.put("userName", username);
        params.put("password", password);
        // The password is kept out of this log line, and invokeSdk's log also masks it through its
        // "password" pattern.
        L.i("validateSocksProxy: ip:" + addr + ", port:" + port + ", userName:" + username);
        invokeSdk("validateSocksProxy", JsonUtil.toJson(params));
    }

    /**
     * 请求呼叫
     */
    @Override
    public void startCall(int callIndex, String calleeUri, PeerType peerType, Boolean noCallControl,
                          CallMode callMode, String append, String callerNumber, String customData, String openID, ArrayList<String> calleeAliases) {
        HashMap<String, Object> params = new HashMap<>();


        params.put("call_index", callIndex);
        // Audio-only mode is sent as the integer 1, while every other mode is put into the map as
        // the enum value and left to JsonUtil to serialize.
        if (callMode == CallMode.CallMode_AudioOnly) {
            params.put("call_mode", 1);
        } else {
            params.put("call_mode", callMode);
        }
        // 会议号中 "**" 之后的 6 位为会议密码
        if (calleeUri.contains("@CONFNO") && calleeUri.contains("**")) {
            int startIndex = calleeUri.indexOf("**");
            String password = calleeUri.substring(startIndex + 2, startIndex + 8);
            params.put("password", password);
        } else {
            params.put("password", "");
        }
        // The full URI, password digits included, is still sent; only invokeSdk's log replaces the
        // **dddddd@CONFNO form.
        params.put("callee_uri", calleeUri);
        params.put("callee_uri_alias", calleeAliases);


        Map<String, String> map = new HashMap<String, String>();
        String callCollaborationAppend = null;


        // The "append" value is itself a JSON string such as {"caller_number":"8001"}, nested as
        // text inside the outer JSON. With no caller number it is the empty string.
        if (callerNumber != null) {
            map.put("caller_number", callerNumber);
            callCollaborationAppend = JsonUtil.toJson(map);
        }

        if (callCollaborationAppend != null) {
            params.put("append", callCollaborationAppend);
        } else {
            params.put("append", "");
        }
        params.put("local_type", customData);
        params.put("live_id", openID);
        invokeSdk("startCall", JsonUtil.toJson(params));
    }


    @Override
    public void holdCall() {
        invokeSdk("holdCall", null);
    }

    @Override
    public void resumeCall() {
        invokeSdk("resumeCall", null);
    }

    /**
     * 结束呼叫
     *
     * @param callIndex 呼叫索引
     * @param reason    结束原因
     */
    @Override
    public void endCall(int callIndex, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("callIndex", callIndex);
        invokeSdk("endCall", JsonUtil.toJson(params));
    }

    /**
     * 升级呼叫
     */
    @Override
    public void upgradeCall(CallMode callMode) {
        HashMap<String, Object> params = new HashMap<>();
        // callMode.name() sends the constant's name as a string, so callMode must be non-null;
        // changeCallMode instead passes the enum object.
        params.put("callmode", callMode.name());
        invokeSdk("upgradeCall", JsonUtil.toJson(params));
    }

    /**
     * Every SDK request that goes through JSON passes through here. The method logs the function
     * name, then a masked copy of the payload, and returns the string result of
     * CallSdkJni.invokeSdk. Of the callers shown, only getStatistics, generateCallIndex and
     * getStatisticsInfo read that result.
     */
    private String invokeSdk(String fun, String param) {
        L.i("CallSdkWrapImpl", String.format("[java2sdk] <<====== function = %s", fun));
        // 参数中带 crypto 的不打印，会议密码及 6 位数字脱敏
        if (param != null && !param.contains("crypto")) {
            L.i(String.format("CallSdkWrapImpl->invokeSdk, function:%s, in:%s", fun, param.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO").replaceAll("\"\\d{6}\"", "\"******\"").replaceAll("\"password\":\"[^\"]*\"", "\"password\":\"******\"")));
        }
        // The unmasked param is what reaches the SDK; the masking above changes only the log text.
        return CallSdkJni.invokeSdk(fun, param);
    }

    @Override
    public void shutdownSdk() {
        invokeSdk("shutdownSdk", null);
    }

    @Override
    public void startRecording(int callIndex, String remoteUri, boolean withVideo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("remoteUri", remoteUri);
        params.put("isLocal", withVideo);
        invokeSdk("requestStartRecording", JsonUtil.toJson(params));
    }

    @Override
    public void stopRecording(int callIndex, String remoteUri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // A null remoteUri is sent as the string "-1" rather than omitted, so the key is always
        // present.
        if (remoteUri == null) {
            params.put("remoteUri", "-1");
        } else {
            params.put("remoteUri", remoteUri);
        }
        invokeSdk("requestStopRecording", JsonUtil.toJson(params));
    }

    /**
     * 添加与会人
     */
    @Override
    public void addOtherCallee(int callIndex, String type, ArrayList<String> calleeUris) {
        ArrayList<HashMap<String, String>> callList = null;
        // Each URI is wrapped as an object, giving a list such as [{"uri":"a"},{"uri":"b"}]. A
        // null list is sent as the string "-1" instead of an array.
        if (calleeUris != null) {
            callList = new ArrayList<>();
            for (String uri : calleeUris) {
                HashMap<String, String> peer = new HashMap<>();
                peer.put("uri", uri);
                callList.add(peer);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_index", callIndex);
        if (callList == null) {
            params.put("call_added_uris", "-1");
        } else {
            params.put("call_added_uris", callList);
        }

        String callCollaborationAppend = null;
        Map<String, String> map = new HashMap<String, String>();
        // As in startCall, "append" is a nested JSON string holding type under "caller_number", or
        // "" when type is null.
        if (type != null) {
            map.put("caller_number", type);
            callCollaborationAppend = JsonUtil.toJson(map);
        }
        if (callCollaborationAppend != null) {
            params.put("append", callCollaborationAppend);
        } else {
            params.put("append", "");
        }
        invokeSdk("addOtherCallee", JsonUtil.toJson(params));
    }

    /**
     * 取消邀请
     */
    @Override
    public void cancelAddCallee(int callIndex, ArrayList<String> calleeUris) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_index", callIndex);
        // Unlike addOtherCallee, the URIs go out as a plain string array; null again becomes "-1".
        if (calleeUris == null) {
            params.put("call_added_uris", "-1");
        } else {
            params.put("call_added_uris", calleeUris);
        }
        invokeSdk("cancelAddCallee", JsonUtil.toJson(params));
    }

    @Override
    public Map<String, Object> getStatistics() {
        // Returns null when the SDK returns null. Otherwise the JSON is parsed into a map, and a
        // "layoutStatistics" entry, if present, is decoded from Base64 in place. Callers therefore
        // see the decoded text under the same key. The cast requires that entry to be a string or
        // null.
        String content = invokeSdk("getStatistics", null);
        Map<String, Object> callEvent = null;
        if (content != null) {
            callEvent = (Map<String, Object>) JsonUtil.fromJson(content, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (callEvent != null && callEvent.containsKey("layoutStatistics")) {
            String base64 = (String) callEvent.get("layoutStatistics");
            if (base64 != null) {
                String value = Base64Util.decode(base64, "");
                callEvent.put("layoutStatistics", value);
            }
        }

        return callEvent;
    }

    @Override
    public void enableAVSync(boolean enable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", enable);
        invokeSdk("enableAVSync", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioConfig(String expression, int value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", expression);
        params.put("value", value);
        invokeSdk("setAudioConfig", JsonUtil.toJson(params));
    }

    @Override
    public void setAELoggingFolder(String folder) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", folder);
        invokeSdk("setAELoggingFolder", JsonUtil.toJson(params));
    }

    @Override
    public void enableMpDump(boolean dump) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", dump);
        invokeSdk("enableMpDump", JsonUtil.toJson(params));
    }

    @Override
    public void enableDBA(boolean enabled) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", enabled);
        invokeSdk("enableDBA", JsonUtil.toJson(params));
    }

    @Override
    public int generateCallIndex() {
        String content = invokeSdk("generateCallIndex", null);
        // Parsing with INTEGER_MAP_TYPE makes the value an Integer. If parsing yields null the
        // method returns 0. A parsed map lacking "callIndex" fails when the null Integer is
        // unboxed.
        Map<String, Integer> callEvent = (Map<String, Integer>) JsonUtil.fromJson(content, INTEGER_MAP_TYPE);
        int callIndex = 0;
        if (callEvent != null) {
            callIndex = callEvent.get("callIndex");
        }
        return callIndex;
    }

    @Override
    public void acceptCall(int callIndex, String callerNumber, PeerType peerType, Boolean noCallControl,
                           CallMode callMode, Boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_index", callIndex);
        params.put("callee_uri", callerNumber);
        // Unlike startCall, callMode is put in as the enum for every mode, and the Boolean
        // arguments are passed as given.
        params.put("nocallcontrol", noCallControl);
        params.put("call_mode", callMode);
        params.put("replace", replace);
        invokeSdk("acceptCall", JsonUtil.toJson(params));
    }

    @Override
    public void requestVideoStreams(ArrayList<VideoStreamRequest> videoStreamRequests) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoStreamRequests", videoStreamRequests);
        invokeSdk("requestVideoStreams", JsonUtil.toJson(params));
    }

    @Override
    public void mute(int callIndex, MediaType mediaType, boolean State) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("mediaType", mediaType);
        params.put("isMute", State);

        invokeSdk("mute", JsonUtil.toJson(params));
    }

    @Override
    public void Buzzer(int rate, boolean buzzer, String streamId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("filePath", streamId);

        // One payload serves both branches: buzzer true starts playing the sound named by
        // "filePath", and false stops it.
        if (buzzer) {
            invokeSdk("startPlaySound", JsonUtil.toJson(params));
        } else {
            invokeSdk("stopPlaySound", JsonUtil.toJson(params));
        }
    }

    @Override
    public void callEventType(int callIndex, boolean devices, String callCollaborationType2, String callCollaborationAppend2, String data, String json2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("remoteUri", callCollaborationAppend2);
        params.put("callEventType", data);
        params.put("content", json2);

        invokeSdk("callEventNotify", JsonUtil.toJson(params));
    }

    @Override
    public void changeCallMode(int callIndex, CallMode callMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("callmode", callMode);
        invokeSdk("changeCallMode", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioEvent(String eventString) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioEvent", eventString);
        invokeSdk("setAudioEvent", JsonUtil.toJson(params));
    }


    @Override
    public void setAudioFeatures(int audioAECMode, int aeFeatureMask, int audioAEDelay) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioAECMode", audioAECMode);
        params.put("aeFeatureMask", aeFeatureMask);
        params.put("audioAEDelay", audioAEDelay);
        invokeSdk("setAudioFeatures", JsonUtil.toJson(params));
    }

    @Override
    public void setAudioOutDRCParam(float gain) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("outDRCGain", gain);
        invokeSdk("setAudioOutDRCParam", JsonUtil.toJson(params));
    }

    // 设置布局
    @Override
    public void setLayoutConfig(LayoutMode optimal) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutMode", optimal);
        invokeSdk("setLayoutConfig", JsonUtil.toJson(params));
    }

    // 设置布局跟随
    @Override
    public void setLayoutForceTarget(int btn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("participantId", btn);
        invokeSdk("setLayoutForceTarget", JsonUtil.toJson(params));
    }

    // 设置布局位移
    @Override
    public void setLayoutOffset(int direction) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutOffset", direction);
        invokeSdk("setLayoutOffset", JsonUtil.toJson(params));
    }

    // 请求布局
    @Override
    public void requestLayoutInfo() {
        invokeSdk("requestLayoutInfo", null);
    }

    @Override
    public void setContentMode(boolean isContent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isThumbnail", isContent);
        invokeSdk("setContentMode", JsonUtil.toJson(params));
    }

    // 摄像头控制
    @Override
    public void farEndHardwareControl(int deviceId, FECCCommand cmd, int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("participantId", deviceId);
        params.put("command", cmd);
        params.put("angle", level);
        // cmd must be non-null, because cmd.name() is called for this log line.
        Log.i("CallSDK", cmd.name());
        invokeSdk("farEndHardwareControl", JsonUtil.toJson(params));
    }

    // 远端视频快照
    @Override
    public byte[] takePictureBySourceId(final String sourceId) {
        // Bypasses invokeSdk and its logging; the snapshot bytes come straight from the native
        // call.
        return CallSdkJni.takePictureBySourceId(sourceId);
    }


    @Override
    public void notifyCDRResult(boolean result, int id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("isSuccess", result);
        paramsMap.put("id", id);
        invokeSdk("notifyCDRResult", JsonUtil.toJson(paramsMap));
    }


    @Override
    public void saveDump() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Sends the serialized empty map as its payload, not the null that holdCall and similar
        // methods send.
        invokeSdk("saveDump", JsonUtil.toJson(paramsMap));
    }


    @Override
    public void startPictureSharing(int callIndex) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("callIndex", callIndex);
        // clientId and shareType are fixed at 1 whatever the caller passes; stopPictureSharing
        // sends the same clientId.
        paramsMap.put("clientId", 1);
        paramsMap.put("shareType", 1);
        invokeSdk("startPictureSharing", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void stopPictureSharing(int callIndex) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("callIndex", callIndex);
        paramsMap.put("clientId", 1);
        invokeSdk("stopPictureSharing", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void setDualStreamSupport(boolean support) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dualStreamSupport", support);
        invokeSdk("setDualStreamSupport", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void dualStreamStart(int callIndex, int sharingClientID, int dualStreamMode) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("callIndex", callIndex);
        paramsMap.put("dualStreamMode", sharingClientID);
        paramsMap.put("dualStreamType", dualStreamMode);
        // Annotation is always sent as disabled, and dualStreamStop sends the same four keys.
        paramsMap.put("enableAnnotation", false);
        invokeSdk("dualStreamStart", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void dualStreamStop(int callIndex, int sharingClientID, int dualStreamMode) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("callIndex", callIndex);
        paramsMap.put("dualStreamMode", sharingClientID);
        paramsMap.put("dualStreamType", dualStreamMode);
        paramsMap.put("enableAnnotation", false);
        invokeSdk("dualStreamStop", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void customLayout(CustomLayoutInfo customLayoutInfo) {
        // The CustomLayoutInfo object is serialized directly, with no wrapping map.
        invokeSdk("customLayout", JsonUtil.toJson(customLayoutInfo));
    }

    @Override
    public void requestRoster(int start, int requestCount) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("rosterStart", start);
        paramsMap.put("rosterLength", requestCount);
        invokeSdk("requestRoster", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void whiteboardStart(int callIndex) {
        HashMap<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("callIndex", callIndex);
        // whiteboardData always goes out as an empty string when the whiteboard starts.
        paramsMap.put("whiteboardData", "");
        invokeSdk("whiteboardStart", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void whiteboardStop(int callIndex) {
        HashMap<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("callIndex", callIndex);
        invokeSdk("whiteboardStop", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void setContentSupport(boolean contentSupport) {
        HashMap<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("contentSupport", contentSupport);
        invokeSdk("setContentSupport", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void sendDtmf(int callIndex, String remoteUri, String dtmf) {
        HashMap<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("callIndex", callIndex);
        paramsMap.put("uri", remoteUri);
        paramsMap.put("dtmf", dtmf);
        // The SDK function name here is "dialDtmf", not the Java method's name.
        invokeSdk("dialDtmf", JsonUtil.toJson(paramsMap));
    }

    @Override
    public NewStatisticsInfo getStatisticsInfo(){
        HashMap<String, Object> paramsMap = new HashMap<>(2);
        // The response is parsed before the emptiness check. A null or empty response returns
        // null, and any other returns the parsed object.
        String statisticsInfo = invokeSdk("getStatisticsInfo", JsonUtil.toJson(paramsMap));
        L.i("getStatisticsInfo", statisticsInfo);
        NewStatisticsInfo newStatisticsInfo = JsonUtil.fromJson(statisticsInfo, NewStatisticsInfo.class);
        if(!TextUtils.isEmpty(statisticsInfo)){
            return newStatisticsInfo;
        }
        return null;
    }

    @Override
    public void contentShareToApStart(String param) {
        // The param string is passed through unchanged, not wrapped in a map, and is logged after
        // the SDK call returns.
        invokeSdk("contentShareToApStart", param);
        L.i("invokeSdk,contentShareToApStart content=" + param);
    }

    @Override
    public void contentShareToApStop() {
        L.i("invokeSdk,contentShareToApStop");
        invokeSdk("contentShareToApStop", null);
    }

    @Override
    public void contentShareToApUpdateParam(String param) {
        invokeSdk("contentShareToApUpdateParam", param);
    }
    

    /**
     * Built once and shared by every generateCallIndex call. The anonymous TypeToken subclass
     * keeps the Map<String, Integer> type arguments available at runtime for JsonUtil.fromJson.
     */
    private static final Type INTEGER_MAP_TYPE = (new com.google.gson.reflect.TypeToken<Map<String, Integer>>() {
    }).getType();
}
