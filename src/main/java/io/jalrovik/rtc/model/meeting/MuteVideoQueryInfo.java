/*
 * Serializable query for a video-mute state, built in a single constructor call from five strings.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class MuteVideoQueryInfo implements Serializable {
    public String encryption;         //是否加密 "on","off"
    public String confUri;  //会议uri
    public String meetingId; //唯一标识,普通会议为会议号
    public String uri;   // 查询uuid
    public String requestId; //请求命令的唯一id

    @Override
    public String toString() {
        // Labels its output UnmuteQueryInfo rather than the class name, so that label is what
        // appears in printed output.
        return "UnmuteQueryInfo{" +
                "encryption='" + encryption + '\'' +
                ", confUri='" + confUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", uri='" + uri + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    /**
     * All five arguments are Strings, so two swapped arguments still compile; pass them in the
     * order encryption, confUri, meetingId, uri, requestId.
     */
    public MuteVideoQueryInfo(String encryption, String confUri, String meetingId, String uri, String requestId) {
        this.encryption = encryption;
        this.confUri = confUri;
        this.meetingId = meetingId;
        this.uri = uri;
        this.requestId = requestId;
    }
}
