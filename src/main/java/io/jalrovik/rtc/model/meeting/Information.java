package io.jalrovik.rtc.model.meeting;

public class Information {
    /**
     * type is a raw string; compare it exactly with the listed literals.
     */
    public String type;//"participant", "stream", "system"
    public String name;//用户名或系统名字
    public String uri;//参会者uri或参会号等
    public long startTime;//发送时间
}
