/*
 * Holds a shared string key constant; as an interface field it is implicitly public, static and
 * final.
 */
package com.dalralia.layout.model;

public interface MeetingLayoutParamKey {
    String KEY_AUDIO_STATE = "key_audio_state";
}
