/*
 * Receives native callbacks as a function name plus one string payload, and turns each into a
 * typed call on a CallSdkObserverWrapImpl built around the listener given to the constructor.
 * onJniMessage finds, by reflection, a public method of this class with that name and a single
 * String parameter, and invokes it with the payload. Each handler passes the payload and a target
 * type to c.a.b_2.a, reads fields from the returned map or holder object, converts strings to
 * numbers, booleans or enum constants, and forwards them to the matching observer method. When
 * c.a.b_2.a returns null, the handler logs it and forwards nothing. Exceptions thrown inside a
 * handler end in onJniMessage's catch, which logs them and returns null.
 */
package module.call.sdk.extend;

import android.log.LogWriter;
import android.utils.g_2;

import api.media.LayoutType;
import api.media.SDKLayoutInfo;
import api.types.CallEventType;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallState;
import api.types.CalleeStateInfo;
import api.types.ContentState;
import api.types.RecordingState;
import api.types.ReportEvent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import module.b.b_2;
import module.call.sdk.CallSdkObserverWrapImpl;

import vulture.module.call.sdk.CallSdkJni;

public class CallSdkObserverWrapExtend implements CallSdkJni.JniListener {
    /**
     * The target of every forwarded callback. It is set once in the constructor and never
     * reassigned.
     */
    private CallSdkObserverWrapImpl mObserver;


    public CallSdkObserverWrapExtend(b_2 listener) {
        mObserver = new CallSdkObserverWrapImpl(listener);
        // mObserver is assigned before this registration, so any callback delivered after
        // registration finds it set.
        bindCallSdk();
    }

    /**
     * Logs every message with its full payload at info level before dispatching. Every handler
     * here returns void, so a successful dispatch also returns null.
     */
    @Override
    public String onJniMessage(String functionName, String in) {
        LogWriter.info("[DX_LOG] CallSdkObserverWrapExtend-> onJniMessage" + ", function:" + functionName
                + " in:" + in);

        // Dispatch the native callback to the public method of the same name
        try {
            // getMethod finds only public methods, including inherited ones, whose parameter list
            // is exactly one String. The name must match exactly, including case and spelling; for
            // example "onIncommingCall" reaches the handler below, while "onIncomingCall" does
            // not. An unknown name makes getMethod throw NoSuchMethodException, which the catch
            // below logs.
            Method action = CallSdkObserverWrapExtend.class.getMethod(functionName, String.class);
            if (action != null) {
                // Exceptions thrown inside the handler, such as a NumberFormatException from
                // Integer.parseInt, arrive wrapped in InvocationTargetException. The catch below
                // logs them, so none propagate back to the caller.
                return (String) action.invoke(this, in);
            } else {
                LogWriter.error("cannot find method: " + functionName);
            }

        } catch (Exception e) {
            LogWriter.error("Reflect function:" + functionName + " failure, exception is:", e);
        }
        return null;
    }

    /**
     * Registers this instance through the static CallSdkJni.setListener. The constructor already
     * calls it.
     */
    public void bindCallSdk() {
        CallSdkJni.setListener(this);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type Map<String, String> at runtime. It
     * is built once and shared by every handler that reads a string map, while the handlers with
     * other value types build their own type on each call.
     */
    private static final Type STRINGMAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    public void onCallMsgSendRequest(String in) {

        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {

            // Only the "message" key is read. If that key is absent, null is forwarded.
            mObserver.onCallMsgSendRequest(args.get("message"));
        } else {
            LogWriter.warn("Can NOT call onCallMsgSendRequest, reason: args is null!");
        }
    }

    public void onCallException(String in) {

        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            // Integer.parseInt needs a decimal string, for example "3" gives 3. A missing
            // "callIndex" key makes this line throw, and the exception is handled in onJniMessage.
            int callIndex = Integer.parseInt(args.get("callIndex").toString());
            String exception = args.get("exception");
            mObserver.onCallException(callIndex, exception);
        } else {
            LogWriter.warn("Can NOT call onCallException, reason: args is null!");
        }
    }

    /**
     * Holder for a call state payload. Its state setter takes the constant's name rather than a
     * CallState value.
     */
    class CallStateChangedInput {
        private int callIndex;

        private CallState state;

        private String remoteURI;

        private String reason;

        private String meetingId;

        private String vcnumber;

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

        public void setState(String state) {
            // CallState.valueOf needs the exact constant name. It throws IllegalArgumentException
            // for an unknown name and NullPointerException for null.
            this.state = CallState.valueOf(state);
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }
    }

