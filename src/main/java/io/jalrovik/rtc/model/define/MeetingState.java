/*
 * Call states as string values prefixed with CALL_STATE_: disconnected, offering, processing and
 * connected, plus separate disconnected and connected states for live pushing.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values are compile-time strings inlined into callers, so changing one needs callers
 * recompiled.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MeetingState {

  /**
   * 未连接
   */
  String DISCONNECTED = "CALL_STATE_DISCONNECTED";

  /**
   * 正在请求
   */
  String OFFERING = "CALL_STATE_OFFERING";

  /**
   * 正在处理
   */
  String PROCESSING = "CALL_STATE_PROCESSING";

  /**
   * 已连接
   */
  String CONNECTED = "CALL_STATE_CONNECTED";

  /**
   * 推流未连接
   */
  String LIVING_DISCONNECTED = "CALL_STATE_LIVE_DISCONNECTED";

  /**
   * 推流已连接
   */
  String LIVING_CONNECTED = "CALL_STATE_LIVE_CONNECTED";
}
