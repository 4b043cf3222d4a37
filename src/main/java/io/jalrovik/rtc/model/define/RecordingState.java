package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 视频录制状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RecordingState {
  /**
   * 空闲
   */
  String IDLE = "RECORDING_STATE_IDLE";
  /**
   * 开始
   */
  String STARTING = "RECORDING_STATE_STARTING";
  /**
   * 正在处理中
   */
  String ACTING = "RECORDING_STATE_ACTING";
  /**
   * 暂停
   */
  String PAUSE = "RECORDING_STATE_PAUSED";

  /**
   * 继续录制
   */
  String RESUME = "RESUME_RECORD";

  /**
   * 停止
   */
  String STOPPING = "RECORDING_STATE_STOPING";
}
