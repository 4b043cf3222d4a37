/*
 * Holds the integer codes for meeting process states, numbered from 0 (STATE_NONE) to 8
 * (STATE_LOCKED); the class has constants only and no behavior.
 */
package com.jalrovik.meetingkit;

/**
 * 会议过程状态.
 */
public class MeetingState {

    public static final int STATE_NONE = 0;

    public static final int STATE_PREPARING = 1;

    public static final int STATE_JOINING = 2;

    public static final int STATE_JOINED = 3;

    public static final int STATE_ENDED = 4;

    public static final int STATE_RECONNECTING = 5;

    public static final int STATE_WAITING = 6;

    public static final int STATE_MUTED = 7;

    public static final int STATE_LOCKED = 8;

}
