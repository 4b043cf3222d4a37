/*
 * Conference modes as lowercase string values: normal video, voice, teacher-led class, listening
 * class and voice classroom.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConferenceMode {
  /**
   * 普通视频会议
   */
  String NORMAL = "normal";

  /**
   * 普通语音会议
   */
  String SPEECH = "speech";

  /**
   * 老师上课会议
   */
  String TUTOR = "tutor";


  /**
   * 普通听课会议
   */
  String DIALOG = "dialog";

  /**
   * 语音教室
   */
  String GENERAL_SPEECH = "general_speech";
}
