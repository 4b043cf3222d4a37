/*
 * Holds one video unmute request: the same four strings as the audio request plus a request id and
 * a force flag. All six are public and set by the constructor.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UnMuteVideoQueryInfo implements Serializable {
    public String encryption;//加密数据
    public String confUri; //会议号
    public String meetingId; //会议id
    public String uri; //申请人uri
    public String requestId; //请求id
    public boolean force; //是否强制


    /**
     * Arguments map one to one onto fields in declaration order (encrypt, confNo, id, uriNumber,
     * reqId, isForce), and none is checked, so null strings are stored as they are.
     */
    public UnMuteVideoQueryInfo(String encrypt, String confNo, String id, String uriNumber, String reqId, boolean isForce) {
        encryption = encrypt;
        confUri = confNo;
        meetingId = id;
        uri = uriNumber;
        requestId = reqId;
        // the force flag is taken from the argument
        force = isForce;
    }

    @Override
    public String toString() {
        // The boolean force is quoted like the strings, so it prints as force='true' or
        // force='false'.
        return "UnmuteQueryInfo{" +
                "encryption='" + encryption + '\'' +
                ", confUri='" + confUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", uri='" + uri + '\'' +
                ", requestId='" + requestId + '\'' +
                ", force='" + force + '\'' +
                '}';
    }
}
