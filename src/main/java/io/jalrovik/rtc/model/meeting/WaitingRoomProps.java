package io.jalrovik.rtc.model.meeting;

/**
 * No constructor; waitingState reads 0 and reason null until they are assigned.
 */
public class WaitingRoomProps {
    public int waitingState;
    public String reason;
}
