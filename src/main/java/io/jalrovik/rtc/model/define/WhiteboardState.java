/*
 * Whiteboard started and stopped states as the lowercase strings "start" and "stop".
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WhiteboardState {
  String STARTED = "start";

  String STOPPED = "stop";
}
