/*
 * Report bean with action, biztype, promotedway and phonenumber on top of the base device fields;
 * it can be filled through setters or all at once through the four-argument constructor.
 */
package com.valvirex.android.business.po.report;

public class VerficationCodeReport extends BaseContent{
    private String action;
    private String biztype;
    private String promotedway;
    private String phonenumber;

    public VerficationCodeReport() {
    }

    public String getAction() {
        return action;
    }

    public String getBiztype() {
        return biztype;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPromotedway() {
        return promotedway;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setPromotedway(String promotedway) {
        this.promotedway = promotedway;
    }

    /**
     * Argument order is biztype, promotedway, action, phonenumber, which differs from the field
     * order, so swapping two strings compiles but stores them in the wrong fields.
     */
    public VerficationCodeReport(String biztype, String promotedway, String action, String phonenumber) {
        this.biztype = biztype;
        this.promotedway = promotedway;
        this.action = action;
        this.phonenumber = phonenumber;
    }
}
