/*
 * Extends the base meeting session with the incoming-call record it was created from. The
 * constructor passes the five common values to the parent, and the record can later be replaced or
 * read.
 */
package io.jalrovik.rtc.internal.meeting;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

/**
 * 来电session
 */
public class IncomingSession extends MeetingSession {

    private XYFWKTypes.IncomingCall mIncomingCall;

    public IncomingSession(int meetingIndex, String meetingMode, int meetingDirection, String remoteUri, String meetingState,XYFWKTypes.IncomingCall incomingCall) {
        super(meetingIndex, meetingMode, meetingDirection, remoteUri, meetingState);
        mIncomingCall = incomingCall;
    }

    public void setIncomingCall(XYFWKTypes.IncomingCall call) {
        mIncomingCall = call;
    }

    public XYFWKTypes.IncomingCall getIncomingCall() {
        return mIncomingCall;
    }
}
