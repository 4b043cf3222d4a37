package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 视频状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoStatus {

  /**
   * 正常
   */
  int NORMAL = 0;

  /**
   * 本地带宽过低
   */
  int LOW_AS_LOCAL_BW = 1;

  /**
   * 本地设备性能过低
   */
  int LOW_AS_LOCAL_HARDWARE = 2;

  /**
   * 对方设备带宽或者性能过低
   */
  int LOW_AS_REMOTE = 3;

  /**
   * 网络错误
   */
  int NETWORK_ERROR = 4;

  /**
   * 局域网的不稳定性
   */
  int LOCAL_WIFI_ISSUE = 5;
}
