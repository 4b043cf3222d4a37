/*
 * Declares the callbacks through which call events are delivered to an implementer: call and
 * conference state, incoming and replaced calls, content sharing, layout, audio and video stream
 * lifecycle, recording, reports and exceptions. Most identify the call by an int index or instance
 * ID, and several pass extra detail as a raw string.
 */
package com.valvirex.dragoon.module.call.sdk;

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

public interface ICallSdkObserverWrap {
    void onCallStateChanged(int callIndex, CallState state, String uri, String peerUri, String param);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onConfMgmtStateChanged(int callIndex, String param);

    void onConfereeStateChanged(int callIndex, CalleeStateInfo calleeStateInfo);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    void onContentStateChanged(int callIndex, int contentId, ContentState contentState, String streamStr, String
            contentType, String contentName);

    void onCallException(int instanceID, String peeruri);

    void onCDRReport(ReportEvent report);

    void onVideoStatusChange(int peerParticipantId);

    void onActiveSpeakerChanged(int peerParticipantId);

    void onUploadFile(int participantId, String param);

    void onCallMsgSendRequest(String json);

    void onEventReport(String jsonStr);

    /**
     * Delivers the layout type, two flags and the full list of layout entries together in one
     * call.
     */
    void onLayoutChanged(LayoutType type, boolean isHostLayoutSyncMode, boolean isVideoShow, ArrayList<SDKLayoutInfo>
            layoutInfos);

    void onHowlingDetected(boolean discover);

    /**
     * Carries both the old and the new instance ID, so anything kept under the old index can be
     * moved to the new one.
     */
    void onCallReplace(int oldInstanceID, int instanceID, CallMode callMode, String param, String peerUri);

    void onVideoStreamReleased(String videoStreamName);

    /**
     * Gives the requested stream name along with its width, height and frame rate.
     */
    void onVideoStreamRequested(String videoStreamName, int width, int height, float fps);

    void onAudioStreamReceived(String audioStreamName);

    void onAudioStreamReleased(String audioStreamName);

    void onAudioStreamRequested(String audioStreamName);

    void onAudioStreamRemoved(String audioStreamName);

    void onRecordingStateChanged(String recordId, RecordingState recordingState, String json);
}
