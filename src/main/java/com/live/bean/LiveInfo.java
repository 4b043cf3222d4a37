/*
 * Holds one live-stream message as a type string plus a nested DataBean with the stream's id,
 * conference number, status, viewer count and whether to show it, poster, view URL and start time.
 * Both classes implement Serializable because serializing a LiveInfo also serializes its DataBean;
 * if DataBean were not Serializable, that would throw NotSerializableException.
 */
package com.live.bean;

import java.io.Serializable;

public class LiveInfo implements Serializable {

    private String type;
    /**
     * Stays null until setData is called, so callers of getData must handle a missing payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Being static, it holds no hidden reference to an enclosing LiveInfo, so it can be built,
     * read and serialized on its own.
     */
    public static class DataBean implements Serializable {

        private String liveId;
        private String conferenceNo;
        private String status;
        /**
         * Kept apart from viewerCount so the count can be stored while the flag says whether it
         * should be shown.
         */
        private boolean showViewerCount;
        private int viewerCount;
        private String poster;
        private String viewUrl;
        /**
         * A primitive long, so an unset start time reads as 0 rather than null.
         */
        private long timeStart;

        public String getConferenceNo() {
            return conferenceNo;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getPoster() {
            return poster;
        }

        public String getStatus() {
            return status;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public String getViewUrl() {
            return viewUrl;
        }

        public int getViewerCount() {
            return viewerCount;
        }

        public boolean isShowViewerCount() {
            return showViewerCount;
        }

        public void setConferenceNo(String conferenceNo) {
            this.conferenceNo = conferenceNo;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setShowViewerCount(boolean showViewerCount) {
            this.showViewerCount = showViewerCount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeStart(long timeStart) {
            this.timeStart = timeStart;
        }

        public void setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
        }

        public void setViewerCount(int viewerCount) {
            this.viewerCount = viewerCount;
        }

        @Override
        public String toString() {
            // Lists all eight fields, with string values in single quotes; a null string prints as
            // 'null', for example liveId='null'.
            return "DataBean{" +
                    "liveId='" + liveId + '\'' +
                    ", conferenceNo='" + conferenceNo + '\'' +
                    ", status='" + status + '\'' +
                    ", viewUrl='" + viewUrl + '\'' +
                    ", showViewerCount=" + showViewerCount +
                    ", viewerCount=" + viewerCount +
                    ", poster='" + poster + '\'' +
                    ", timeStart=" + timeStart +
                    '}';
        }
    }
}
