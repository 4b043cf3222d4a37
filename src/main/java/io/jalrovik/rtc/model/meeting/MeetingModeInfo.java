package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * Raw values only; meetingMode and reason are not checked against the listed values.
 */
public class MeetingModeInfo implements Serializable {
    /**
     * 会议模式 0 有拍纸条功能，1 无拍纸条
     */
    public int meetingMode;
    /**
     * "master":主持人 "notify"：普通用户
     */
    public String reason;
}
