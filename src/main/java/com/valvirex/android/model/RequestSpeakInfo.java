/*
 * Holds a name and a start timestamp for one speaking request, with accessors and a toString that
 * quotes the name.
 */
package com.valvirex.android.model;

public class RequestSpeakInfo {

    private String name;           //名字

    private long startTime;        //开始时间戳

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // A null name prints as 'null' inside the quotes.
        return "RequestSpeakInfo{" +
                "name='" + name + '\'' +
                ", startTime=" + startTime +
                '}';
    }
}
