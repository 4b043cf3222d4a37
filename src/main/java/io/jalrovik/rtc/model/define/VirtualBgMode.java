/*
 * Virtual background modes: 0 is off, 1 is blur, and 2 is a background image.
 */
package io.jalrovik.rtc.model.define;

public @interface VirtualBgMode {

  /**
   * 不启用虚拟背景
   */
  int NONE = 0;

  /**
   * 模糊处理
   */
  int BLUR = 1;

  /**
   * 背景图像
   */
  int IMAGE = 2;
}
