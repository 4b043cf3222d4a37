/*
 * Adapts call-SDK observer callbacks into Android Messages routed between app modules. Each
 * callback packs its arguments into a pooled Message, putting a numeric code in what and the
 * payload in obj or the data Bundle. It then hands the Message to the container's a(from, to,
 * message) with CALL_MODULE as the sender. When one event goes to several modules, the extra
 * recipients get Message.obtain(msg) copies, so each receiver has its own Message. The only state
 * kept is the container reference.
 */
package module.call.sdk;

import android.log.LogWriter;
import android.os.Bundle;
import android.os.Message;
import android.utils.h;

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

import java.util.ArrayList;

import module.b.b_2;
import module.b.c_2;

/**
 * 说明：CallSdkObserverWrapImpl
 */

public class CallSdkObserverWrapImpl implements ICallSdkObserverWrap {

    /**
     * The routing container; every callback in this class sends through it with CALL_MODULE as the
     * first argument.
     */
    private b_2 mModuleContainer;

    public CallSdkObserverWrapImpl(b_2 moduleContainer) {
        mModuleContainer = moduleContainer;
    }

    /**
     * final onCallMsgSendRequest
     */
    @Override
    public final void onCallMsgSendRequest(String message) {

        LogWriter.info("onCallMsgSendRequest" + ", message:" + message);

        // Message.obtain takes a Message from the global pool; the raw string travels in obj
        // rather than in the Bundle.
        Message msg = Message.obtain();
        msg.what = 1005;
        msg.obj = message;
        mModuleContainer.a(c_2.CALL_MODULE, c_2.PUSH_MODULE, msg);
    }

    /**
     * final onCallException
     */
    // ICallSdkObserverWrap
    @Override
    public final void onCallException(int callIndex, String exception) {

        LogWriter.warn("onCallException" + ", exception:" + exception);

        Message msg = Message.obtain();

        msg.what = 3021;

        // Message.getData creates an empty Bundle when none exists, so these puts land in the
        // message's own data.
        msg.getData().putString("exception", exception);

        msg.getData().putInt("callIndex", callIndex);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * final onCallStateChanged
     */
    //  ICallSdkObserverWrap
    @Override
    public final void onCallStateChanged(int callIndex, CallState state, String reason, String meetingId, String remoteURI, String vcnumber) {

        // state.name() is called directly, so state must be non-null here; vcnumber is sent but
        // not logged.
        LogWriter.info(String.format("onCallStateChanged"
                + ", state:%s"
                + ", reason:%s"
                + ", meetingId:%s"
                + ", remoteURI:%s", state.name(), reason, meetingId, remoteURI));

        Message msg = Message.obtain();

        msg.what = 3003;

        // The Bundle is fetched once and filled before any copies are made, so every copy below
        // carries all six entries.
        Bundle data = msg.getData();

        data.putString("meetingId", meetingId);

        data.putString("uri", remoteURI);

        data.putInt("callIndex", callIndex);

        data.putString("reason", reason);

        data.putSerializable("state", state);

        data.putString("vcnumber", vcnumber);

        // The original msg is never dispatched; each of the five modules (audio, call, push,
        // business, floating window) gets its own Message.obtain(msg) copy with the same what, obj
        // and a copied Bundle.
        mModuleContainer.a(c_2.CALL_MODULE, c_2.AUDIO_MODULE, Message.obtain(msg));
        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, Message.obtain(msg));
        mModuleContainer.a(c_2.CALL_MODULE, c_2.PUSH_MODULE, Message.obtain(msg));
        mModuleContainer.a(c_2.CALL_MODULE, c_2.BUSINESS_MODULE, Message.obtain(msg));
        mModuleContainer.a(c_2.CALL_MODULE, c_2.FLOATING_WINDOW_MODULE, Message.obtain(msg));
    }

