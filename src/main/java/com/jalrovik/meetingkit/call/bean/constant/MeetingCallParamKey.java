/*
 * Defines key strings for meeting call parameters: audio and video state, camera preview, and
 * disabling recording.
 */
package com.jalrovik.meetingkit.call.bean.constant;

public interface MeetingCallParamKey {

    String KEY_AUDIO_STATE = "key_audio_state";
    String KEY_VIDEO_STATE = "key_video_state";
    String KEY_NEED_PREVIEW = "key_need_preview_before_open_camera";

    /**
     * The text key_disableRecord does not follow the constant name.
     */
    String KEY_STOP_RECORDING_FLAG = "key_disableRecord";
}
