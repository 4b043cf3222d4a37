/*
 * Serializable notification made of a string key and a nested Data value that carries meeting ids,
 * URIs, an encryption string and a force flag.
 */
package io.jalrovik.rtc.internal.model;

import java.io.Serializable;

public class MeetingMsgNotification implements Serializable {

    public String key;
    public Data value;
    public static class Data implements Serializable {
        public String confUri;
        public String encryption;
        public boolean force;
        public String meetingId;
        public String requestId;
        public String uri;
    }
}
