package io.jalrovik.rtc.model.meeting;

/**
 * state and reason are raw strings; compare them exactly against the listed literal values.
 */
public class AnnotationStateInfo {
    //是否开启批注 open:开启, close:关闭
    public String state;
    /**
     * 关闭批注的原因
     * busy （其他人在使用白板）
     * other（主持人使用批注）
     * blacklist（在黑名单中）
     */
    public String reason;

    /**
     * 批注状态变更的原因
     * "reason": “config”、”master”、”member”、”triplescreen”、“content”、“import”
     */
    public String annotationReason;
}
