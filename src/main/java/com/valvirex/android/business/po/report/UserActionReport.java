package com.valvirex.android.business.po.report;

/**
 * Report bean adding action, page, device and user ids, and a view id and description to the base
 * device fields, each set one by one through setters.
 */
public class UserActionReport extends BaseContent {

    private String action;
    private String page;
    /**
     * deviceid and userid are primitives and read 0 until set.
     */
    private long deviceid;
    private long userid;
    private String viewDesc;
    private String viewId;

    /**
     * One value for action; setAction accepts any string, so using this constant is not enforced.
     */
    public static final String USER_ACTION_CLICKED = "clicked";

    public String getAction() {
        return action;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public String getPage() {
        return page;
    }

    public long getUserid() {
        return userid;
    }

    public String getViewDesc() {
        return viewDesc;
    }

    public String getViewId() {
        return viewId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setViewDesc(String viewDesc) {
        this.viewDesc = viewDesc;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
