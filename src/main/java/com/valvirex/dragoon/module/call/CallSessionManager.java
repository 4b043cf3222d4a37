/*
 * Keeps every call session created for this client in a SparseArray keyed by call index, and
 * tracks which one is currently connected. A session must be added with createCallSession before
 * updateCallState can act on its index; updates for unknown indexes are ignored. Reaching the
 * connected state makes a session the ongoing one. Reaching the disconnected state removes it and,
 * for audio-video calls, closes the duration statistics. Every public method is synchronized on
 * the instance, so the map and the ongoing reference change together.
 */
package com.valvirex.dragoon.module.call;

import android.log.LogWriter;
import android.util.SparseArray;
import android.utils.MtaSDKWrapper;

import com.valvirex.dragoon.api.media.SDKLayoutInfo;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.CallSession;
import com.valvirex.dragoon.api.types.CallState;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护callSession关系
 */
public class CallSessionManager {
    /**
     * Points at an entry of callSessions and is cleared when that entry is dropped; it is not
     * updated if createCallSession replaces the same index.
     */
    private CallSession onGoingCall;//当前正在进行的通话
    private volatile SparseArray<CallSession> callSessions = new SparseArray<CallSession>();//当前的通话

    /**
     * SparseArray.put replaces any session already stored under callIndex, so a second call for
     * one index discards the first session's state.
     */
    public synchronized void createCallSession(int callIndex, CallMode mode, boolean dialOut) {
        LogWriter.info("CallSessionManager, createCallSession:, callIndex" + callIndex + ", callmode:" + mode + ", dialOut:" + dialOut);
        CallSession callSession = new CallSession();
        callSession.setCallIndex(callIndex);
        callSession.setCallMode(mode);
        callSession.setDialOut(dialOut);
        callSessions.put(callIndex, callSession);
    }


    /**
     * Builds a new list in ascending call-index order, since SparseArray keeps its keys sorted;
     * changing the list does not affect the manager, but the sessions in it are the live objects.
     */
    public synchronized List<CallSession> getCallSessionList() {
        List<CallSession> list = new ArrayList<CallSession>();
        if (callSessions != null && callSessions.size() > 0) {
            for (int i = 0; i < callSessions.size(); i++) {
                CallSession value = callSessions.valueAt(i);
                list.add(value);
            }
        }
        return list;
    }

    /**
     * 获取正在通话的session
     */
    public synchronized CallSession getOnGoingSession() {
        return onGoingCall != null ? onGoingCall : null;
    }

    /**
     * The layout is kept only while a call is connected and is read again on disconnect to count
     * parties; with no ongoing call it is discarded.
     */
    public synchronized void setLayoutInfo(ArrayList<SDKLayoutInfo> layoutInfo){
        if(onGoingCall != null){
            onGoingCall.setLayoutInfos(layoutInfo);
        }
    }

    public synchronized void updateCallState(int callIndex, CallState state) {
        CallSession callSession = callSessions.get(callIndex);
        if (callSession != null) {
            callSession.setCallState(state);
            // A later connected session replaces the previous ongoing one without dropping it.
            if (state == CallState.CALL_STATE_CONNECTED) {
                //更新当前会话
                onGoingCall = callSession;
                if(callSession.getCallMode() == CallMode.CallMode_AudioVideo){
                    MtaSDKWrapper.trackCustomBeginKVEvent("call_duration", "call_duration");
                }
            } else if (state == CallState.CALL_STATE_DISCONNECTED) {
                // Dropping first clears onGoingCall if it is this session; the local reference
                // still lets the statistics below read its mode and layout. For example, a stored
                // layout list of 3 entries reports "3" as number_party.
                dropCallSession(callIndex);
                if(callSession.getCallMode() == CallMode.CallMode_AudioVideo) {
                    MtaSDKWrapper.trackCustomEndKVEvent("call_duration", "call_duration");
                    List<SDKLayoutInfo> info = callSession.getLayoutInfos();
                    if (info != null) {
                        MtaSDKWrapper.trackCustomKVEvent("hang_out", "number_party", Long.toString(info.size()));
                    }
                }
            }
        }
    }

    public synchronized CallSession getCallSession(int callIndex) {
        return callSessions.get(callIndex);
    }


    public synchronized void dropCallSession(int callIndex) {
        LogWriter.info("CallSessionManager, dropCallSession:, callIndex" + callIndex);

        if (onGoingCall != null && onGoingCall.getCallIndex() == callIndex) {
            onGoingCall = null;
        }

        callSessions.delete(callIndex);
    }


    /**
     * 判断是否正在会话
     */
    public synchronized boolean isInCall() {
        if (callSessions.size() == 0) {
            return false;
        }
        for (int i = 0; i < callSessions.size(); i++) {
            CallSession value = callSessions.valueAt(i);
            if (value.getCallMode() == CallMode.CallMode_AudioVideo || value.getCallMode() == CallMode.CallMode_AudioOnly) {
                return true;
            }
        }
        return false;
    }

    public synchronized void printInfo() {
        if (callSessions.size() == 0) {
            LogWriter.info("CallSessionManager, printInfo:, callSessions.size() == 0 ");
            return;
        }
        for (int i = 0; i < callSessions.size(); i++) {
            CallSession value = callSessions.valueAt(i);
            LogWriter.info(value.toString());
        }
    }
}
