/*
 * Video layout states as string values with a kLayoutState prefix. They run from idle through
 * requesting, adding another, observing and received, to telephone, mute, audio-only, no-bandwidth
 * and no-decoder states.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoState {
  String LAYOUT_STATE_IDLE = "kLayoutStateIdle";
  /**
   * 正在请求视频流
   */
  String LAYOUT_STATE_REQUESTING = "kLayoutStateRequesting";
  /**
   * ADDOTHER and its failed variant share the kLayoutStateAddother stem; the failed one only adds
   * a Failed suffix.
   */
  String LAYOUT_STATE_ADDOTHER = "kLayoutStateAddother";
  String LAYOUT_STATE_ADDOTHER_FAILED = "kLayoutStateAddotherFailed";
  /**
   * 观摩中
   */
  String LAYOUT_STATE_OBSERVING = "kLayoutStateObserving";
  /**
   * 收到视频图像
   */
  String LAYOUT_STATE_RECEIVED = "kLayoutStateReceived";
  /**
   * 电话通话
   */
  String LAYOUT_STATE_TELEPHONE = "kLayoutStateTelephone";
  /**
   * 视频静音
   */
  String LAYOUT_STATE_MUTE = "kLayoutStateMute";
  /**
   * 仅有音频
   */
  String LAYOUT_STATE_AUDIO_ONLY = "kLayoutStateAudioOnly";
  /**
   * 收到音频流 没有视频
   */
  String LAYOUT_STATE_RECEIVED_AUDIO_ONLY = "kLayoutStateReceivedAudioOnly";
  /***
   *  带宽为0
   */
  String LAYOUT_STATE_NO_BANDWIDTH = "kLayoutStateNoBandwidth";
  /**
   * Sits beside LAYOUT_STATE_NO_BANDWIDTH as a second state named for a missing resource.
   */
  String LAYOUT_STATE_NO_DECODER = "kLayoutStateNoDecoder";
}
