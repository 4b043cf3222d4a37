/*
 * Report with a cmr id, status, device id and user id, all fixed by the constructor because there
 * are no setters. The inherited BaseContent fields can still be set afterwards.
 */
package com.valvirex.dragoon.business.po.report;

public class CmrShareReport extends BaseContent{
    private String cmrId;
    /**
     * 当前状态 （绑定/解绑）
     */
    private String status;
    /**
     * 返回的deviceid
     */
    private long deviceid;

    private long userid;


    /**
     * The constructor implicitly runs BaseContent's constructor first, so device_type and
     * timestamp already hold their defaults.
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

    public String getStatus() {
        return status;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public long getUserid() {
        return userid;
    }
}
