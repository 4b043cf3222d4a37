/*
 * Holds a batch of realtime notifications as a count and a list of events, where each event is a
 * Notification with a timestamp and five string fields. Both classes are plain Serializable beans
 * with getters and setters. The outer toString calls List.toString, which in turn prints each
 * Notification through its own toString.
 */
package io.jalrovik.rtc.model.ws;

import java.io.Serializable;
import java.util.List;

/**
 * This class presents a realtime notification.
 */
public class RealtimeNotification implements Serializable {
    /**
     * Stored independently of events: no setter here derives it from, or checks it against, the
     * list size, so the two can disagree.
     */
    private int count;

    /**
     * Null until setEvents is called; getEvents returns the same list reference that was set, not
     * a copy.
     */
    private List<Notification> events;

    public int getCount() {
        return count;
    }

    public List<Notification> getEvents() {
        return events;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEvents(List<Notification> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        return "RealtimeNotification{" +
                "count=" + count +
                ", events=" + events +
                '}';
    }

    /**
     * Each field defaults to 0 or null until its setter runs; nothing here validates or parses the
     * string values.
     */
    public static final class Notification implements Serializable {

        /**
         * A long with no unit fixed by this code; it is 0 when never set.
         */
        private long timestamp;

        private String type;

        private String content;

        private String additional;

        private String action;

        private String dataCallbackUrl;

        public String getAction() {
            return action;
        }

        public String getAdditional() {
            return additional;
        }

        public String getContent() {
            return content;
        }

        public String getDataCallbackUrl() {
            return dataCallbackUrl;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAdditional(String additional) {
            this.additional = additional;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDataCallbackUrl(String dataCallbackUrl) {
            this.dataCallbackUrl = dataCallbackUrl;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Notification{" +
                    "timestamp=" + timestamp +
                    ", type='" + type + '\'' +
                    ", content='" + content + '\'' +
                    ", additional='" + additional + '\'' +
                    ", action='" + action + '\'' +
                    ", dataCallbackUrl='" + dataCallbackUrl + '\'' +
                    '}';
        }
    }

}
