/*
 * Holds a response with a code and message, top-level meeting and device counts, and a nested data
 * block of allocation figures and a purchase link. Values are stored and returned as given, and no
 * totals or remaining amounts are computed.
 */
package com.valvirex.android.net.bean;

public class MeetingChargeResponse {

    private DataBean data;
    private int code;
    /**
     * The field is msg but its accessors are getMessage and setMessage, so code reading it must
     * use those names.
     */
    private String msg;
    /**
     * meetingCount, meetingExpired, nemoCount and nemoExpired are four independent ints; no method
     * relates a count to its expired figure.
     */
    private int meetingCount;
    private int meetingExpired;
    private int nemoCount;
    private int nemoExpired;
    private int number;
    /**
     * This attribute and the attribute inside DataBean are separate fields; setting one leaves the
     * other untouched.
     */
    private int attribute;
    /**
     * Kept as a raw String with no URL parsing or validation.
     */
    private String jdUrl;

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getJdUrl() {
        return jdUrl;
    }

    public void setJdUrl(String jdUrl) {
        this.jdUrl = jdUrl;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public int getMeetingCount() {
        return meetingCount;
    }

    public void setMeetingCount(int meetingCount) {
        this.meetingCount = meetingCount;
    }

    public int getMeetingExpired() {
        return meetingExpired;
    }

    public void setMeetingExpired(int meetingExpired) {
        this.meetingExpired = meetingExpired;
    }

    public int getNemoCount() {
        return nemoCount;
    }

    public void setNemoCount(int nemoCount) {
        this.nemoCount = nemoCount;
    }

    public int getNemoExpired() {
        return nemoExpired;
    }

    public void setNemoExpired(int nemoExpired) {
        this.nemoExpired = nemoExpired;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * total, depAllocated, selfAllocated and fixedSession are stored independently, so nothing
     * guarantees that the allocated parts add up to total. For example, total 10 with depAllocated
     * 4 and selfAllocated 8 is accepted as is.
     */
    public static class DataBean {

        private int attribute;
        /**
         * buyUrl, like the outer jdUrl, is just a String; both can be set, and nothing chooses
         * between them.
         */
        private String buyUrl;
        private int depAllocated;
        private int fixedSession;
        private int selfAllocated;
        private int total;
        private int type;

        public int getAttribute() {
            return attribute;
        }

        public void setAttribute(int attribute) {
            this.attribute = attribute;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }

        public int getDepAllocated() {
            return depAllocated;
        }

        public void setDepAllocated(int depAllocated) {
            this.depAllocated = depAllocated;
        }

        public int getFixedSession() {
            return fixedSession;
        }

        public void setFixedSession(int fixedSession) {
            this.fixedSession = fixedSession;
        }

        public int getSelfAllocated() {
            return selfAllocated;
        }

        public void setSelfAllocated(int selfAllocated) {
            this.selfAllocated = selfAllocated;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
