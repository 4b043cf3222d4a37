/*
 * Holds one ranking entry: rank position, user id and name, the acvtor string, a meeting duration,
 * a current-week flag, and praise count and state. It is either built empty and filled by setters
 * or built through the seven-argument constructor. It only stores values and does not sort entries
 * or compute ranks.
 */
package com.valvirex.android.net.bean;

public class ConferenceRankBean {

    private int ranking;
    private long userId;
    private String userName;
    private String acvtor;
    /**
     * Stored as a raw long; this class does not fix its unit.
     */
    private long meetingDuration;
    private boolean currentWeek;
    private int praiseNum;
    private boolean praised;

    /**
     * Leaves every field at its default of zero, null or false.
     */
    public ConferenceRankBean(){

    }

    /**
     * currentWeek is not a parameter, so it stays false after this constructor until
     * setCurrentWeek is called.
     */
    public ConferenceRankBean(int ranking, long userId, String userName, String acvtor, long meetingDuration, int praiseNum, boolean praised) {
        this.ranking = ranking;
        this.userId = userId;
        this.userName = userName;
        this.acvtor = acvtor;
        this.meetingDuration = meetingDuration;
        this.praiseNum = praiseNum;
        this.praised = praised;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAcvtor() {
        return acvtor;
    }

    public void setAcvtor(String acvtor) {
        this.acvtor = acvtor;
    }

    public long getMeetingDuration() {
        return meetingDuration;
    }

    public void setMeetingDuration(long meetingDuration) {
        this.meetingDuration = meetingDuration;
    }

    public boolean isCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(boolean currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    /**
     * Prints every field except currentWeek; userName and acvtor are quoted, so a null one prints
     * as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "ConferenceRankBean{" +
                "ranking=" + ranking +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", acvtor='" + acvtor + '\'' +
                ", meetingDuration=" + meetingDuration +
                ", praiseNum=" + praiseNum +
                ", praised=" + praised +
                '}';
    }
}
