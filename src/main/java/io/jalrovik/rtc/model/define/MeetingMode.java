package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title:会议视频通话模式
 */

@Retention(RetentionPolicy.SOURCE)

public @interface MeetingMode {
  /**
   * 音视频双向
   */
  int AUDIO_VIDEO = 0;

  /**
   * 仅音频 只传音频流
   */
  int AUDIO_ONLY = 1;

  /**
   * 观摩
   */
  int OBSERVER = 2;

  /**
   * 被观摩
   */
  int OBSERVED = 3;

  /**
   * 音视频都不能发送
   */
  int AV_INACTIVE = 4;

  /**
   * 电话通话
   */
  int TELEPHONE = 5;

  /**
   * 仅共享流
   */
  int CONTENT_ONLY = 6;

  /**
   * 紧急模式
   */
  int EMERGENCY = 7;

  /**
   * 设备检测
   */
  int DEVICE_DETECTION = 8;
}
