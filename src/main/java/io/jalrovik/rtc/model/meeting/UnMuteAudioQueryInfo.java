/*
 * Holds one audio unmute request as four public strings, all set by the constructor and
 * Serializable as one object.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UnMuteAudioQueryInfo implements Serializable {
    public String encryption;//加密数据
    public String confUri; //会议号
    public String meetingId; //会议id
    public String uri; //申请人uri


    /**
     * Arguments map one to one onto fields in declaration order, and none is checked, so a null
     * string is stored as given.
     */
    public UnMuteAudioQueryInfo(String encrypt, String confNo, String id, String uriNumber) {
        encryption = encrypt;
        confUri = confNo;
        meetingId = id;
        uri = uriNumber;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so a null field prints as 'null' inside the
        // quotes.
        return "UnmuteQueryInfo{" +
                "encryption='" + encryption + '\'' +
                ", confUri='" + confUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
