/*
 * Receives callbacks from native code through CallSdkJni and forwards them to a
 * CallSdkObserverWrapImpl. The constructor creates that impl and then registers this object as the
 * listener. After that, each onJniMessage call names a public handler of this class, which is
 * found by reflection and invoked with the raw argument string. Each handler passes that string,
 * together with a target type, to a.a.b_2.a. When the result is non-null, the handler reads fields
 * by key or getter, converts numbers and enum names, and calls the matching impl method; a null
 * result is only logged. The nested Input classes are the typed targets for multi-field arguments.
 */
package com.valvirex.dragoon.module.call.sdk.extend;

import android.log.LogWriter;

import com.valvirex.android.b.a.b_2;
import com.valvirex.dragoon.api.media.LayoutType;
import com.valvirex.dragoon.api.media.SDKLayoutInfo;
import com.valvirex.dragoon.api.types.CallInfo;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.CallState;
import com.valvirex.dragoon.api.types.CalleeStateInfo;
import com.valvirex.dragoon.api.types.ContentState;
import com.valvirex.dragoon.api.types.RecordingState;
import com.valvirex.dragoon.api.types.ReportEvent;
import com.valvirex.dragoon.module.call.sdk.CallSdkObserverWrapImpl;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

/**
 * the extend of CallSdkObserverWrap
 *
 */
public class CallSdkObserverWrapExtend implements CallSdkJni.JniListener {

    /**
     * Gson's TypeToken keeps the type arguments of Map<String, String>, which a plain Class object
     * cannot carry. It is built once and shared by the handlers whose values are all strings.
     */
    private static final Type STRINGMAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Target of every forwarded callback; it is assigned once, in the constructor.
     */
    private CallSdkObserverWrapImpl sdk;

    /**
     * sdk is set before bindCallSdk runs, so a callback delivered as soon as the listener is
     * registered already finds a target.
     */
    public CallSdkObserverWrapExtend(b_2 listener) {
        sdk = new CallSdkObserverWrapImpl(listener);
        this.bindCallSdk();
    }

    /**
     * do onCall from c++.
     */
    @Override
    public String onJniMessage(String function, String in) {
        // The function name and the full argument string are logged on every native call, before
        // lookup.
        LogWriter.info("[DX_LOG] CallSdkObserverWrapExtend-> onJniMessage, function:" + function + " in:" + in);
        try {
            // getMethod finds only public methods whose single parameter is a String. For an
            // unknown name it throws NoSuchMethodException, which the catch below logs before null
            // is returned.
            Method method = CallSdkObserverWrapExtend.class.getMethod(function, new Class<?>[] {String.class});
            if (null != method) {
                // Every handler in this class is void, so invoke yields null and the native side
                // receives null. For example, function "onVideoStreamReleased" runs
                // onVideoStreamReleased(in) and then returns null. Exceptions a handler throws,
                // such as NumberFormatException from a bad number, arrive wrapped in
                // InvocationTargetException and end in the catch below.
                return (String) method.invoke(this, in);
            } else {
                LogWriter.error("cannot find method: " + function);
            }
        } catch (Exception e) {
            // Lookup failures and handler failures both land here; neither is rethrown, so native
            // code sees only a null reply.
            LogWriter.error("Reflect function:" + function + " failure, exception is:", e);
        }
        return null;
    }

    /**
     * Hands this object to CallSdkJni as its listener, which is how native callbacks reach
     * onJniMessage.
     */
    public void bindCallSdk() {
        CallSdkJni.setListener(this);
    }


    /**
     * Only the "message" entry is forwarded and other keys are ignored; a missing key passes null
     * on.
     */
    public void onCallMsgSendRequest(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);

