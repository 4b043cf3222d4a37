package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * title: 会控静音/会控解除静音选项
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CtrlOperation {
  /**
   * 会控静音
   */
  String MUTE = "mute";

  /**
   * 会控解除静音
   */
  String UNMUTE = "unmute";
}
