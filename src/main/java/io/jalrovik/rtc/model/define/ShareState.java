package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title:共享的状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareState {
  /**
   * 无状态
   */
  int IDLE = 0;
  /**
   * 请求中
   */
  int ACQUIRING = 1;
  /**
   * 发送中
   */
  int SENDING = 2;
  /**
   * 无权限
   */
  int UNSUPPORTED = 3;
  /**
   * 无带宽
   */
  int NO_BANDWIDTH = 4;
  /**
   * 未知状态
   */
  int UNKNOWN = 5;
}