        if (null != map) {
            sdk.onCallMsgSendRequest(map.get("message"));
        } else {
            LogWriter.warn("Can NOT call onCallMsgSendRequest, reason: args is null!");
        }
    }

    public void onCallException(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            // A missing "callIndex" makes toString throw NullPointerException, and a non-digit
            // value throws NumberFormatException. Either one propagates to onJniMessage, so sdk is
            // not called; for example, "3" becomes 3.
            int callIndex = Integer.parseInt(map.get("callIndex").toString());
            String exception = map.get("exception");
            sdk.onCallException(callIndex, exception);
        } else {
            LogWriter.warn("Can NOT call onCallException, reason: args is null!");
        }
    }

    public void onCallStateChanged(String args) {
        // Five fields arrive here, so they are read through CallStateChangedInput instead of a
        // string map; its setState turns a state name into a CallState.
        CallStateChangedInput input = a.a.b_2.a(args, CallStateChangedInput.class);
        if (null != input) {
            sdk.onCallStateChanged(input.getCallIndex(), input.getState(), input.getReason(), input.getMeetingId(),
                    input.getRemoteURI());

        } else {
            LogWriter.warn("Can NOT call onCallStateChanged, reason: args is null!");
        }
    }

    public void onIncommingCall(String args) {
        IncomingCallInput input = a.a.b_2.a(args, IncomingCallInput.class);
        if (null != input) {
            // Index and CallInfo are passed through unchanged; nested CallInfo data comes from the
            // typed holder, not from a string map.
            sdk.onIncommingCall(input.getCallIndex(), input.getCallInfo());
        } else {
            LogWriter.warn("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onConfCall(String args) {
        onConfCallInput input = a.a.b_2.a(args, onConfCallInput.class);
        if (null != input) {
            sdk.onConfCall(input.getCallIndex(), input.getCallInfo());
        } else {
            LogWriter.warn("Can NOT call onConfCall, reason: args is null!");
        }
    }

    public void onCallReplace(String args) {
        onCallReplaceInput input = a.a.b_2.a(args, onCallReplaceInput.class);
        if (null != input) {
            // Arguments go to sdk in this order: new index, old index, mode, meeting id, remote
            // URI.
            sdk.onCallReplace(input.getCallIndex(), input.getOldCallIndex(), input.getCallMode(), input.getMeetingId(),
                    input.getRemoteUri());
        } else {
            LogWriter.warn("Can NOT call onCallReplace, reason: args is null!");
        }
    }

    public void onConfereeStateChanged(String args) {
        CalleeStateChangedInput input = a.a.b_2.a(args, CalleeStateChangedInput.class);
        if (null != input) {
            // The holder's remoteURI field is a CalleeStateInfo object, not a string, and it is
            // forwarded as the second argument.
            sdk.onConfereeStateChanged(input.getCallIndex(), input.getRemoteURI());
        } else {
            LogWriter.warn("Can NOT call onConfereeStateChanged, reason: args is null!");
        }
    }

    public void onVideoStreamRequested(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            String sourceId = map.get("sourceId");
            // Width and height are parsed as decimal ints and framerate as a float. For example,
            // "1280", "720" and "29.97" become 1280, 720 and 29.97f; a missing or malformed value
            // throws before sdk is called.
            int width = Integer.parseInt(map.get("width"));
            int height = Integer.parseInt(map.get("height"));
            float framerate = Float.parseFloat(map.get("framerate"));
            sdk.onVideoStreamRequested(sourceId, width, height, framerate);
        } else {
            LogWriter.warn("Can NOT call onVideoStreamRequested, reason: args is null!");
        }
    }

    public void onVideoStreamReleased(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            // This handler and the three audio handlers below read only "sourceId". A missing key
            // is forwarded as null rather than rejected.
            String sourceId = map.get("sourceId");
            sdk.onVideoStreamReleased(sourceId);
        } else {
            LogWriter.warn("Can NOT call onVideoStreamReleased, reason: args is null!");
        }
    }

    public void onAudioStreamRequested(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            String sourceId = map.get("sourceId");
            sdk.onAudioStreamRequested(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamRequested, reason: args is null!");
        }
    }

    public void onAudioStreamReleased(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            String sourceId = map.get("sourceId");
            sdk.onAudioStreamReleased(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamReleased, reason: args is null!");
        }
    }

    public void onAudioStreamReceived(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            String sourceId = map.get("sourceId");
            sdk.onAudioStreamReceived(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamReceived, reason: args is null!");
        }
    }

    public void onAudioStreamRemoved(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            String sourceId = map.get("sourceId");
            sdk.onAudioStreamRemoved(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamRemoved, reason: args is null!");
        }
    }

    public void onRecordingStateChanged(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            // RecordingState.valueOf needs the exact constant name. An unknown name throws
            // IllegalArgumentException and a missing "state" throws NullPointerException, so in
            // either case no call reaches sdk.
            sdk.onRecordingStateChanged(map.get("controlUri"), RecordingState.valueOf(map.get("state")),
                    map.get("reason"));
        } else {
            LogWriter.warn("Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    public void onCDRReport(String args) {
        // A fresh TypeToken is built on each call because the values here are ReportEvent objects
        // rather than strings, so STRINGMAP_TYPE does not fit.
        Type type = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        Map<String, ReportEvent> map = a.a.b_2.a(args, type);

        if (null != map) {
            sdk.onCDRReport((ReportEvent)map.get("reportEvent"));
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onEventReport(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);
        if (null != map) {
            // "reportInfo" is forwarded as the raw string, with no further parsing here.
            sdk.onEventReport(map.get("reportInfo"));
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }


    }

    public void onActiveSpeakerChanged(String args) {
        // The values in this map are typed Integer, so "participantId" is handed on without any
        // string parsing; a missing key yields null.
        Type maptype = new TypeToken<Map<String, Integer>>() {
        }.getType();
        Map<String, Integer> map = a.a.b_2.a(args, maptype);

        if (null != map) {
            sdk.onActiveSpeakerChanged((Integer) map.get("participantId"));
        } else {
            LogWriter.warn("Can NOT call onMuteStatusChange, reason: args is null!");
        }
    }

    public void onLayoutChanged(String args) {
        // The raw arguments are logged at warn level on every call, before parsing, so a failed
        // parse still leaves the input in the log.
        LogWriter.warn("myonLayoutChanged = " + args);
        LayoutChangedInput input = a.a.b_2.a(args, LayoutChangedInput.class);
        if (null != input) {
            // Arguments go to sdk in this order: layout type, landscape flag, show-content flag,
            // then the SDKLayoutInfo list.
            sdk.onLayoutChanged(input.getType(), input.isLayoutIsLandscape(),
                    input.isShowContent(), input.getLayoutInfos());
        } else {
            LogWriter.warn("Can NOT call onLayoutChanged, reason: input is null!");
        }
    }

    public void onHowlingDetected(String args) {
        // The map is typed with Boolean values, so "howlingDetected" is handed on as the Boolean
        // read from the map.
        Type maptype = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        Map<String, Boolean> map = a.a.b_2.a(args, maptype);

        if (null != map) {
            sdk.onHowlingDetected(map.get("howlingDetected"));
        } else {
            LogWriter.warn("Can NOT call onHowlingDetected, reason: args is null!");
        }
    }

    public void onVideoStatusChange(String args) {
        // The map is typed with Integer values, so "videoStatus" is handed on with no parsing.
        Type maptype = new TypeToken<Map<String, Integer>>() {
        }.getType();
        Map<String, Integer> map = a.a.b_2.a(args, maptype);

        if (null != map) {
            sdk.onVideoStatusChange(map.get("videoStatus"));
        } else {
            LogWriter.warn("Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }

    public void onContentStateChanged(String args) {
        // Input is logged at info level first, and a null parse result is also reported at info
        // rather than warn.
        LogWriter.info("onContentStateChanged" + " " + args);
        ContentStateChangedInput input = a.a.b_2.a(args, ContentStateChangedInput.class);
        if (null != input) {
            sdk.onContentStateChanged(input.getCallIndex(), input.getClientId(), input.getContentState(),
                    input.getContentResourceId(), input.getContentKey(), input.getRestUrl());
        } else {
            LogWriter.info("onContentStateChanged, in " + args + " can not be parsed");
        }
    }

    public void onUploadFile(String args) {
        Map<String, String> map = a.a.b_2.a(args, STRINGMAP_TYPE);

        if (null != map) {
            // "uploadFileType" must be a decimal int, so "2" becomes 2; anything else throws, and
            // the exception surfaces in onJniMessage.
            int uploadFileType = Integer.parseInt(map.get("uploadFileType"));
            String uploadFileComments = map.get("uploadFileComments");
            sdk.onUploadFile(uploadFileType, uploadFileComments);
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onConfMgmtStateChanged(String args) {
        onConfMgmtStateChangedInput input = a.a.b_2.a(args, onConfMgmtStateChangedInput.class);
        if (null != input) {
            sdk.onConfMgmtStateChanged(input.getCallIndex(), input.getOperation());
        } else {
            LogWriter.warn("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    /**
     * Typed target for onConfMgmtStateChanged: a call index plus an operation string forwarded as
     * is.
     */
    class onConfMgmtStateChangedInput {
        private int callIndex;
        private String operation;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }
    }

    /**
     * Typed target for onConfereeStateChanged, pairing a call index with a CalleeStateInfo stored
     * under the name remoteURI.
     */
    class CalleeStateChangedInput {

        private int callIndex;
        private CalleeStateInfo remoteURI;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CalleeStateInfo getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(CalleeStateInfo remoteURI) {
            this.remoteURI = remoteURI;
        }

    }

    class CallStateChangedInput {

        private int callIndex;
        private CallState state;
        private String reason;
        private String meetingId;
        private String remoteURI;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public CallState getState() {
            return state;
        }

        /**
         * Takes a name rather than a CallState. CallState.valueOf rejects any name that is not an
         * exact constant with IllegalArgumentException, and rejects null with
         * NullPointerException.
         */
        public void setState(String stateName) {
            this.state = CallState.valueOf(stateName);
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }


    }

    /**
     * Typed target for onIncommingCall; its shape matches onConfCallInput, but each handler names
     * its own class.
     */
    class IncomingCallInput {

        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    class onConfCallInput {

        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    /**
     * Typed target for onCallReplace, carrying both the current and the previous call index
     * alongside the mode, meeting id and remote URI.
     */
    class onCallReplaceInput {

        private int callIndex;
        private int oldCallIndex;
        private CallMode callMode;
        private String meetingId;
        private String remoteUri;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getOldCallIndex() {
            return oldCallIndex;
        }

        public void setOldCallIndex(int oldCallIndex) {
            this.oldCallIndex = oldCallIndex;
        }

        public CallMode getCallMode() {
            return callMode;
        }

        public void setCallMode(CallMode callMode) {
            this.callMode = callMode;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getRemoteUri() {
            return remoteUri;
        }

        public void setRemoteUri(String remoteUri) {
            this.remoteUri = remoteUri;
        }

    }

    /**
     * Typed target for onContentStateChanged. Its six fields are forwarded in declaration order,
     * and toString prints all of them.
     */
    class ContentStateChangedInput {

        private int callIndex;

        private int clientId;

        private ContentState contentState;

        private String contentResourceId;

        private String contentKey;

        private String restUrl;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public ContentState getContentState() {
            return contentState;
        }

        public void setContentState(ContentState contentState) {
            this.contentState = contentState;
        }

        public String getContentResourceId() {
            return contentResourceId;
        }

        public void setContentResourceId(String contentResourceId) {
            this.contentResourceId = contentResourceId;
        }

        public String getContentKey() {
            return contentKey;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public String getRestUrl() {
            return restUrl;
        }

        public void setRestUrl(String restUrl) {
            this.restUrl = restUrl;
        }

        @Override
        public String toString() {
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId
                    + ", contentState=" + contentState + ", contentResourceId=" + contentResourceId
                    + ", contentKey=" + contentKey + ", restUrl=" + restUrl + "]";
        }


    }

    /**
     * Typed target for onLayoutChanged. Each field is declared next to its own accessors, and all
     * four getters feed the sdk call.
     */
    class LayoutChangedInput {

        private LayoutType type;

        private boolean layoutIsLandscape;

        public LayoutType getType() {
            return type;
        }

        public void setType(LayoutType type) {
            this.type = type;
        }

        public boolean isLayoutIsLandscape() {
            return layoutIsLandscape;
        }

        public void setLayoutIsLandscape(boolean layoutIsLandscape) {
            this.layoutIsLandscape = layoutIsLandscape;
        }

        private ArrayList<SDKLayoutInfo> layoutInfos;

        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }

        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        private boolean showContent;

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

    }


}
