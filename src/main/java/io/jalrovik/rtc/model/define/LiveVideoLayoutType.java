package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频布局
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LiveVideoLayoutType {

  /**
   * 录制直播布局
   */
  int RECORD_LIVE = 1;
  /**
   * 监控布局
   */
  int SUPERVISE = 2;
}
