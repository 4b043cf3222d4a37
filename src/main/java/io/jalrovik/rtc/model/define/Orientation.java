package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 设备的横竖屏状态
 */

@Retention(RetentionPolicy.SOURCE)
public @interface Orientation {
  /**
   * 横屏
   */
  int LANDSCAPE = 0;

  /***
   *  反向竖屏
   */
  int REVERSE_PORTRAIT = 1;

  /***
   * 反向横屏
   */
  int REVERSE_LANDSCAPE = 2;

  /***
   * 竖屏
   */
  int PORTRAIT = 3;
}
