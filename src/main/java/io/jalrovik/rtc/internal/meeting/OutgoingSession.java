/*
 * Marks a session as outgoing without adding any state; each constructor passes its arguments
 * unchanged to the matching parent constructor.
 */
package io.jalrovik.rtc.internal.meeting;

/**
 * outgoing session
 */
public class OutgoingSession extends MeetingSession {

    public OutgoingSession(int meetingIndex, String meetingMode, int meetingDirection, String remoteUri, String meetingState) {
        super(meetingIndex, meetingMode, meetingDirection, remoteUri, meetingState);
    }

    public OutgoingSession(String hostUri,String vcNumber){
        super(hostUri,vcNumber);
    }
}
