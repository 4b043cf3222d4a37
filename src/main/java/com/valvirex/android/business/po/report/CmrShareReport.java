/*
 * Report that adds a cmrId, a status, a device id and a user id to the shared base fields.
 */
package com.valvirex.android.business.po.report;

public class CmrShareReport extends BaseContent {

    private String cmrId;
    private String status;
    private long deviceid;
    private long userid;

    /**
     * The four fields have no setters, so this constructor is the only way to fill them; base
     * fields stay settable.
     */
    public CmrShareReport(String cmrId, String status, long deviceid, long userid) {
        this.cmrId = cmrId;
        this.status = status;
        this.deviceid = deviceid;
        this.userid = userid;
    }

    public String getCmrId() {
        return cmrId;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public String getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }
}
