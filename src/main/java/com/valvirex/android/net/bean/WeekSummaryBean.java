package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * The user's weekly meeting summary: motto, meeting duration in minutes, ranking and
 * callWeekLatest (the text shown as the week's latest call).
 */
public class WeekSummaryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String motto;
    private int duration;
    private int ranking;
    private String callWeekLatest;

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getCallWeekLatest() {
        return callWeekLatest;
    }

    public void setCallWeekLatest(String callWeekLatest) {
        this.callWeekLatest = callWeekLatest;
    }
}
