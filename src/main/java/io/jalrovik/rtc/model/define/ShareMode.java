package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 共享模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareMode {
  /**
   * 不共享任何内容
   */
  int NONE = 0;
  /**
   * 仅媒体文件
   */
  int AUDIO = 1;
  /**
   * 仅桌面
   */
  int VIDEO = 2;
  /**
   * 桌面+媒体文件
   */
  int BOTH = 3;
}
