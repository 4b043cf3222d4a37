package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * The user's next scheduled meeting as the server reports it.
 */
public class RecentScheduleBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A scheduled meeting.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String title;
        private String conferenceNumber;
        private long startTime;
        private long endTime;
        private long createTime;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getConferenceNumber() {
            return conferenceNumber;
        }

        public void setConferenceNumber(String conferenceNumber) {
            this.conferenceNumber = conferenceNumber;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
