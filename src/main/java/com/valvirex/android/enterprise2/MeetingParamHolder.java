/*
 * Holds one shared set of call-meeting state, an active flag, a pending flag and a
 * CallMeetingParam, which callers set and read through plain getters and setters that do no
 * checks.
 */
package com.valvirex.android.enterprise2;

import com.jalrovik.base.xyapp.data.CallMeetingParam;

public class MeetingParamHolder {

    private boolean active;

    private boolean pending;

    private CallMeetingParam meetingParam;

    /**
     * The nested class is initialized only on the first getInstance() call, so the shared instance
     * is created lazily, and JVM class initialization creates it once.
     */
    private static class InstanceHolder {
        private static final MeetingParamHolder INSTANCE = new MeetingParamHolder();
    }

    public static MeetingParamHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void setMeetingParam(CallMeetingParam meetingParam) {
        this.meetingParam = meetingParam;
    }

    public boolean getPending() {
        return pending;
    }

    public CallMeetingParam getMeetingParam() {
        return meetingParam;
    }
}
