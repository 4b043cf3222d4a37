/*
 * String reasons why audio was muted, such as conference management, a phone call, long silence,
 * bandwidth limits, an own call or a user action.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MuteReason {

  /**
   * 通过会议管理静音
   */
  String MUTE_BY_CONF_MGMT = "MuteByConfMgmt";

  /**
   * Follows the same CamelCase pattern as the others: MuteBy plus the cause.
   */
  String MUTE_BY_PHONE_CALL = "MuteByPhoneCall";

  /**
   * 长时间无输入，进行静音
   */
  String MUTE_BY_NO_INPUT = "MuteByNoInput";

  /**
   * 主动调用静音接口
   */
  String MUTE_BY_MYSELF = "MuteByMyself";

  /**
   * 带宽受限静音
   */
  String MUTE_BY_BWLIMIT = "MuteByBWLimit";

  /**
   * 用户主动静音
   */
  String MUTE_BY_USER = "MuteByUser";
}
