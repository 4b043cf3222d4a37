/*
 * Verification-code report that adds business type, promoted way, action and phone number to the
 * BaseContent fields. Callers either fill the four fields through setters after the no-arg
 * constructor, or pass all four at once.
 */
package com.valvirex.dragoon.business.po.report;

public class VerficationCodeReport extends BaseContent {

    private String biztype;

    private String promotedway;

    private String action;

    private String phonenumber;


    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getPromotedway() {
        return promotedway;
    }

    public void setPromotedway(String promotedway) {
        this.promotedway = promotedway;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    /**
     * Declared explicitly because the four-argument constructor below would otherwise remove the
     * default constructor.
     */
    public VerficationCodeReport() {
        super();
    }

    /**
     * BaseContent's constructor still runs implicitly, so device_type and timestamp get their
     * defaults here too.
     */
    public VerficationCodeReport(String biztype, String promotedway,
                                 String action, String phonenumber) {
        this.biztype = biztype;
        this.promotedway = promotedway;
        this.action = action;
        this.phonenumber = phonenumber;
    }


}
