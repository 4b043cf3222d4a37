/*
 * Mutable data holder for a call URL result. It has eight private fields, each read and written
 * through a plain getter and setter, a public string constant, and a toString that prints every
 * field for logging. No method validates or derives anything, so values get in only through the
 * setters.
 */
package io.jalrovik.rtc.internal.http.model;

public class CallUrlResponse {

    /**
     * Public string constant; no method in this class reads it or compares numberType with it.
     */
    public static final String CALL_URL_TYPE_CONFERENCE = "CONFERENCE";

    private String callUrl;
    private String callNumber;
    private String avatar;
    private String displayName;
    private String numberType;
    private boolean enablePwd;
    /**
     * Primitive, so it reads 0 rather than null when it was never set.
     */
    private long    deviceId;
    private String  dialNumber;

    public String getAvatar() {
        return avatar;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCallUrl() {
        return callUrl;
    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Long getDeviceId() {
        return deviceId;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumberType() {
        return numberType;
    }

    public boolean isEnablePwd() {
        return enablePwd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    @Override
    public String toString() {
        // The printed label is CallUrlInfoRestData, not the class name, so log searches have to
        // use that prefix.
        final StringBuilder sb = new StringBuilder("CallUrlInfoRestData{");
        sb.append("callUrl='").append(callUrl).append('\'');
        sb.append(", callNumber='").append(callNumber).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", displayName='").append(displayName).append('\'');
        sb.append(", numberType='").append(numberType).append('\'');
        sb.append(", enablePwd=").append(enablePwd);
        sb.append(", deviceId=").append(deviceId);
        sb.append(", dialNumber='").append(dialNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
