/*
 * Serializable chat permission message for one meeting, whose status fields hold the strings "on"
 * or "off". The static isOn and isOff helpers compare through Objects.equals, so null or any other
 * value counts as neither on nor off. isOnChat and isOffChat apply these helpers to newImStatus
 * only, while the deprecated imStatus is kept just for its getter, setter and toString.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.Objects;

/**
 * File     ChatPermission
 * <p>
 * Description  im聊天权限消息
 */
public class ChatPermission implements Serializable {
    @Deprecated
    private String imStatus;//"on", "off"
    private String meetingId;

    //入会方(主持人)是否允许等候室视频聊天
    private String newImStatus;//"on", "off"
    //等候室成员向主持人聊天
    private String waiterChatToHost;//"on", "off"


    /**
     * The match is case-sensitive, so "OFF" and null both return false; for this reason !isOn(s)
     * is not the same as isOff(s).
     */
    public static boolean isOff(String status) {
        return Objects.equals("off", status);
    }

    public static boolean isOn(String status) {
        return Objects.equals("on", status);
    }

    @Deprecated
    public String getImStatus() {
        return imStatus;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getNewImStatus() {
        return newImStatus;
    }

    public String getWaiterChatToHost() {
        return waiterChatToHost;
    }

    /**
     * Reads only newImStatus; waiterChatToHost has no helper of its own and must be passed to isOn
     * or isOff directly.
     */
    public boolean isOffChat() {
        return isOff(newImStatus);
    }

    public boolean isOnChat() {
        return isOn(newImStatus);
    }

    @Deprecated
    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setNewImStatus(String newImStatus) {
        this.newImStatus = newImStatus;
    }

    public void setWaiterChatToHost(String waiterChatToHost) {
        this.waiterChatToHost = waiterChatToHost;
    }

    @Override
    public String toString() {
        return "ChatPermission{" +
                "imStatus='" + imStatus + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", newImStatus='" + newImStatus + '\'' +
                ", waiterChatToHost='" + waiterChatToHost + '\'' +
                '}';
    }
}
