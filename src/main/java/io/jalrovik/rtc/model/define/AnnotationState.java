/*
 * String values for an annotation state (idle, offering, sending or unknown), where each value is
 * the constant's own name.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops the annotation type after compilation; the constants are still inlined.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnnotationState {

  /**
   * 空闲
   */
  String ANNOTATION_STATE_IDLE = "ANNOTATION_STATE_IDLE";

  /**
   * 请求
   */
  String ANNOTATION_STATE_OFFERING = "ANNOTATION_STATE_OFFERING";

  /**
   * 发起
   */
  String ANNOTATION_STATE_SENDING = "ANNOTATION_STATE_SENDING";

  String ANNOTATION_STATE_UNKNOWN = "ANNOTATION_STATE_UNKNOWN";
}