    public void onCallStateChanged(String in) {

        CallStateChangedInput args = c.a.b_2.a(in, CallStateChangedInput.class);
        if (args != null) {
            // The observer takes reason before meetingId and remoteURI, which differs from the
            // holder's field order. Keep this argument order when editing.
            mObserver.onCallStateChanged(args.getCallIndex(), args.getState(), args.getReason(),
                    args.getMeetingId(), args.getRemoteURI(), args.getVcnumber());
        } else {
            LogWriter.warn("Can NOT call onCallStateChanged, reason: args is null!");
        }
    }

    /**
     * Holder pairing a call index with the CallInfo of an incoming call.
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

    public void onIncommingCall(String in) {
        IncomingCallInput args = c.a.b_2.a(in, IncomingCallInput.class);
        if (args != null) {
            // getCallInfo() is dereferenced here, so a payload without callInfo throws
            // NullPointerException before anything is forwarded.
            args.getCallInfo().setAppend(args.getCallInfo().getAppend());
            mObserver.onIncommingCall(args.getCallIndex(), args.getCallInfo());
        } else {
            LogWriter.warn("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    /**
     * Same shape as IncomingCallInput, used for conference call payloads.
     */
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

    public void onConfCall(String in) {
        onConfCallInput args = c.a.b_2.a(in, onConfCallInput.class);
        if (args != null) {
            // As in onIncommingCall, a payload without callInfo throws here and nothing is
            // forwarded.
            args.getCallInfo().setAppend(args.getCallInfo().getAppend());
            mObserver.onConfCall(args.getCallIndex(), args.getCallInfo());
        } else {
            LogWriter.warn("Can NOT call onConfCall, reason: args is null!");
        }
    }

    /**
     * Holder for a call replacement. It carries both the new and the old call index, plus the
     * mode, meeting id and remote URI.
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

    public void onCallReplace(String in) {
        onCallReplaceInput args = c.a.b_2.a(in, onCallReplaceInput.class);
        if (args != null) {
            // The new index is passed first and the old index second.
            mObserver.onCallReplace(args.getCallIndex(), args.getOldCallIndex(),
                    args.getCallMode(), args.getMeetingId(), args.getRemoteUri());
        } else {
            LogWriter.warn("Can NOT call onCallReplace, reason: args is null!");
        }

    }

    /**
     * Despite its name, the remoteURI field holds a whole CalleeStateInfo object. That object is
     * passed to the observer as the second argument.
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

    public void onConfereeStateChanged(String in) {
        CalleeStateChangedInput args = c.a.b_2.a(in, CalleeStateChangedInput.class);
        if (args != null) {
            mObserver.onConfereeStateChanged(args.getCallIndex(), args.getRemoteURI());
        } else {
            LogWriter.warn("Can NOT call onConfereeStateChanged, reason: args is null!");
        }
    }

    public void onVideoStreamRequested(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            // Width and height go through Integer.parseInt and the frame rate through
            // Float.parseFloat. For example "1280", "720" and "30" become 1280, 720 and 30.0f. A
            // missing or non-numeric value throws before the observer is called.
            String sourceId = args.get("sourceId");
            int width = Integer.parseInt(args.get("width"));
            int height = Integer.parseInt(args.get("height"));
            float framerate = Float.parseFloat(args.get("framerate"));
            mObserver.onVideoStreamRequested(sourceId, width, height, framerate);
        } else {
            LogWriter.warn("Can NOT call onVideoStreamRequested, reason: args is null!");
        }
    }

    public void onVideoStreamReleased(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            String sourceId = args.get("sourceId");
            mObserver.onVideoStreamReleased(sourceId);
        } else {
            LogWriter.warn("Can NOT call onVideoStreamReleased, reason: args is null!");
        }
    }

    /**
     * Like the other audio stream handlers below, this reads only "sourceId" and forwards it
     * unchanged, or null if the key is absent.
     */
    public void onAudioStreamRequested(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            String sourceId = args.get("sourceId");
            mObserver.onAudioStreamRequested(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamRequested, reason: args is null!");
        }
    }

    public void onAudioStreamReleased(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            String sourceId = args.get("sourceId");
            mObserver.onAudioStreamReleased(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamReleased, reason: args is null!");
        }
    }

    public void onAudioStreamReceived(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            String sourceId = args.get("sourceId");
            mObserver.onAudioStreamReceived(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamReceived, reason: args is null!");
        }
    }

