/*
 * Collects the string keys under which call parameters are stored as name/value pairs. Each
 * constant is only a key name, so a writer and a reader find the same value only when both use the
 * same constant.
 */
package com.valvirex.android.intent;

public interface CallParamKey {
	String KEY_BROADCAST_LOCAL = "isBroadCastLocal";
	/**
	 * The stored text is spelled key_callIdex, so lookups should use this constant rather than
	 * retyping the key.
	 */
	String KEY_CALL_INDEX      = "key_callIdex";
	String KEY_CONTACT             = "key_contact";
	String KEY_DEVICE              = "key_device";
	String KEY_GROUP_VC            = "key_group_vc";
	String KEY_REMOTE_PHONE        = "key_remote_phone";
	String KEY_REMOTE_TRACK        = "isRemoteTrack";
	String KEY_PEER_TYPE           = "key_peer_type";
	String KEY_CALLMODE            = "key_callmode";
	String KEY_GROUP_NAME          = "key_group_name";
	String KEY_AUDIO_STATE         = "key_audio_state";
	String KEY_VIDEO_STATE         = "key_video_state";
	String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
	String KEY_ALLOW_RING_REMINDER  = "key_ring_reminder";
	/**
	 * Holds the same text as KEY_DISABLE_RECORD, so both constants read and write one shared
	 * entry.
	 */
	String KEY_STOP_RECORDING_FLAG = "key_disableRecord";
	String KEY_CALL_LOCAL_TYPE     = "key_call_localtype";
	String KEY_CALL_CALLER_NAME     = "key_caller_name";
	String KEY_CALL_CALLER_NUMBER   = "key_caller_number";
	String KEY_CALL_IMAGE_PATH   = "image_path";
	String KEY_CALL_ROOM_PWD     = "key_call_room_pwd";
	String KEY_CALL_SPEAKER_MODE_FLAG = "key_call_speaker_mode_flag";
	String KEY_CALL_SHARE_IMAGE_FLAG  = "key_call_share_image_flag";
	String KEY_CALL_WHITEBOARD_FLAG  = "key_call_whiteboard_flag";
	String KEY_CALL_AUDIO_ONLY_FLAG = "key_call_audio_only_flag";
	String KEY_REMOTE_URI = "key_remote_uri";
	String KEY_DISABLE_RECORD = "key_disableRecord";
	String KEY_OBSERVER_ONLY = "key_isObserverOnly";
	String KEY_OBSERVER_AUTOMUTE = "key_isObserverAutoMute";
}
