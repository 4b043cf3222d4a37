package com.valvirex.shared.call;

/**
 * Far-end camera control commands: turn (start moving until a stop) or step (one step) the camera
 * left/right and up/down, zoom it, and stop. The call SDK receives the constant's name.
 */
public enum FECCCommand {
    FECC_TURN_LEFT,
    FECC_TURN_RIGHT,
    FECC_TURN_STOP,
    FECC_STEP_LEFT,
    FECC_STEP_RIGHT,
    TILT_CAMERA_TURN_UP,
    TILT_CAMERA_TURN_DOWN,
    TILT_CAMERA_TURN_STOP,
    TILT_CAMERA_STEP_UP,
    TILT_CAMERA_STEP_DOWN,
    FECC_ZOOM_IN,
    FECC_ZOOM_OUT,
    FECC_ZOOM_TURN_STOP,
    FECC_STEP_ZOOM_IN,
    FECC_STEP_ZOOM_OUT,
    MOVE_LEFT_TURN,
    MOVE_RIGHT_TURN,
    MOVE_UP_TURN,
    MOVE_DOWN_TURN,
    MOVE_STOP,
    MOVE_LEFT_STEP,
    MOVE_RIGHT_STEP,
    MOVE_UP_STEP,
    MOVE_DOWN_STEP
}
