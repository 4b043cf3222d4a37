/*
 * Groups request parameter constants as nested annotation types: resolution widths and heights,
 * quality levels, session content type and multi-window layout mode.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestBaseInfo {

  /**
   * Every width/height pair is 16:9 (for example, 1280 × 9 = 720 × 16) and takes its P name from
   * the height.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Resolution {
    int w_180P = 320;
    int h_180P = 180;

    int w_270P = 480;
    int h_270P = 270;

    int w_360P = 640;
    int h_360P = 360;

    int w_540P = 960;
    int h_540P = 540;

    int w_720P = 1280;
    int h_720P = 720;

    int w_1080P = 1920;
    int h_1080P = 1080;
  }

  /**
   * Quality rises with the number, from LOW = 0 through NORMAL = 1 to HIGH = 2.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Quality {
    /**
     * 低
     */
    int LOW = 0;
    /**
     * 标准
     */
    int NORMAL = 1;
    /**
     * 高
     */
    int HIGH = 2;
  }

  /**
   * 会话内容类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SessionType {
    /**
     * 人像
     */
    int PEOPLE = 0;
    /**
     * 内容
     */
    int CONTENT = 1;
  }

  /**
   * 多窗口视频模式
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LayoutMode {
    /**
     * 普通
     */
    int COMMON = 0;
    /**
     * 自动轮询
     */
    int AUTO_POLLING = 1;
    /**
     * 手工轮询
     */
    int MANUAL_POLLING = 2;
  }
}
