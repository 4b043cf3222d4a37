/*
 * String values for beauty effect options; the no-effect value is spelled "BeautyNone".
 */
package io.jalrovik.rtc.model.define;

public @interface BeautyEffectType {
  String NONE = "BeautyNone";

  /**
   * 美白
   */
  String WHITEN = "Whiten";

  /**
   * 红润
   */
  String BLUSH = "Blush";

  /**
   * 平滑
   */
  String SMOOTH = "Smooth";
}
