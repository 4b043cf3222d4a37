/*
 * Endpoint device kinds as uppercase string codes, ranging from H.323, PSTN and hardware terminals
 * to browsers, mini-programs, web SDK and TV boxes.
 */
package io.jalrovik.rtc.model.define;

/**
 * With no retention annotation this type has the default class-file retention, unlike the
 * source-retained types beside it.
 */
public @interface DeviceType {

  /**
   * H.323设备
   */
  String DEVICE_TYPE_H323 = "H323";

  /**
   * 手机软件
   */
  String DEVICE_TYPE_SOFT = "SOFT";

  String DEVICE_TYPE_DESK = "DESK";

  /**
   * The value is "RECORD", which is not the same text as the constant's name; match on the value.
   */
  String DEVICE_TYPE_ECORD = "RECORD";

  /**
   * 语音呼叫终端
   */
  String DEVICE_TYPE_TEL = "TEL";

  /**
   * 硬件
   */
  String DEVICE_TYPE_HARD = "HARD";

  String DEVICE_TYPE_CONFNO = "CONFNO";

  String DEVICE_TYPE_PEOPLE = "PEOPLE";

  String DEVICE_TYPE_SHTL = "SHTL";

  /**
   * PSTN会议呼叫或ISDN
   */
  String DEVICE_TYPE_PSTN = "PSTN";

  /**
   * PSTN网关
   */
  String DEVICE_TYPE_PSTNGW = "PSTNGW";

  /**
   * 浏览器
   */
  String DEVICE_TYPE_BROWSER = "BROWSER";

  String DEVICE_TYPE_BRUCE = "BRUCE";

  String DEVICE_TYPE_NEMONO = "NEMONO";

  String DEVICE_TYPE_TRANSEP = "TRANSEP";

  /**
   * 小程序
   */
  String DEVICE_TYPE_WECHAT = "WECHAT";

  /**
   * websdk
   */
  String DEVICE_TYPE_WEBRTC = "WEBRTC";

  String DEVICE_TYPE_GROUP = "GROUP";

  /**
   * TV终端
   */
  String DEVICE_TYPE_TVBOX = "TVBOX";

  /**
   * 穿梭机
   */
  String DEVICE_TYPE_SHUTTLE = "SHUTTLE";
}
