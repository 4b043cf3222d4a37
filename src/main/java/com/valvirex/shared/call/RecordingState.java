package com.valvirex.shared.call;

/**
 * State of a meeting recording as the call module names it (RecordingState.valueOf takes its
 * state strings, the same ones io.jalrovik.rtc.model.define.RecordingState lists).
 */
public enum RecordingState {
    RECORDING_STATE_IDLE,
    RECORDING_STATE_STARTING,
    RECORDING_STATE_ACTING,
    RECORDING_STATE_PAUSED,
    RECORDING_STATE_STOPING
}
