/*
 * Keeps a registry of call sessions keyed by call index, plus a reference to the session that most
 * recently reached the connected state. createCallSession registers a session. updateCallState
 * records each state change and meeting id, promotes a connected session to ongoing, and removes a
 * disconnected one. For audio-video calls it also emits begin and end "call_duration" analytics
 * events and a participant count. Every public method is synchronized on the manager, so the map
 * and the ongoing reference are read and changed under one lock.
 */
package module.call;

import android.log.LogWriter;
import android.util.SparseArray;
import android.utils.MtaSDKWrapper;

import api.media.SDKLayoutInfo;
import api.types.CallMode;
import api.types.CallSession;
import api.types.CallState;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：CallSessionManager
 */

public class CallSessionManager {

    /**
     * Only the constructor assigns this field, so after construction it is non-null and the null
     * check in getCallSessionList is always passed; reads and writes go through synchronized
     * methods.
     */
    private volatile SparseArray<CallSession> callSessions;

    /**
     * Set by updateCallState on CALL_STATE_CONNECTED and cleared by dropCallSession when its call
     * index is dropped; holds the same object that is stored in callSessions.
     */
    private CallSession onGoingCall;

    public CallSessionManager() {
        callSessions = new SparseArray<CallSession>();
    }

    /**
     * synchronized createCallSession
     */
    public synchronized void createCallSession(int callIndex, CallMode callMode, boolean isDialout) {

        LogWriter.info("CallSessionManager" + ", createCallSession:" + ", callIndex" + callIndex + ", callmode:" + callMode + ", dialOut:" + isDialout);

        CallSession callSession = new CallSession();

        callSession.setCallIndex(callIndex);

        callSession.setCallMode(callMode);

        callSession.setDialOut(isDialout);

        // put overwrites any session already stored under this index, and onGoingCall is not
        // touched here.
        callSessions.put(callIndex, callSession);
    }


    /**
     * synchronized getCallSessionList
     */
    public synchronized List<CallSession> getCallSessionList() {
        // Builds a fresh list in ascending key order, as SparseArray.valueAt iterates sorted keys;
        // callers may change the list without touching the map, but the sessions are the same
        // shared objects.
        List<CallSession> ret = new ArrayList<CallSession>();
        if (callSessions != null && callSessions.size() > 0) {
            for (int i = 0; i < callSessions.size(); i++) {
                CallSession convert = callSessions.valueAt(i);
                ret.add(convert);
            }
        }

        return ret;
    }

    /**
     * synchronized getOnGoingSession
     */
    public synchronized CallSession getOnGoingSession() {
        return onGoingCall != null ? onGoingCall : null;
    }

    /**
     * synchronized setLayoutInfo
     */
    public synchronized void setLayoutInfo(ArrayList<SDKLayoutInfo> layoutInfo) {
        // Layout data is kept only on the connected session and is dropped when none is connected;
        // updateCallState later reads it on disconnect to report the party count.
        if (onGoingCall != null) {
            onGoingCall.setLayoutInfos(layoutInfo);
        }
    }

    /**
     * synchronized updateCallIndex
     */
    public synchronized void updateCallIndex(int newCallIndex, int oldCallIndex) {
        // The ongoing session is usually the same object as the map entry, so setCallIndex may run
        // twice with the same value.
        if (onGoingCall != null && oldCallIndex == onGoingCall.getCallIndex()) {
            onGoingCall.setCallIndex(newCallIndex);
        }

        // Re-keys the entry: the session gets the new index, is stored under the new key, and then
        // the old key is removed. For example, old 3 and new 7 leave the session at key 7 with
        // index 7. An existing session at key 7 is overwritten.
        if (null != callSessions.get(oldCallIndex)) {
            callSessions.get(oldCallIndex).setCallIndex(newCallIndex);
            callSessions.put(newCallIndex, callSessions.get(oldCallIndex));
            callSessions.remove(oldCallIndex);
        }
    }

    /**
     * synchronized updateCallState
     */
    public synchronized void updateCallState(int callIndex, String meetingId, CallState callState) {

        // An index with no registered session is ignored, so neither state nor meeting id is
        // recorded.
        CallSession callSession = callSessions.get(callIndex);

        if (callSession != null) {

            callSession.setCallState(callState);

            callSession.setMeetingId(meetingId);

            // A connected call becomes the ongoing call; only audio-video calls start the duration
            // timing event.
            if (callState == CallState.CALL_STATE_CONNECTED) {
                this.onGoingCall = callSession;

                if (callSession.getCallMode() == CallMode.CallMode_AudioVideo) {
                    //call start event
                    MtaSDKWrapper.trackCustomBeginKVEvent("call_duration", "call_duration");
                }

            } else if (callState == CallState.CALL_STATE_DISCONNECTED) {
                // Dropping first clears both the map entry and the ongoing reference; the local
                // callSession still holds the data needed for the end events below.
                dropCallSession(callIndex);

                if (callSession.getCallMode() == CallMode.CallMode_AudioVideo) {
                    //call end event
                    MtaSDKWrapper.trackCustomEndKVEvent("call_duration", "call_duration");

                    List<SDKLayoutInfo> layoutInfo = callSession.getLayoutInfos();
                    if (null != layoutInfo) {
                        // Reports the last stored layout count, e.g. 4 SDKLayoutInfo entries are
                        // sent as "4" under "number_party".
                        MtaSDKWrapper.trackCustomKVEvent("hang_out", "number_party", Long.toString(layoutInfo.size()));
                    }
                }
            }
        }
    }

    /**
     * synchronized getCallSession
     */
    public synchronized CallSession getCallSession(int callIndex) {
        return this.callSessions.get(callIndex);
    }

    /**
     * synchronized dropCallSession
     */
    public synchronized void dropCallSession(int callIndex) {

        LogWriter.info("CallSessionManager" + ", dropCallSession:" + ", callIndex" + callIndex);

        // Clears the ongoing reference only if it points at the dropped index, so dropping another
        // call keeps the current one.
        if (this.onGoingCall != null && this.onGoingCall.getCallIndex() == callIndex) {
            this.onGoingCall = null;
        }
        // SparseArray.delete on an absent key does nothing, so repeated drops are harmless.
        this.callSessions.delete(callIndex);
    }

    /**
     * synchronized isInCall
     */
    public synchronized boolean isInCall() {
        // Only audio-video or audio-only sessions count as being in a call; an empty map or any
        // other mode yields false.
        if (0 != callSessions.size()) {
            for (int i = 0; i < callSessions.size(); ++i) {
                if (callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioVideo
                    || callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioOnly) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * synchronized printInfo
     */
    public synchronized void printInfo() {
        if (callSessions.size() == 0) {
            LogWriter.info("CallSessionManager" + ", printInfo:" + ", callSessions.size() == 0 ");
        } else {
            for (int i = 0; i < callSessions.size(); ++i) {
                LogWriter.info(callSessions.valueAt(i).toString());
            }
        }
    }
}
