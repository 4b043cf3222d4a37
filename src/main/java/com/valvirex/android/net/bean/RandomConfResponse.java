/*
 * Holds a response with a status flag, an error code and a data block describing one conference: a
 * number, a scheduled meeting id, a title and a list of sensitive words. Values are only stored
 * and returned.
 */
package com.valvirex.android.net.bean;

import java.util.List;

public class RandomConfResponse {

    private DataBean data;
    /**
     * status and errorCode are separate fields; nothing here derives one from the other.
     */
    private int errorCode;
    private boolean status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public static class DataBean {

        private String number;
        private String scheduledMeetingId;
        private String title;
        /**
         * Stays null until set, and the getter returns the stored list reference, so callers see
         * and change the same list.
         */
        private List<String> sensitiveWords;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getScheduledMeetingId() {
            return scheduledMeetingId;
        }

        public void setScheduledMeetingId(String scheduledMeetingId) {
            this.scheduledMeetingId = scheduledMeetingId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getSensitiveWords() {
            return sensitiveWords;
        }

        public void setSensitiveWords(List<String> sensitiveWords) {
            this.sensitiveWords = sensitiveWords;
        }
    }
}
