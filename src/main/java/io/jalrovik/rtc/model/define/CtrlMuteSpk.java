package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 会控静音选项
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CtrlMuteSpk {
  /**
   * 开启会控静音
   */
  String ON = "on";

  /**
   * 关闭会控静音
   */
  String OFF = "off";

  /**
   * 保持当前静音状态
   */
  String KEEP = "keep";
}
