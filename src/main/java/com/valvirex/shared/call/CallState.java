package com.valvirex.shared.call;

/**
 * State of a call as the call module names it (CallState.valueOf takes its state strings).
 */
public enum CallState {
    CALL_STATE_IDLE,
    CALL_STATE_OFFERING,
    CALL_STATE_EARLY_MEDIA,
    CALL_STATE_PROCESSING,
    CALL_STATE_CONNECTED,
    CALL_STATE_HOLD,
    CALL_STATE_HELD,
    CALL_STATE_DISCONNECTED,
    CALL_STATE_LIVE_CONNECTED,
    CALL_STATE_LIVE_DISCONNECTED
}
