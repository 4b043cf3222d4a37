/*
 * Integer codes for face detection purposes; the defined values are 0 and 2, and 1 is not assigned
 * here.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FaceDetectType {

  /**
   * 会议室人员身份识别
   */
  int FACE_MEETING_RECOGNIZED = 0;

  /**
   * 电子胸牌
   */
  int FACE_ELECTRONIC_BADGE = 2;
}
