/*
 * Public call settings with defaults: meeting mode 0, microphone and camera muted, monitor off,
 * and a null number and password until assigned.
 */
package io.jalrovik.rtc.model.meeting;

public class NemoCallConfig {

    /**
     * 会议number
     */
    public String meetingNumber;

    /**
     * 会议密码
     */
    public String meetingPassword;

    /**
     * 会议模式
     */
    public int meetingMode = 0;

    /**
     * 麦克风是否强制静音
     */
    public boolean micMute = true;

    /**
     * 摄像头是否强制静音
     */
    public boolean videoMute = true;

    /**
     * 是否音频监控入会/音频旁路
     */
    public boolean isMonitor = false;
}
