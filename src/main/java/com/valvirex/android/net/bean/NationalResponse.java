package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * The nationwide meeting campaign offered after registration: whether it runs, its meeting number
 * and the number of parties.
 */
public class NationalResponse implements Serializable {

    private boolean activityStart;
    private String number;
    private int count;

    public boolean isActivityStart() {
        return activityStart;
    }

    public void setActivityStart(boolean activityStart) {
        this.activityStart = activityStart;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
