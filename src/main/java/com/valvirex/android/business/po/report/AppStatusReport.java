package com.valvirex.android.business.po.report;

/**
 * App start / stop status report (collection app_status_statistics).
 */
public class AppStatusReport extends BaseContent {

    private String status;
    private long deviceid;
    private long userid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
