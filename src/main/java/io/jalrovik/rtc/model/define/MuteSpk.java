package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 是否开启静音选项
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MuteSpk {
  /**
   * 静音
   */
  String ON = "on";
  /**
   * 解除静音
   */
  String OFF = "off";
  /**
   * 保持状态
   */
  String KEEP = "keep";

}
