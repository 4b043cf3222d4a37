/*
 * Two public string fields, rename and syncCallUrl, with no behaviour.
 */
package io.jalrovik.rtc.model.meeting;

/**
 * 存MeetingCtrlInfo也存 MemberInfo  类转json
 */
public class CommonJson {
    public String rename;
    public String syncCallUrl;
}
