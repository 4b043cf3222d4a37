package io.jalrovik.rtc.model.meeting;

/**
 * No constructor; waitingState reads 0 and reason null until they are assigned.
 */
public class WaitingRoomProps {
    public int waitingState;
    public String reason;
    /** The waiting room's custom layout type (SpeakerRepository: 1 = the invited user's layout). */
    public int layoutType;
    /** The AVC layout the waiting room asks for, passed on in each LayoutSubInfo. */
    public String requestLayout;
}
