package io.jalrovik.rtc.model.meeting;

/**
 * Description  参会人员进入或退出后的广播消息，只要有参会人员进入或者退出就会进行广播
 */
public class InOutMeetingInfo {
    /**
     * 加入或者离开 "join" "quit"
     */
    public String type;
    /**
     * 参会人员姓名
     */
    public String name;
    /**
     * 【必需】参会人员唯一标识
     */
    public String userId;
}
