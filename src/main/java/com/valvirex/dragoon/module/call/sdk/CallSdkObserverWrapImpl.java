/*
 * Receives call-engine callbacks and turns each into an android.os.Message that is handed to
 * mModuleContainer for one or more module types, with CALL_MODULE passed first in every send. Each
 * callback sets a numeric what code and carries its arguments either in obj or in the message's
 * data Bundle under string keys, which the receiving modules must read back under the same names.
 * When one event goes to several modules, each send gets its own Message.obtain copy. No state is
 * kept between callbacks beyond the container reference.
 */
package com.valvirex.dragoon.module.call.sdk;

import android.log.LogWriter;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.android.b.a.ModuleContainer;
import com.valvirex.android.b.a.ModuleType;
import com.valvirex.dragoon.api.media.LayoutType;
import com.valvirex.dragoon.api.media.SDKLayoutInfo;
import com.valvirex.dragoon.api.types.CallInfo;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.CallState;
import com.valvirex.dragoon.api.types.CalleeStateInfo;
import com.valvirex.dragoon.api.types.ContentState;
import com.valvirex.dragoon.api.types.RecordingState;
import com.valvirex.dragoon.api.types.ReportEvent;

import java.util.ArrayList;

public class CallSdkObserverWrapImpl implements ICallSdkObserverWrap {

    /**
     * Set once in the constructor and used by every callback; a null container would make each
     * callback fail on its first send.
     */
    private ModuleContainer mModuleContainer;

    public CallSdkObserverWrapImpl(ModuleContainer moduleContainer) {
        this.mModuleContainer = moduleContainer;
    }

