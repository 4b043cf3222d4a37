/*
 * Implements all twenty NemoSDKListener callbacks with empty bodies, so a plain instance ignores
 * every event. Subclasses override only the callbacks they need, and calling super from an
 * override has no effect. If NemoSDKListener gains a method, this class must implement it too, or
 * it stops compiling.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.meeting.AICaptionInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.VideoStreamInfo;

import java.util.List;

/**
 * Nemo Service sdk event callback
 * Do nothing
 */
public class SimpleNemoSDkListener implements NemoSDKListener {

    @Override public void onCallStateChange(CallState state, String name) {

    }

    @Override public void onDualStreamStateChange(NemoDualState nemoDualState, String msg, int type) {

    }

    @Override public void onKickOut(String hangupId, String reason) {

    }

    @Override public void onVideoStatusChange(int status) {

    }

    @Override public void onAiFace(AIParam param, boolean outputPicture) {

    }

    /**
     * The nine strings follow the interface's order. All of them are Strings, so a swapped order
     * in an override would still compile but would read the wrong values.
     */
    @Override
    public void onCaptionNotification(String callUri, String callName, String translation, String capLanguage,
            String sessionId, String outId, String captionsType, String callIndex, String outCap) {

    }

    @Override public void onVideoDataSourceChange(List<VideoInfo> videoList, boolean full) {

    }

    @Override public void onIMNotification(int count, String senderName, String context) {

    }

    @Override public void onCallInvite(CallState state, int callIndex, String userId, String userName) {

    }

    @Override
    public void onRosterChange(MeetingMemberInfo meetingMemberInfo) {

    }

    @Override
    public void onNetworkIndicatorLevel(int indicatorLevel) {

    }

    @Override
    public void onHowlingDetected(boolean found) {

    }

    @Override
    public void onConfMgmtStateChanged(ConfMgmtState confMgmtState) {

    }

    @Override
    public void onAiCaption(AICaptionInfo aiCaptionInfo) {

    }

    @Override
    public void onRecordStatusNotification(int status, boolean launchByOther, String path) {

    }

    /**
     * Parameter names here differ from the interface's. Java matches overrides by type and
     * position, so the names carry no meaning.
     */
    @Override public void onMeetingLocked(String uri, boolean lock) {

    }

    @Override public void onInOutReminder(List<InOutMeetingInfo> list) {

    }

    /**
     * The same holds here: gwId and isHost are only local names for the interface's name and host.
     */
    @Override public void onMeetingHostChanged(String gwId, boolean isHost) {

    }

    @Override
    public void onVideoStreamInfo(VideoStreamInfo infos) {

    }

    @Override
    public void onSpeakerChanged(List<Speaker> list) {

    }
}
