/*
 * Holds the fields of one log submission. UploadTask reads them getter by getter into multipart
 * form parts, and UploadLogUtil logs them through toString. Every field can be changed through a
 * setter, and the three constructors fill overlapping subsets of them. deviceType, dataType,
 * crashType and uploadType start from defaults, so a form built from comments alone still carries
 * a device, data and crash type. The nested annotation types serve only as groups of string
 * constants for those fields.
 */
package android.log;

import android.log.upload.UploadType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogFormData {
    private String comments;
    private String sn;
    private String userId;
    private String deviceId;
    /**
     * Defaults to "AndroidSDK"; no constructor touches it, so only setDeviceType changes it.
     */
    private String deviceType = LogDeviceType.LOG_DEVICE_TYPE_SDK;
    private String userDisplayName;
    private String deviceDisplayName;
    /**
     * Starts as "userSubmit", but both long constructors assign their dataType argument over it,
     * even a null one, which UploadTask then sends as an empty string.
     */
    private String dataType = LogDataType.LOG_DATA_TYPE_SERVER_USER_SUBMIT;
    private String account;
    private String number;
    private String softwareVersion;
    private String osVersion;
    private String deviceModel;
    /**
     * Defaults to "UI" and is set only through setCrashType; no constructor takes it.
     */
    private String crashType = LogCrashType.LOG_CRASH_TYPE_UI;
    private String emailAddr;
    /**
     * Stays 0 unless a long constructor or setCrashTime sets it; UploadTask sends it as decimal
     * text, so an unset value goes out as "0".
     */
    private long crashTime;
    /**
     * Set only by the fourteen-argument constructor or setIssueId; UploadTask converts it with
     * String.valueOf, so null reaches the form as the text "null" rather than an empty string.
     */
    private String issueId;
    /**
     * Defaults to UploadTypeLog and changes only through setUploadType.
     */
    private UploadType uploadType = UploadType.UploadTypeLog;


    /**
     * Sets only comments; every other field keeps its initializer, so text fields without a
     * default stay null and crashTime stays 0.
     */
    public LogFormData(String comments) {
        this.comments = comments;

    }

    /**
     * deviceType, crashType, emailAddr, issueId, deviceModel and uploadType keep their defaults or
     * null.
     */
    public LogFormData(String comments, String sn, String userId, String deviceId, String userDisplayName, String deviceDisplayName, String dataType, String account, String number, String softwareVersion, String osVersion, long crashTime) {
        this.comments = comments;
        this.sn = sn;
        this.userId = userId;
        this.deviceId = deviceId;
        this.userDisplayName = userDisplayName;
        this.deviceDisplayName = deviceDisplayName;
        this.dataType = dataType;
        this.account = account;
        this.number = number;
        this.softwareVersion = softwareVersion;
        this.osVersion = osVersion;
        this.crashTime = crashTime;
    }

    /**
     * Makes the same assignments as the twelve-argument constructor plus issueId and deviceModel;
     * deviceType, crashType, emailAddr and uploadType still keep their defaults or null.
     */
    public LogFormData(String comments, String sn, String userId, String deviceId, String userDisplayName, String deviceDisplayName, String dataType, String account, String number, String softwareVersion, String osVersion, long crashTime, String issueId, String deviceModel) {
        this.comments = comments;
        this.sn = sn;
        this.userId = userId;
        this.deviceId = deviceId;
        this.userDisplayName = userDisplayName;
        this.deviceDisplayName = deviceDisplayName;
        this.dataType = dataType;
        this.account = account;
        this.number = number;
        this.softwareVersion = softwareVersion;
        this.osVersion = osVersion;
        this.crashTime = crashTime;
        this.issueId = issueId;
        this.deviceModel = deviceModel;
    }

    public String getAccount() {
        return account;
    }

    public String getComments() {
        return comments;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getCrashType() {
        return crashType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getNumber() {
        return number;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCrashTime(long crashTime) {
        this.crashTime = crashTime;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields, with nulls as the text null; UploadLogUtil logs this string
        // before zipping.
        return "LogFormData{" +
                "comments='" + comments + '\'' +
                ", sn='" + sn + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", userDisplayName='" + userDisplayName + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", dataType='" + dataType + '\'' +
                ", account='" + account + '\'' +
                ", number='" + number + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", crashType='" + crashType + '\'' +
                ", emailAddr='" + emailAddr + '\'' +
                ", crashTime=" + crashTime +
                ", issueId='" + issueId + '\'' +
                ", uploadType=" + uploadType +
                '}';
    }

    /**
     * Source-retained, so nothing of it survives at run time; its fields are implicitly public
     * static final and name the values used for deviceType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogDeviceType {
        String  LOG_DEVICE_TYPE_APP = "AndroidApp";
        String LOG_DEVICE_TYPE_SDK = "AndroidSDK";

    }

    /**
     * The same pattern for crashType values; "UI" is that field's default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogCrashType {
        String LOG_CRASH_TYPE_SYSTEM = "SYSTEM";
        String LOG_CRASH_TYPE_ANR = "ANR";
        String LOG_CRASH_TYPE_UI = "UI";
    }

    /**
     * The same pattern for dataType values; "userSubmit" is that field's default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogDataType {
        String LOG_DATA_TYPE_CRASH = "crash";
        String LOG_DATA_TYPE_SERVER_USER_SUBMIT = "userSubmit";
        String LOG_DATA_TYPE_SERVER_TRIGGER = "serverTrigger";
    }

}
