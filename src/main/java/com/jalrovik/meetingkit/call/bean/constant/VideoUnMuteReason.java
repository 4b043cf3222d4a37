/*
 * Defines five dotted, lowercase reason strings for video unmute cases; each is an implicitly
 * public static final compile-time constant.
 */
package com.jalrovik.meetingkit.call.bean.constant;

public interface VideoUnMuteReason {
    //无权限
    String NO_PERMISSION = "no.camera.permission";
    //仅支持音频
    String AUDIO_ONLY = "voice.mode";
    //对方拒绝开启视频
    String REJECT = "reject.unmute.video";
    //带宽限制
    String BANDWIDTH_LIMIT = "device.bt.limit";
    //驾驶模式
    String DRIVE_MODE = "driving.mode";
}
