package com.valvirex.android.bean;

/**
 * A meeting length as the web page and the duration picker exchange it (JSON): the chosen hours
 * and minutes and the most hours the page allows.
 */
public class DurationInfo {

    private int hour;
    private int minute;
    private int maxHour;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }
}
