package io.jalrovik.rtc.model.define;

/**
 * title: 发声设备类型
 */
public @interface SpeakerDevice {
  /***
   *  设备扬声器
   */
  int SPEAKER_PHONE_SPEAKER = 0;

  /***
   *  设备听筒
   */
  int SPEAKER_PHONE_EAR = 1;

  /***
   *  蓝牙耳机
   */
  int SPEAKER_BLUE_TOOTH_HEADSET = 2;

  /***
   *  有线耳机
   */
  int SPEAKER_WIRED_HEADSET = 3;
}