    /**
     * final onIncommingCall
     */
    // ICallSdkObserverWrap
    @Override
    public final void onIncommingCall(int callIndex, CallInfo callInfo) {

        Message msg = Message.obtain();

        msg.what = 3002;

        // CallInfo goes into the Bundle as a Serializable, so receivers read it with
        // getSerializable("callInfo").
        msg.getData().putSerializable("callInfo", callInfo);

        msg.getData().putInt("callIndex", callIndex);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * final onConfCall
     */
    @Override
    public final void onConfCall(int callIndex, CallInfo callInfo) {

        Message msg = Message.obtain();

        msg.what = 3036;

        msg.getData().putSerializable("callInfo", callInfo);

        msg.getData().putInt("callIndex", callIndex);

        // Differs from onIncommingCall only in code 3036 and this flag, which is always true here.
        msg.getData().putBoolean("isSvcOrHard", true);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * final onConfereeStateChanged
     */
    //ICallSdkObserverWrap
    @Override
    public final void onConfereeStateChanged(int callIndex, CalleeStateInfo calleeStateInfo) {
        Message msg = Message.obtain();
        msg.what = 3035;
        // The key is spelled "CalleeStateInfo", unlike the camelCase keys elsewhere; receivers
        // must use this exact string.
        msg.getData().putSerializable("CalleeStateInfo", calleeStateInfo);
        msg.getData().putInt("callIndex", callIndex);
        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /*********** ICallSdkObserverWrap **************/

    /**
     * void onVideoStreamRequested
     */
    //  ICallSdkObserverWrap
    @Override
    public void onVideoStreamRequested(String streamType, int width, int height, float frameRate) {

        LogWriter.info("onVideoStreamRequested" + ", sourceId:" + streamType
                + ", width:" + width
                + ", height:" + height
                + ", framerate:" + frameRate);

        // Builds a separate Bundle and attaches it with setData; receivers read the stream type
        // under "sourceId", not the parameter name.
        Bundle bd = new Bundle();

        bd.putString("sourceId", streamType);

        bd.putInt("width", width);

        bd.putInt("height", height);

        bd.putFloat("framerate", frameRate);

        Message msg = Message.obtain();

        msg.what = 3005;

        msg.setData(bd);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * void onVideoStreamReleased
     */
    // ICallSdkObserverWrap
    @Override
    public void onVideoStreamReleased(String streamType) {

        LogWriter.info("onVideoStreamReleased" + ", sourceId:" + streamType);

        Message msg = Message.obtain();

        msg.what = 3006;

        // The release notice carries the stream type in obj, while the matching request (3005)
        // uses the Bundle, so receivers read them differently.
        msg.obj = streamType;

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * void onAudioStreamRequested
     */
    //  ICallSdkObserverWrap
    @Override
    public void onAudioStreamRequested(String streamType) {

        LogWriter.info("onAudioStreamRequested" + ", sourceId:" + streamType);

        Bundle bd = new Bundle();

        bd.putString("sourceId", streamType);

        Message msg = Message.obtain();

        // The audio stream callbacks use codes 3009 to 3012 and all go to the audio module;
        // request and receive put the type in the Bundle, while release and remove put it in obj.
        msg.what = 3009;

        msg.setData(bd);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.AUDIO_MODULE, msg);
    }

    /**
     * void onAudioStreamReleased
     */
    //  ICallSdkObserverWrap
    @Override
    public void onAudioStreamReleased(String streamType) {

        LogWriter.info("onAudioStreamReleased" + ", sourceId:" + streamType);

        Message msg = Message.obtain();

        msg.what = 3010;

        // As with video release, the stream type travels in obj rather than a Bundle.
        msg.obj = streamType;

        mModuleContainer.a(c_2.CALL_MODULE, c_2.AUDIO_MODULE, msg);
    }

    /**
     * void onAudioStreamReceived
     */
    @Override
    public void onAudioStreamReceived(String streamType) {

        LogWriter.info("onAudioStreamReceived" + ", sourceId:" + streamType);

        Bundle bd = new Bundle();

        bd.putString("sourceId", streamType);

        Message msg = Message.obtain();

        msg.what = 3011;

        msg.setData(bd);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.AUDIO_MODULE, msg);
    }

    /**
     * Counterpart of onAudioStreamReceived; code 3012 carries the stream type in obj.
     */
    @Override
    public void onAudioStreamRemoved(String streamType) {

        LogWriter.info("onAudioStreamRemoved" + ", sourceId:" + streamType);

        Message msg = Message.obtain();

        msg.what = 3012;

        msg.obj = streamType;

        mModuleContainer.a(c_2.CALL_MODULE, c_2.AUDIO_MODULE, msg);
    }

    /**
     * void onRecordingStateChanged
     */
    // ICallSdkObserverWrap
    @Override
    public void onRecordingStateChanged(String callERI, RecordingState recordingState, String reason) {

        LogWriter.info("onRecordingStateChanged" + ", state:" + recordingState + ", reason is:" + reason);

        Bundle bd = new Bundle();

        // RecordingState is stored as a Parcelable, and callERI is stored under "controlUri".
        bd.putParcelable("state", recordingState);

        bd.putString("reason", reason);

        bd.putString("controlUri", callERI);

        Message msg = Message.obtain();

        msg.what = 3004;

        msg.setData(bd);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * void onCDRReport
     */
    // ICallSdkObserverWrap
    @Override
    public void onCDRReport(ReportEvent event) {

        LogWriter.info("onCDRReport" + ", event.type:" + event.getCollection() + ", id is:" + event.getId() + ", content is:" + event.getContent() + ", details is:" + event.getDetails());

        Message msg = Message.obtain();

        msg.what = 3013;

        // The business module receives the original and the activity proxy receives a copy;
        // Message.obtain(msg) copies the obj reference, so both share the same ReportEvent
        // instance.
        msg.obj = event;

        mModuleContainer.a(c_2.CALL_MODULE, c_2.BUSINESS_MODULE, msg);
        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * void onActiveSpeakerChanged
     */
    // ICallSdkObserverWrap
    @Override
    public void onActiveSpeakerChanged(int participantId) {

        Message msg = Message.obtain();

        msg.what = 3017;

        // Only the participant id is forwarded, and only to the activity proxy module.
        msg.getData().putInt("participantId", participantId);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * void onLayoutChanged
     */
    @Override
    public void onLayoutChanged(LayoutType layoutType, boolean isLandscape, boolean isShowContent, ArrayList<SDKLayoutInfo> channelList, int resultNum) {

        Message msg = Message.obtain();

        msg.what = 3025;

        msg.getData().putBoolean("isLandscape", isLandscape);

        msg.getData().putBoolean("isShowContent", isShowContent);

        // channelList and resultNum go under "layoutInfos" and "participantsCount"; the call
        // module gets the original and the floating window gets a copy.
        msg.getData().putParcelableArrayList("layoutInfos", channelList);

        msg.getData().putInt("participantsCount", resultNum);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.FLOATING_WINDOW_MODULE, Message.obtain(msg));
    }

    /**
     * void onHowlingDetected
     */
    //  ICallSdkObserverWrap
    @Override
    public void onHowlingDetected(boolean howlingDetected) {

        LogWriter.info("onHowlingDetected" + ", detected:" + howlingDetected);

        Message msg = Message.obtain();

        msg.what = 3026;

        // Forwards the howling flag to the activity proxy module under code 3026.
        msg.getData().putBoolean("howlingDetected", howlingDetected);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * onVideoStatusChange
     */
    //  ICallSdkObserverWrap
    @Override
    public void onVideoStatusChange(int source) {

        LogWriter.info("onVideoStatusChange" + ", videoStatus:" + source);

        Message msg = Message.obtain();

        msg.what = 3033;

        // The source argument is stored under the key "videoStatus".
        msg.getData().putInt("videoStatus", source);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }

    /**
     * onEventReport
     */
    //  ICallSdkObserverWrap
    @Override
    public void onEventReport(String customData) {

        LogWriter.info("onCDRReport" + ":" + customData);

        Message msg = Message.obtain();

        msg.what = 3029;

        // customData travels in obj; the business module gets the original and the activity proxy
        // gets a copy sharing the same string.
        msg.obj = customData;

        mModuleContainer.a(c_2.CALL_MODULE, c_2.BUSINESS_MODULE, msg);
        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * void onUploadFile
     */
    // ICallSdkObserverWrap
    @Override
    public void onUploadFile(int type, String commets) {

        LogWriter.info("onUploadFile" + ": type " + type + ", commets:" + commets);

        Message msg = Message.obtain();

        msg.what = 3032;

        // Both values go only to the business module, under "uploadFileType" and "uploadComments".
        msg.getData().putInt("uploadFileType", type);

        msg.getData().putString("uploadComments", commets);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.BUSINESS_MODULE, msg);
    }

    /**
     * onCallReplace
     */
    //  ICallSdkObserverWrap
    @Override
    public void onCallReplace(int callToReplaceId, int replaceToCallId, CallMode mode, String meetingID, String remoteUri) {

        Message msg = Message.obtain();

        msg.what = 3037;

        // callToReplaceId is stored as "callIndex" and replaceToCallId as "oldCallIndex";
        // receivers must use these keys, not the parameter names.
        msg.getData().putInt("callIndex", callToReplaceId);

        msg.getData().putInt("oldCallIndex", replaceToCallId);

        msg.getData().putString("meetingId", meetingID);

        msg.getData().putString("remoteUri", remoteUri);

        // CallMode is written as a Parcelable under the lowercase key "callmode".
        msg.getData().putParcelable("callmode", mode);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * onContentStateChanged
     */
    //  ICallSdkObserverWrap
    @Override
    public void onContentStateChanged(int callId, int contentClientId, ContentState contentState, String resourceId, String resourceKey, String restUrl) {

        LogWriter.info("onContentStateChanged" + ": state " + contentState
                + " resourceId " + resourceId
                + " key " + resourceKey
                + " restUrl " + restUrl
                + " callIndex " + callId
                + " clientId " + contentClientId);

        Message msg = Message.obtain();

        msg.what = 3040;

        // All six content fields go to the call module; callId is stored under the shared
        // "callIndex" key.
        msg.getData().putParcelable("contentState", contentState);

        msg.getData().putString("contentResourceId", resourceId);

        msg.getData().putString("contentKey", resourceKey);

        msg.getData().putString("contentRestURL", restUrl);

        msg.getData().putInt("callIndex", callId);

        msg.getData().putInt("contentClientId", contentClientId);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * onConfMgmtStateChanged
     */
    //  ICallSdkObserverWrap
    @Override
    public final void onConfMgmtStateChanged(int callIndex, String op, boolean parse_curMeetingChairmanMode, int confRole, boolean chairmanMode
            , boolean muteDisabled, boolean feccDisabled, boolean contentDisabled) {

        Message msg = Message.obtain();
        msg.what = 3041;

        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("operation", h.a((Object) op, ""));
        msg.getData().putBoolean("parse_chairman_mode", parse_curMeetingChairmanMode);
        msg.getData().putBoolean("chairmanMode", chairmanMode);
        msg.getData().putInt("confRole", confRole);
        msg.getData().putBoolean("muteDisabled", muteDisabled);
        msg.getData().putBoolean("feccDisabled", feccDisabled);
        msg.getData().putBoolean("contentDisabled", contentDisabled);

        // A Message.obtain(msg) copy is sent, and the original msg itself is not handed to the
        // container.
        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, Message.obtain(msg));
    }

    /**
     * onWhiteboardStateChanged
     */
    @Override
    public void onWhiteboardStateChanged(int callIndex, String data, String reason) {
        LogWriter.info("onWhiteboardStateChanged" + ": callIndex "
                + callIndex + " data "
                + data + " reason "
                + reason);

        Message msg = Message.obtain();

        msg.what = 3046;

        msg.getData().putInt("callIndex", callIndex);

        msg.getData().putString("whiteboardData", data);

        msg.getData().putString("whiteboardReason", reason);

        // The whiteboard update goes only to the sharing module, as a copy of msg.
        mModuleContainer.a(c_2.CALL_MODULE, c_2.SHARING_MODULE, Message.obtain(msg));
    }

    /**
     * onCallEventReport
     */
    @Override
    public void onCallEventReport(int callId, CallEventType eventType, String eventContent) {
        Message msg = Message.obtain();
        msg.what = 3049;

        msg.getData().putInt("callIndex", callId);
        // CallEventType is written as a Parcelable; the content string goes under "callContent".
        msg.getData().putParcelable("callEventType", eventType);
        msg.getData().putString("callContent", eventContent);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.CALL_MODULE, msg);
    }

    /**
     * onRecordStatusNotification()
     */
    @Override
    public void onRecordStatusNotification(int callId, boolean recordingStarted, String sourceDisplayName) {
        Message msg = Message.obtain();
        msg.what = 3052;

        msg.getData().putInt("callIndex", callId);
        // The recording start flag and source display name go to the activity proxy module under
        // code 3052.
        msg.getData().putBoolean("isStart", recordingStarted);
        msg.getData().putString("displayname", sourceDisplayName);

        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, msg);
    }
}
