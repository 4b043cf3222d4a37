/*
 * Declares the call-control operations that CallSdkWrapImpl implements: placing, answering,
 * holding, resuming, upgrading and dropping calls, recording, callee management, audio and layout
 * settings, far-end camera control, and notifications about messages, network and CDR results.
 * Only getStatistics, prepareCall and takePictureBySourceId return data.
 */
package com.valvirex.dragoon.module.call.sdk;

import com.valvirex.android.a.b.a_2;
import com.valvirex.dragoon.api.media.LayoutMode;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.FECCCommand;
import com.valvirex.dragoon.api.types.MediaType;
import com.valvirex.dragoon.api.types.PeerType;
import com.valvirex.dragoon.api.types.VideoStreamRequest;

import java.util.ArrayList;
import java.util.Map;

public interface ICallSdkWrap {
    void makeCall(int callIndex, String uri, PeerType peerType, Boolean noCallControl, CallMode callMode, String
            tel, String name, String sid);

    void holdCall();

    void resumeCall();

    void dropCall(int callIndex, String reason);

    void upgradeCall(CallMode mode);

    void shutdownSdk();

    /**
     * CallSdkWrapImpl sends the first argument as callIndex and the second as remoteUri, whatever
     * the names here.
     */
    void startRecording(int remoteParticipantId, String type);

    void stopRecording(int remoteParticipantId, String type);

    void addOtherCallee(int remoteParticipantId, ArrayList<String> uris);

    void cancelAddCallee(int remoteParticipantId, ArrayList<String> uris);

    void Buzzer(int remoteParticipantId, boolean play, String filePath);

    /**
     * CallSdkWrapImpl sends only the first, fourth, fifth and sixth arguments, as callIndex,
     * remoteUri, callEventType and content.
     */
    void callEventType(int remoteParticipantId, boolean slide, String nemoId, String eventType, String json, String
            data);

    void changeCallMode(int remoteParticipantId, CallMode mode);

    void enableAEC(boolean enable);

    void setAudioEvent(String event);

    Map<String, Object> getStatistics();

    void enableLipSync(boolean enable);

    void setAudioConfig(String type, int param);

    void enableMpDump(boolean enable);

    void enableDBA(boolean enable);

    /**
     * Returns the callIndex entry that CallSdkWrapImpl reads from the native reply.
     */
    int prepareCall();

    /**
     * CallSdkWrapImpl sends the second argument as uri, visible as nocallcontrol and the last
     * argument as isReplace.
     */
    void answerCall(int callIndex, String inComingCallId, PeerType peerType, Boolean visible, CallMode mode, Boolean
            varyUpStreamVideoSize);

    void requestVideoStreams(ArrayList<VideoStreamRequest> streams);

    void mute(int participantId, MediaType type, boolean mute);

    void setAudioFeature(int type);

    void setLayoutConfig(LayoutMode mode);

    void setLayoutForceTarget(int type);

    void setLayoutOffset(int offset);

    void requestLayoutInfo();

    void setContentMode(boolean b);

    void enableHowlingDetect(boolean enable);

    void farEndHardwareControl(int instanceId, FECCCommand command, int step);

    byte[] takePictureBySourceId(String sourceId);

    void notifyCallMsgReceived(String cmd);

    void notifyCallMsgSendFailed();

    void notifyNetworkChanged(a_2 networkInfo);

    void setConfig(String json);

    void notifyCDRResult(boolean b, int id);

    void saveDump();

}
