package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 共享内容类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {

  /**
   * 桌面共享
   */
  int CONTENT_TYPE_SCREEN = 0;

  /***
   *  媒体文件共享
   */
  int CONTENT_TYPE_SCREEN_WITH_AUDIO = 1;

  /***
   *  附流共享
   */
  int EXTRA_STREAM = 2;

  /***
   *  图片共享
   */
  int CONTENT_TYPE_PICTURE = 3;
}
