package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 连接状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConnectionState {
  /**
   * 没有连接
   */
  int DISCONNECTED = 0;
  /**
   * 连接
   */
  int CONNECTED = 1;
}
