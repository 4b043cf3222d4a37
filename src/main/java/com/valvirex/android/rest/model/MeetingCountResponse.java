package com.valvirex.android.rest.model;

/**
 * How much a meeting number has been used, as the meeting-count API returns it. The home screen
 * keeps its "open a meeting space" banner while data.type is 1 and data.count is 3 or less.
 */
public class MeetingCountResponse {

    private Data data;

    public static class Data {
        private int type;
        private int count;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MeetingCountResponse{type=" + (data == null ? "-" : data.type)
                + ", count=" + (data == null ? "-" : data.count) + "}";
    }
}
