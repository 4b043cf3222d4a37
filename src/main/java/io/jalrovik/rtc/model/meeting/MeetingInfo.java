/*
 * Serializable public record of a meeting's index, mode, id, remote URI and VC number, with no
 * behaviour.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * 缓存数组 会议数据 信息类
 */
public class MeetingInfo implements Serializable {
    public int meetingIndex;
    public int meetingMode;
    public String meetingId;
    public String remoteUri;
    public  String vcNumber;
}
