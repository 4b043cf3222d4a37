package com.valvirex.android.business.po.report;

/**
 * Share report (collection share_activity): what was shared, by which device and user.
 */
public class ShareReport extends BaseContent {

    private Detail detail;
    private long deviceid;
    private long uid;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /** What was shared and where to. */
    public static class Detail {

        private String share_type;

        private String share_url;

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
