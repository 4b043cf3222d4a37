package com.valvirex.android.rest.model;

/**
 * Reply about an NC20 device (device info and bind to an enterprise): the server's errorCode,
 * enterpriseId, displayName and the cloud meeting room that comes with the device
 * (attachedResource). success, showDialog and deviceType are set by the scan screens before
 * they pass the result on as JSON.
 */
public class NC20Response {
    private int errorCode;
    private String enterpriseId;
    private String displayName;
    private AttachedResource attachedResource;
    private boolean success;
    private boolean showDialog;
    private String deviceType;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public AttachedResource getAttachedResource() {
        return attachedResource;
    }

    public void setAttachedResource(AttachedResource attachedResource) {
        this.attachedResource = attachedResource;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public static class AttachedResource {
        private String number;
        private String count;
        private String limitTime;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(String limitTime) {
            this.limitTime = limitTime;
        }
    }
}
