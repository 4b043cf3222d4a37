package com.valvirex.android.net.bean;

/**
 * The share JSON a web page hands to the app: who shares where ("from", "to", "shareType") and
 * the content. content.params and content.desc are JSON strings of their own, read as
 * {@link ParamsBean} (voucher / meeting-share values) and {@link ShareDes} (meeting or summary
 * texts).
 */
public class ShareBean {
    private String from;
    private String to;
    private String shareType;
    private ContentBean content;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String title;
        private String desc;
        private String img;
        private String url;
        private String params;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }

    public static class ParamsBean {
        private String type;
        private String dispenseRecordId;
        private String md5;
        private String voucherId;
        private String moneyAmount;
        private String dispenseUserId;
        private String typeName;
        private String dispenseEnterpriseId;
        private String dispenseNum;
        private String endTime;
        private int typeGroup;
        private String mergeId;
        private String shareCode;
        private String topic;
        private String time;
        private String meetingNumber;
        private String url;
        private String expiredTimeStr;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDispenseRecordId() {
            return dispenseRecordId;
        }

        public void setDispenseRecordId(String dispenseRecordId) {
            this.dispenseRecordId = dispenseRecordId;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public String getMoneyAmount() {
            return moneyAmount;
        }

        public void setMoneyAmount(String moneyAmount) {
            this.moneyAmount = moneyAmount;
        }

        public String getDispenseUserId() {
            return dispenseUserId;
        }

        public void setDispenseUserId(String dispenseUserId) {
            this.dispenseUserId = dispenseUserId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDispenseEnterpriseId() {
            return dispenseEnterpriseId;
        }

        public void setDispenseEnterpriseId(String dispenseEnterpriseId) {
            this.dispenseEnterpriseId = dispenseEnterpriseId;
        }

        public String getDispenseNum() {
            return dispenseNum;
        }

        public void setDispenseNum(String dispenseNum) {
            this.dispenseNum = dispenseNum;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getTypeGroup() {
            return typeGroup;
        }

        public void setTypeGroup(int typeGroup) {
            this.typeGroup = typeGroup;
        }

        public String getMergeId() {
            return mergeId;
        }

        public void setMergeId(String mergeId) {
            this.mergeId = mergeId;
        }

        public String getShareCode() {
            return shareCode;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public void setMeetingNumber(String meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getExpiredTimeStr() {
            return expiredTimeStr;
        }

        public void setExpiredTimeStr(String expiredTimeStr) {
            this.expiredTimeStr = expiredTimeStr;
        }
    }

    public static class ShareDes {
        private String applyName;
        private String receiveName;
        private String startTime;
        private String endTime;
        private String conferenceNumber;
        private String topic;
        private String duration;
        private String timezone;
        private String latestTime;
        private String totalCallDuration;
        private String totalNightUseCount;
        private String slogan;
        private String link;

        public String getApplyName() {
            return applyName;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getConferenceNumber() {
            return conferenceNumber;
        }

        public void setConferenceNumber(String conferenceNumber) {
            this.conferenceNumber = conferenceNumber;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getLatestTime() {
            return latestTime;
        }

        public void setLatestTime(String latestTime) {
            this.latestTime = latestTime;
        }

        public String getTotalCallDuration() {
            return totalCallDuration;
        }

        public void setTotalCallDuration(String totalCallDuration) {
            this.totalCallDuration = totalCallDuration;
        }

        public String getTotalNightUseCount() {
            return totalNightUseCount;
        }

        public void setTotalNightUseCount(String totalNightUseCount) {
            this.totalNightUseCount = totalNightUseCount;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