    public void onAudioStreamRemoved(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            String sourceId = args.get("sourceId");
            mObserver.onAudioStreamRemoved(sourceId);
        } else {
            LogWriter.warn("Can NOT call onAudioStreamRemoved, reason: args is null!");
        }
    }

    public void onRecordingStateChanged(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            // RecordingState.valueOf needs an exact constant name in "state". "controlUri" and
            // "reason" are passed through as strings.
            mObserver.onRecordingStateChanged(args.get("controlUri"),
                    RecordingState.valueOf(args.get("state")), args.get("reason"));
        } else {
            LogWriter.warn("Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    public void onCDRReport(String in) {
        // Values in this map are ReportEvent objects rather than strings, so a new TypeToken is
        // built on each call. Only the "reportEvent" entry is forwarded.
        Type type = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();

        Map<String, ReportEvent> args = c.a.b_2.a(in, type);
        if (args != null) {
            mObserver.onCDRReport(args.get("reportEvent"));
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onEventReport(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            // "reportInfo" is passed through as a raw string.
            mObserver.onEventReport(args.get("reportInfo"));
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onActiveSpeakerChanged(String in) {
        // Values are read as Integer. "participantId" is forwarded as that boxed value, which is
        // null when the key is absent.
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();

        Map<String, Integer> args = c.a.b_2.a(in, type);
        if (args != null) {
            mObserver.onActiveSpeakerChanged(args.get("participantId"));
        } else {
            LogWriter.warn("Can NOT call onMuteStatusChange, reason: args is null!");
        }
    }

    /**
     * Holder for a layout payload. Its layoutInfos list is rewritten by base64DecodeLayoutInfos
     * before use.
     */
    class LayoutChangedInput {
        private LayoutType type;

        private boolean layoutIsLandscape;

        private ArrayList<SDKLayoutInfo> layoutInfos;

        private boolean showContent;

        private int participantsCount;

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

        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }

        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

        public int getParticipantsCount() {
            return participantsCount;
        }

        public void setParticipantsCount(int participantsCount) {
            this.participantsCount = participantsCount;
        }
    }

    public void onLayoutChanged(String in) {

        LayoutChangedInput args = c.a.b_2.a(in, LayoutChangedInput.class);
        if (args != null) {

            // The processed list replaces the parsed one before forwarding. The observer therefore
            // always receives a non-null list, empty when the payload had none, and never the
            // parsed value itself.
            args.setLayoutInfos(base64DecodeLayoutInfos(args.getLayoutInfos()));

            mObserver.onLayoutChanged(args.getType(), args.isLayoutIsLandscape(),
                    args.isShowContent(), args.getLayoutInfos(), args.getParticipantsCount());
        } else {
            LogWriter.warn("Can NOT call onLayoutChanged, reason: input is null!");
        }

    }

    public void onHowlingDetected(String in) {
        // Values are read as Boolean, and the "howlingDetected" entry is forwarded as that boxed
        // value.
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();

        Map<String, Boolean> args = c.a.b_2.a(in, type);
        if (args != null) {
            mObserver.onHowlingDetected(args.get("howlingDetected"));
        } else {
            LogWriter.warn("Can NOT call onHowlingDetected, reason: args is null!");
        }
    }

    public void onVideoStatusChange(String in) {
        // Values are read as Integer, and the "videoStatus" entry is forwarded as that boxed
        // value.
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();

        Map<String, Integer> args = c.a.b_2.a(in, type);
        if (args != null) {
            mObserver.onVideoStatusChange(args.get("videoStatus"));
        } else {
            LogWriter.warn("Can NOT call onVideoStatusChange, reason: args is null!");
        }

    }

    /**
     * Holder for a content sharing state. It keeps the content state as a ContentState value
     * together with the resource id, key and REST URL.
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

    public void onContentStateChanged(String in) {

        // The raw payload is logged before parsing, so it appears in the log even when parsing
        // fails.
        LogWriter.info("onContentStateChanged " + in);

        ContentStateChangedInput input = c.a.b_2.a(in, ContentStateChangedInput.class);
        if (input != null) {
            mObserver.onContentStateChanged(input.getCallIndex(), input.getClientId(),
                    input.getContentState(), input.getContentResourceId(), input.getContentKey(),
                    input.getRestUrl());
        } else {
            // Unlike most handlers, a payload that cannot be parsed is logged at info level rather
            // than warn.
            LogWriter.info("onContentStateChanged, in " + in + " can not be parsed");
        }

    }

    public void onUploadFile(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {

            // "uploadFileType" must be a decimal string, for example "2" gives 2.
            // "uploadFileComments" is passed through as-is.
            int uploadFileType = Integer.parseInt(args.get("uploadFileType"));
            String uploadFileComments = args.get("uploadFileComments");
            mObserver.onUploadFile(uploadFileType, uploadFileComments);
        } else {
            LogWriter.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    /**
     * Holder for conference management state. Its boolean fields default to false when the payload
     * leaves them out.
     */
    class ConfMgmtStateChangedInput {

        private int callIndex;

        private String operation;

        public boolean isChairmanMode; // TRUE: Chairman, FALSE: Member

        public int confRole;

        public boolean muteIsDisabled; // TRUE: Mute is disabled, FALSE: Mute is enabled

        public boolean feccIsDisabled; // TRUE: FECC is disabled, FALSE: FECC is enabled

        public boolean contentIsDisabled; // TRUE: Content is disabled, FALSE: content is enabled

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

        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        public void setChairmanMode(boolean isChairmanMode) {
            this.isChairmanMode = isChairmanMode;
        }

        public int getConfRole() {
            return confRole;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }

        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }

    }

    public void onConfMgmtStateChanged(String in) {
        ConfMgmtStateChangedInput args = c.a.b_2.a(in, ConfMgmtStateChangedInput.class);
        if (args != null) {
            // The input is checked for the text "isChairmanMode" anywhere in it, not just as a
            // key. This lets the observer tell an absent flag from a false one. For example,
            // {"callIndex":1} gives modeRole false and isChairmanMode() false, while
            // {"callIndex":1,"isChairmanMode":false} gives modeRole true with the value still
            // false.
            boolean modeRole = in.contains("isChairmanMode");
            mObserver.onConfMgmtStateChanged(args.getCallIndex(), args.getOperation(), modeRole,
                    args.getConfRole(), args.isChairmanMode(), args.isMuteIsDisabled(),
                    args.isFeccIsDisabled(), args.isContentIsDisabled());

        } else {
            LogWriter.warn("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    public void onWhiteboardStateChanged(String in) {

        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);

        if (args != null) {
            // callIndex must be a decimal string. whiteboardData and whiteboardReason are
            // forwarded as raw strings, or null if they are absent.
            int callIndex = Integer.parseInt(args.get("callIndex"));
            String whiteboardData = args.get("whiteboardData");
            String whiteboardReason = args.get("whiteboardReason");
            mObserver.onWhiteboardStateChanged(callIndex, whiteboardData, whiteboardReason);
        } else {
            LogWriter.warn("onContentStateChanged, in " + in + " can not be parsed");
        }

    }

    /**
     * Holder for a call event. It carries the call index, a CallEventType and the event's content
     * as a string.
     */
    public class CallEventReportInput {
        private int callIndex;

        private CallEventType callEventType;

        private String eventContent;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallEventType getCallEventType() {
            return callEventType;
        }

        public void setCallEventType(CallEventType callEventType) {
            this.callEventType = callEventType;
        }

        public String getEventContent() {
            return eventContent;
        }

        public void setEventContent(String eventContent) {
            this.eventContent = eventContent;
        }
    }

    public void onCallEventReport(String in) {
        CallEventReportInput args = c.a.b_2.a(in, CallEventReportInput.class);
        if (args != null) {
            mObserver.onCallEventReport(args.getCallIndex(), args.getCallEventType(),
                    args.getEventContent());
        } else {
            LogWriter.warn("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onRecordStatusNotification(String in) {
        Map<String, String> args = c.a.b_2.a(in,
                STRINGMAP_TYPE);
        if (args != null) {
            // Parse errors are caught here and logged together with the input, so they never reach
            // onJniMessage's catch. Boolean.parseBoolean returns true only for "true" in any
            // letter case, so a missing "isStart" counts as false. For example,
            // {"callIndex":"2","isStart":"TRUE","uri":"u"} forwards 2, true and "u".
            try {
                int callIndex = Integer.parseInt(args.get("callIndex"));
                boolean isRecord = Boolean.parseBoolean(args.get("isStart"));
                String url = args.get("uri");
                mObserver.onRecordStatusNotification(callIndex, isRecord, url);
            } catch (Exception e) {
                LogWriter.error("onRecordStatusNotification failure, in:" + in + ", exception is:", e);
            }

        } else {
            LogWriter.warn("Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }

    /**
     * Decodes the remote names of the layout infos; a null or empty list yields a new empty list.
     */
    private ArrayList<SDKLayoutInfo> base64DecodeLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        // Returning a new list for null or empty input means callers never receive null.
        if (layoutInfos == null || layoutInfos.isEmpty()) {
            return new ArrayList<>();
        }

        for (SDKLayoutInfo item : layoutInfos) {
            // Each item's remote name is replaced in place by the result of g_2.a with an empty
            // string as the second argument. The same list object is then returned, so the
            // caller's list and its items are changed.
            item.setRemoteName(g_2.a(item.getRemoteName(), ""));
        }
        return layoutInfos;
    }

}