    @Override
    public final void onCallMsgSendRequest(String message) {
        LogWriter.info("onCallMsgSendRequest, message:" + message);
        // The raw string travels in obj rather than in the data Bundle, so the push module must
        // take it from obj, not from a key.
        Message message0 = Message.obtain();
        message0.what = 1005;
        message0.obj = message;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.PUSH_MODULE, message0);
    }

    @Override
    public final void onCallException(int callIndex, String exception) {
        LogWriter.warn("onCallException, exception:" + exception);
        Message message0 = Message.obtain();
        message0.what = 3021;
        // Message.getData creates an empty Bundle on its first call and returns that same Bundle
        // afterwards, so these puts fill the message's own data.
        message0.getData().putString("exception", exception);
        message0.getData().putInt("callIndex", callIndex);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message0);
    }

    @Override
    public final void onCallStateChanged(int callIndex, CallState state, String reason, String meetingId, String remoteURI) {
        LogWriter.info(String.format("onCallStateChanged, state:%s, reason:%s, meetingId:%s, remoteURI:%s", 
                        state.name(), reason, meetingId, remoteURI));
        // This message is only a template: each of the three sends passes Message.obtain(message),
        // which copies what, obj and the data Bundle, so the audio, call and push modules each get
        // a separate Message and none shares a Bundle with another. The state is stored with
        // putSerializable, so receivers read it with getSerializable and cast it back to
        // CallState. The remote address goes under the key uri.
        Message message = Message.obtain();
        message.what = 3003;
        message.getData().putString("meetingId", meetingId);
        message.getData().putString("uri", remoteURI);
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("reason", reason);
        message.getData().putSerializable("state", state);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, Message.obtain(message));
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, Message.obtain(message));
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.PUSH_MODULE, Message.obtain(message));
    }

    @Override
    public final void onIncommingCall(int callIndex, CallInfo callInfo) {
        Message message = Message.obtain();
        message.what = 3002;
        // Here a fresh Bundle is built and attached with setData, which replaces whatever data the
        // pooled message had; the result matches filling getData().
        Bundle data = new Bundle();
        data.putSerializable("callInfo", callInfo);
        data.putInt("callIndex", callIndex);
        message.setData(data);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public final void onConfCall(int callIndex, CallInfo callInfo) {
        Message message = Message.obtain();
        message.what = 3036;
        Bundle data = new Bundle();
        data.putSerializable("callInfo", callInfo);
        data.putInt("callIndex", callIndex);
        // Same keys as the incoming-call message plus a flag that is always true on this path; the
        // what code is what lets the call module tell the two apart.
        data.putBoolean("isSvcOrHard", true);
        message.setData(data);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public final void onConfereeStateChanged(int callIndex, CalleeStateInfo calleeStateInfo) {
        Message message = Message.obtain();
        message.what = 3035;
        Bundle data = new Bundle();
        data.putSerializable("CalleeStateInfo", calleeStateInfo);
        data.putInt("callIndex", callIndex);
        message.setData(data);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public void onVideoStreamRequested(String sourceId, int width, int height, float framerate) {
        LogWriter.info("onVideoStreamRequested, sourceId:" + sourceId + ", width:" + width + ", height:" + height + ", framerate:"+framerate);
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("framerate", framerate);
        Message message = Message.obtain();
        message.what = 3005;
        message.setData(bundle);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onVideoStreamReleased(String sourceId) {
        LogWriter.info("onVideoStreamReleased, sourceId:" + sourceId);
        Message message = Message.obtain();
        message.what = 3006;
        // Release events for video and audio put sourceId in obj, while request and receive events
        // put it in the Bundle under sourceId, so a receiver must look in the place that matches
        // the what code.
        message.obj = sourceId;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onAudioStreamRequested(String sourceId) {
        LogWriter.info("onAudioStreamRequested, sourceId:" + sourceId);
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message message = Message.obtain();
        message.what = 3009;
        message.setData(bundle);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, message);
    }

    @Override
    public void onAudioStreamReleased(String sourceId) {
        LogWriter.info("onAudioStreamReleased, sourceId:" + sourceId);
        Message message = Message.obtain();
        message.what = 3010;
        message.obj = sourceId;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, message);

    }

    @Override
    public void onAudioStreamReceived(String sourceId) {
        LogWriter.info("onAudioStreamReceived, sourceId:" + sourceId);
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message message = Message.obtain();
        message.what = 3011;
        message.setData(bundle);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, message);
    }

    @Override
    public void onAudioStreamRemoved(String sourceId) {
        LogWriter.info("onAudioStreamRemoved, sourceId:" + sourceId);
        Message message = Message.obtain();
        message.what = 3012;
        message.obj = sourceId;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, message);
    }

    @Override
    public void onRecordingStateChanged(String controlUri, RecordingState state, String reason) {
        LogWriter.info("onRecordingStateChanged, state:" + state + ", reason is:" + reason);
        Bundle bundle = new Bundle();
        // RecordingState is stored as a Parcelable, whereas CallState in the state-change message
        // is Serializable; receivers must use the matching getter for each.
        bundle.putParcelable("state", state);
        bundle.putString("reason", reason);
        bundle.putString("controlUri", controlUri);
        Message message = Message.obtain();
        message.what = 3004;
        message.setData(bundle);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }
    
    @Override
    public void onCDRReport(ReportEvent event) {
        LogWriter.info("onCDRReport, event.type:" + event.getCollection() + ", id is:" + event.getId() 
                        + ", content is:" + event.getContent() + ", details is:" + event.getDetails());
        // The business module gets the original message and the activity proxy gets a copy;
        // Message.obtain copies the obj reference, so both receivers hold the same ReportEvent
        // object.
        Message message = Message.obtain();
        message.what = 3013;
        message.obj = event;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.BUSINESS_MODULE, message);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, Message.obtain(message));
    }

    @Override
    public void onActiveSpeakerChanged(int speakerId) {
        Message message = Message.obtain();
        message.what = 3017;
        // The speaker id is stored under participantId, not speakerId.
        message.getData().putInt("participantId", speakerId);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onLayoutChanged(LayoutType layoutType, boolean isLandscape, boolean isShowContent, ArrayList<SDKLayoutInfo> layouts) {
        // Carries orientation, content visibility and the layout list, the last under layoutInfos
        // as a Parcelable ArrayList.
        Message message = Message.obtain();
        message.what = 3025;
        message.getData().putBoolean("isLandscape", isLandscape);
        message.getData().putBoolean("isShowContent", isShowContent);
        message.getData().putParcelableArrayList("layoutInfos", layouts);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public void onHowlingDetected(boolean isHowling) {
        LogWriter.info("onHowlingDetected, detected:" + isHowling);
        Message message = Message.obtain();
        message.what = 3026;
        message.getData().putBoolean("howlingDetected", isHowling);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onVideoStatusChange(int status) {
        LogWriter.info("onVideoStatusChange, videoStatus:" + status);
        Message message = Message.obtain();
        message.what = 3033;
        message.getData().putInt("videoStatus", status);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onEventReport(String reportEvent) {
        LogWriter.info("onCDRReport:" + reportEvent);
        // Follows the same pattern as the report event: the string goes in obj to the business
        // module, and a copy goes to the activity proxy.
        Message message = Message.obtain();
        message.what = 3029;
        message.obj = reportEvent;
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.BUSINESS_MODULE, message);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.ACTIVITY_PROXY_MODULE, Message.obtain(message));
    }

    @Override
    public void onUploadFile(int type, String comments) {
        LogWriter.info("onUploadFile: type "+type+", commets:"+comments);
        // Sent only to the business module; the type and comments are stored as given.
        Message message = Message.obtain();
        message.what = 3032;
        message.getData().putInt("uploadFileType", type);
        message.getData().putString("uploadComments", comments);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.BUSINESS_MODULE, message);
    }

    @Override
    public void onCallReplace(int callIndex, int oldCallIndex, CallMode callMode, String meetingId, String remoteUri) {
        // Carries both the new and the old call index. The mode key is lowercase callmode, and the
        // address key is remoteUri, unlike uri in the state-change message.
        Message message = Message.obtain();
        message.what = 3037;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putInt("oldCallIndex", oldCallIndex);
        message.getData().putString("meetingId", meetingId);
        message.getData().putString("remoteUri", remoteUri);
        message.getData().putParcelable("callmode", callMode);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public void onContentStateChanged(int callIndex, int clientId, ContentState state, String resourceId, String contentKey, String restUrl) {
        LogWriter.info("onContentStateChanged: state "+state+" resourceId "+resourceId+" key "+contentKey+" restUrl "+restUrl+" callIndex "+callIndex+" clientId "+clientId);

        // Content fields use keys with a content prefix, while callIndex keeps the key name shared
        // with the other call messages.
        Message message = Message.obtain();
        message.what = 3040;
        message.getData().putParcelable("contentState", state);
        message.getData().putString("contentResourceId", resourceId);
        message.getData().putString("contentKey",contentKey);
        message.getData().putString("contentRestURL", restUrl);
        message.getData().putInt("callIndex", callIndex);
        message.getData().putInt("contentClientId", clientId);
        mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, message);
    }

    @Override
    public final void onConfMgmtStateChanged(int callIndex, String operation) {
        LogWriter.info(String.format("onConfMgmtStateChanged, callIndex:%d, operation:%s ", callIndex, operation));
        // Only "mute" and "unmute" produce a message; any other operation is only logged. The
        // operation must not be null, because equals is called on it. For "mute" isMute is true
        // and for "unmute" it is false, and the audio, call and push modules each get their own
        // copy.
        if (operation.equals("mute") || operation.equals("unmute")) {
            boolean isMute = false;
            if (operation.equals("mute")) {
                isMute = true;
            } else if (operation.equals("unmute")) {
                isMute = false;
            }
            Message message = Message.obtain();
            message.what = 3041;
            message.getData().putInt("callIndex", callIndex);
            message.getData().putBoolean("isMute", isMute);
            mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.AUDIO_MODULE, Message.obtain(message));
            mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.CALL_MODULE, Message.obtain(message));
            mModuleContainer.sendMessage(ModuleType.CALL_MODULE, ModuleType.PUSH_MODULE, Message.obtain(message));
        }
    }

}
