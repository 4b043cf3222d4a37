/*
 * Extra keys for call parameters; interface fields are implicitly public static final. CallIntent
 * uses KEY_CONTACT, KEY_DEVICE, KEY_PEER_TYPE, KEY_CALLMODE, KEY_REMOTE_URI, KEY_REMOTE_PHONE and
 * KEY_CALL_LOCAL_TYPE.
 */
package com.valvirex.dragoon.api.intent.para;

public interface CallParamKey {
    String KEY_CONTACT = "key_contact";

    String KEY_DEVICE = "key_device";

    String KEY_PEER_TYPE = "key_peer_type";

    /**
     * CallIntent.getCallIndex does not read this key; it reads the literal "callIndex" instead.
     */
    String KEY_CALL_INDEX = "key_callIdex";

    String KEY_CALLMODE = "key_callmode";

    String KEY_REMOTE_URI = "key_remote_uri";

    String KEY_REMOTE_PHONE = "key_remote_phone";

    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";

    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";

    String KEY_CALL_ROOM_PWD = "key_call_room_pwd";

    String KEY_CALL_AUDIO_ONLY_FLAG = "key_call_audio_only_flag";

    String KEY_CALL_SPEAKER_MODE_FLAG = "key_call_speaker_mode_flag";

    String KEY_CALL_LOCAL_TYPE = "key_call_localtype";

    String KEY_CALL_CALLER_NAME = "key_caller_name";

}
