/*
 * Four string constants for hand-raise states, declared in an annotation type.
 */
package com.jalrovik.base.xyapp.data;

public @interface HandUpState {
    String HAND_DOWN = "meeting_hand_down";
    String HAND_UP = "meeting_hand_up";
    String HAND_END_SPEECH = "meeting_hand_end_speech";
    String HAND_NONE = "meeting_none";
}
