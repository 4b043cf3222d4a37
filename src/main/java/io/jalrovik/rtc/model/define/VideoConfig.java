/*
 * Capture resolution options as strings of the form width_height; for example, "640_360" means 640
 * wide by 360 high.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoConfig {

  /***
   *  配置视频采集分辨率 宽高 320*180
   */
  String VD_320x180 = "320_180";
  /***
   *  配置视频采集分辨率 宽高 640*360
   */
  String VD_640x360 = "640_360";
  /***
   *  配置视频采集分辨率 宽高 1280*720
   */
  String VD_1280x720 = "1280_720";
}
