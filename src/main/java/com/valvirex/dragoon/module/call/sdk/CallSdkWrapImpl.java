/*
 * Implements ICallSdkWrap by turning each request into one native call. Most methods put their
 * arguments into a HashMap under fixed key names and pass the map through b_2.a. They hand the
 * resulting string and a function name to invokeSdk, which may log them and then forwards both to
 * CallSdkJni.invokeSdk. Several argument-less methods pass null as the input instead. Of the
 * invokeSdk callers, only getStatistics and prepareCall use the native return value, reading it
 * back through b_2.a with a Gson type. takePictureBySourceId skips invokeSdk and calls CallSdkJni
 * directly, and the class keeps no mutable state between calls.
 */
package com.valvirex.dragoon.module.call.sdk;

import a.a.b_2;

import android.log.LogWriter;

import com.valvirex.android.a.b.a_2;
import com.valvirex.dragoon.api.media.LayoutMode;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.FECCCommand;
import com.valvirex.dragoon.api.types.MediaType;
import com.valvirex.dragoon.api.types.PeerType;
import com.valvirex.dragoon.api.types.VideoStreamRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class CallSdkWrapImpl implements ICallSdkWrap {
    /**
     * Gson type for a String-to-Integer map, built once and reused by prepareCall to read the
     * callIndex entry from the native reply.
     */
    private static final Type INTEGER_MAP_TYPE = new TypeToken<Map<String, Integer>>() {
    }.getType();

    /**
     * Protected, so instances come only from this package or from subclasses.
     */
    protected CallSdkWrapImpl() {

    }

    public void notifyCallMsgReceived(String msg) {
        // The message is not parsed or checked here; it is placed whole under the key "message".
        Map<String, Object> params = new HashMap<>();
        params.put("message", msg);
        invokeSdk("notifyCallMsgReceived", b_2.a(params));
    }

    @Override
    public void notifyCallMsgSendFailed() {
        // Null input means no parameters reach the native side, and invokeSdk also skips logging
        // for null input.
        invokeSdk("notifyCallMsgSendFailed", null);
    }

    @Override
    public void notifyNetworkChanged(a_2 networkInfo) {
        // A null network info returns at once and makes no native call.
        if (networkInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Null address and key are replaced by empty strings, so "address" and "networkKey" are
        // always present in the map.
        if (networkInfo.b() == null) {
            params.put("address", "");
        } else {
            params.put("address", networkInfo.b());
        }

        // The code defaults networkType to 0 and changes it only for WIFI (1) or for MOBILE with
        // one of four classes. For example, MOBILE with CLASS_4G gives 5, and MOBILE with any
        // other class stays 0.
        int networkType = 0;
        a_2.b_2 connectionType = networkInfo.a();
        if (connectionType == a_2.b_2.WIFI) {
            networkType = 1;
        } else if (connectionType == a_2.b_2.MOBILE) {
            if (networkInfo.g() == a_2.a_3.CLASS_3G) {
                networkType = 2;
            } else if (networkInfo.g() == a_2.a_3.CLASS_2G) {
                networkType = 4;
            } else if (networkInfo.g() == a_2.a_3.CLASS_4G) {
                networkType = 5;
            } else if (networkInfo.g() == a_2.a_3.CLASS_3G_CHINA_MOBILE) {
                networkType = 7;
            }
        }
        if (!params.containsKey("networkType")) {
            params.put("networkType", networkType);
        }
        if (networkInfo.c() == null) {
            params.put("networkKey", "");
        } else {
            params.put("networkKey", networkInfo.c());
        }

        invokeSdk("notifyNetworkChanged", b_2.a(params));
    }

    @Override
    public void setConfig(String json) {
        Map<String, Object> param = new HashMap<>();
        // The json argument is placed as one value under "config"; it is not parsed or merged
        // here.
        param.put("config", json);
        invokeSdk("setConfig", b_2.a(param));
    }

    @Override
    public void makeCall(int callIndex, String uri, PeerType peerType, Boolean noCallControl, CallMode
            callmode, String tel, String nemoName, String nemoSid) {
        Map<String, Object> params = new HashMap<>();

        params.put("uri", uri);
        params.put("callIndex", callIndex);
        // peerType must be non-null because name() is called on it, while callmode is put as the
        // enum object itself. upgradeCall, by contrast, sends the mode's name() string.
        params.put("peertype", peerType.name());
        params.put("nocallcontrol", noCallControl);
        params.put("callmode", callmode);
        params.put("tel", tel);

        // When nemoName is given, it is wrapped as caller_number in its own map, and the b_2.a
        // result of that map becomes the "append" value. Otherwise "append" is an empty string, so
        // the key is always present.
        String appendString = null;
        Map<String, Object> append = new HashMap<>();
        if (nemoName != null) {
            append.put("caller_number", nemoName);
            appendString = b_2.a(append);
        }

        if (appendString != null) {
            params.put("append", appendString);
        } else {
            params.put("append", "");
        }

        // nemoSid is sent under the key "localType".
        params.put("localType", nemoSid);
        invokeSdk("makeCall", b_2.a(params));
    }

    @Override
    public void holdCall() {
        invokeSdk("holdCall", null);
    }

    @Override
    public void resumeCall() {
        invokeSdk("resumeCall", null);
    }

    @Override
    public void dropCall(int callIndex, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("callIndex", callIndex);
        invokeSdk("dropCall", b_2.a(params));
    }

    @Override
    public void upgradeCall(CallMode mode) {
        Map<String, Object> param = new HashMap<>();
        // mode must be non-null, since name() is called; the enum's name string is what gets sent.
        param.put("callmode", mode.name());
        invokeSdk("upgradeCall", b_2.a(param));
    }

    //直接调用JNI接口：invokeSdk
    private String invokeSdk(final String funcName, final String jsonInput) {
        // Logging is skipped for null input and for any input that contains the substring crypto
        // anywhere, whether in a key or a value. The native call below happens in every case.
        if (jsonInput != null && jsonInput.indexOf("crypto") < 0) {//sdk的crypto日志不打印
            LogWriter.info(String.format("CallSdkWrapImpl->invokeSdk, function:%s, in:%s", funcName, jsonInput));
        }
        // Returns the native result unchanged, and most callers discard it.
        return CallSdkJni.invokeSdk(funcName, jsonInput);
    }

    @Override
    public void shutdownSdk() {
        invokeSdk("shutdownSdk", null);
    }

    @Override
    public void startRecording(int callIndex, String remoteUri) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("remoteUri", remoteUri);
        // The native function name is requestStartRecording rather than this method's name.
        invokeSdk("requestStartRecording", b_2.a(param));
    }

    @Override
    public void stopRecording(int callIndex, String recordId) {

        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        // A null recordId is sent as the string "-1" under the key remoteUri, so that key is
        // always present.
        if (recordId == null) {
            param.put("remoteUri", "-1");
        } else {
            param.put("remoteUri", recordId);
        }
        invokeSdk("requestStopRecording", b_2.a(param));
    }

    @Override
    public void addOtherCallee(int callIndex, ArrayList<String> remoteUris) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        // A null list becomes the string "-1", so urilist holds either the list or that string.
        if (remoteUris == null) {
            param.put("urilist", "-1");
        } else {
            param.put("urilist", remoteUris);
        }
        invokeSdk("addOtherCallee", b_2.a(param));
    }

    @Override
    public void cancelAddCallee(int callIndex, ArrayList<String> remoteUris) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        // Same null handling as addOtherCallee: a null list is sent as "-1".
        if (remoteUris == null) {
            param.put("urilist", "-1");
        } else {
            param.put("urilist", remoteUris);
        }
        invokeSdk("cancelAddCallee", b_2.a(param));
    }

    @Override
    public Map<String, Object> getStatistics() {
        // A null native reply yields null. Otherwise the reply is converted by b_2.a using a Gson
        // type token that is built anew on each call.
        String str = invokeSdk("getStatistics", null);
        if (str != null) {
            String temp = str;
            return (Map<String, Object>) b_2.a(temp, new TypeToken<Map<String, Object>>() {
            }.getType());
        }

        return null;
    }

    @Override
    public void enableLipSync(boolean enabled) {
        Map<String, Object> param = new HashMap<>();
        param.put("enabled", enabled);
        invokeSdk("enableLipSync", b_2.a(param));
    }

    @Override
    public void setAudioConfig(String name, int value) {
        Map<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("value", value);
        invokeSdk("setAudioConfig", b_2.a(param));
    }

    @Override
    public void enableMpDump(boolean start) {
        Map<String, Object> param = new HashMap<>();
        param.put("enabled", start);
        invokeSdk("enableMpDump", b_2.a(param));
    }

    @Override
    public void enableDBA(boolean enabled) {
        Map<String, Object> param = new HashMap<>();
        param.put("enabled", enabled);
        invokeSdk("enableDBA", b_2.a(param));
    }

    @Override
    public int prepareCall() {
        String output = invokeSdk("prepareCall", null);
        // The native reply is read with INTEGER_MAP_TYPE, and its callIndex entry is unboxed to
        // the returned int.
        return ((Map<String, Integer>) b_2.a(output, INTEGER_MAP_TYPE)).get("callIndex");
    }

    @Override
    public void answerCall(int callIndex, String uri, PeerType peertype, Boolean
            nocallcontrol, CallMode callmode, Boolean isReplace) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("uri", uri);
        // peertype must be non-null because of name(), whereas callmode is put as the enum object
        // and isReplace is put as given.
        param.put("peertype", peertype.name());
        param.put("nocallcontrol", nocallcontrol);
        param.put("callmode", callmode);
        param.put("isReplace", isReplace);
        invokeSdk("answerCall", b_2.a(param));
    }

    @Override
    public void requestVideoStreams(ArrayList<VideoStreamRequest> request) {
        Map<String, Object> param = new HashMap<>();
        param.put("videoStreamRequests", request);
        invokeSdk("requestVideoStreams", b_2.a(param));
    }

    @Override
    public void mute(int callIndex, MediaType mediaType, boolean mute) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        // mediaType is put as the enum object, and the flag travels under the key isMute.
        param.put("mediaType", mediaType);
        param.put("isMute", mute);
        invokeSdk("mute", b_2.a(param));
    }


    @Override
    public void Buzzer(int callIndex, boolean play, String filePath) {
        Map<String, Object> param = new HashMap<>();
        // Only filePath is put in the map, and play chooses between the startPlaySound and
        // stopPlaySound native functions, which get the same input.
        param.put("filePath", filePath);
        if (play) {
            invokeSdk("startPlaySound", b_2.a(param));
        } else {
            invokeSdk("stopPlaySound", b_2.a(param));
        }
    }


    @Override
    public void callEventType(int callIndex, boolean isOtherEvent, String description, String targetId, String
            eventType, String jsonData) {
        Map<String, Object> param = new HashMap<>();
        // The native function is callEventNotify. targetId travels as remoteUri, eventType as
        // callEventType and jsonData as content.
        param.put("callIndex", callIndex);
        param.put("remoteUri", targetId);
        param.put("callEventType", eventType);
        param.put("content", jsonData);
        invokeSdk("callEventNotify", b_2.a(param));

    }

    @Override
    public void changeCallMode(int callIndex, CallMode callMode) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("callmode", callMode);
        invokeSdk("changeCallMode", b_2.a(param));
    }

    @Override
    public void enableAEC(boolean enabled) {
        Map<String, Object> param = new HashMap<>();
        param.put("enabled", enabled);
        // The native function name is enableAudioAEC, which differs from this method's name.
        invokeSdk("enableAudioAEC", b_2.a(param));
    }

    @Override
    public void setAudioEvent(String event) {
        Map<String, Object> param = new HashMap<>();
        param.put("audioEvent", event);
        invokeSdk("setAudioEvent", b_2.a(param));
    }

    @Override
    public void setAudioFeature(int feature) {
        Map<String, Object> param = new HashMap<>();
        param.put("audioFeature", feature);
        invokeSdk("setAudioFeature", b_2.a(param));
    }

    @Override
    public void setLayoutConfig(LayoutMode mode) {
        Map<String, Object> param = new HashMap<>();
        param.put("layoutMode", mode);
        invokeSdk("setLayoutConfig", b_2.a(param));
    }

    @Override
    public void setLayoutForceTarget(int id) {
        Map<String, Object> param = new HashMap<>();
        param.put("participantId", id);
        invokeSdk("setLayoutForceTarget", b_2.a(param));
    }

    @Override
    public void setLayoutOffset(int offset) {
        Map<String, Object> param = new HashMap<>();
        param.put("layoutOffset", offset);
        invokeSdk("setLayoutOffset", b_2.a(param));
    }

    @Override
    public void requestLayoutInfo() {
        invokeSdk("requestLayoutInfo", null);
    }

    @Override
    public void setContentMode(boolean isThumbline) {
        Map<String, Object> param = new HashMap<>();
        // The key string is spelled isTnumbnail; changing that spelling changes the key the native
        // side receives.
        param.put("isTnumbnail", isThumbline);
        invokeSdk("setContentMode", b_2.a(param));
    }

    @Override
    public void enableHowlingDetect(boolean enabled) {
        Map<String, Object> param = new HashMap<>();
        param.put("enabled", enabled);
        invokeSdk("enableHowlingDetect", b_2.a(param));
    }

    @Override
    public void farEndHardwareControl(int id, FECCCommand command, int stepSize) {
        Map<String, Object> param = new HashMap<>();
        // id is sent as participantId and stepSize under the key angle.
        param.put("participantId", id);
        param.put("command", command);
        param.put("angle", stepSize);
        invokeSdk("farEndHardwareControl", b_2.a(param));
    }

    @Override
    public byte[] takePictureBySourceId(String sourceId) {
        // Calls the native layer directly, so nothing is logged, and returns its bytes unchanged.
        return CallSdkJni.takePictureBySourceId(sourceId);
    }

    @Override
    public void notifyCDRResult(boolean success, int callIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSuccess", success);
        // callIndex is sent under the key id.
        params.put("id", callIndex);
        invokeSdk("notifyCDRResult", b_2.a(params));
    }


    @Override
    public void saveDump() {
        // Unlike the other argument-less methods, an empty map is passed through b_2.a, so
        // invokeSdk receives a non-null input and may log it.
        Map<String, Object> params = new HashMap<>();
        String str = b_2.a(params);
        invokeSdk("saveDump", str);
    }
}
