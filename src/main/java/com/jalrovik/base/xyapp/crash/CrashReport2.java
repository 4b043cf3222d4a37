/*
 * Holds the text fields of one crash report, which CrashFileWriter writes out. The constructor
 * fills the app version name and code, package name, SDK level, device model, brand and report
 * time from the context and Build. Logcat, stack trace, report id, device id and crash type stay
 * null until their setters run. Every value is stored as a String, and each setter overwrites
 * whatever the constructor or an earlier call stored.
 */
package com.jalrovik.base.xyapp.crash;

import android.content.Context;
import android.os.Build;

import com.jalrovik.base.xyapp.utils.VersionUtil;

import java.util.Date;

public class CrashReport2 {

    private String packageName;
    private String appVersionCode;
    private String appVersionName;
    private String logcat;
    private String sdkVersion;
    private String phoneModel;
    private String brand;
    private String reportTime;
    private String stackTrace;
    private String reportId;
    private String deviceId;
    private String crashType;

    public CrashReport2(Context context) {
        appVersionName = VersionUtil.getAppVersionName(context);
        // String.valueOf turns the version code into text, so the writer can append it like the
        // other fields.
        appVersionCode = String.valueOf(VersionUtil.getAppVersionCode(context));
        packageName = VersionUtil.getAppPackageName(context);
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // String.valueOf stores the text "null" instead of a null reference if Build.MODEL is
        // null.
        phoneModel = String.valueOf(Build.MODEL);
        brand = String.valueOf(Build.BRAND);
        // Date.toString uses the default time zone and its own fixed format, which differs from
        // the file-name timestamp in CrashFileWriter.
        reportTime = String.valueOf(new Date().toString());
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getLogcat() {
        return logcat;
    }
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String device) {
        this.deviceId = device;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    // 2: native crash, 4: ANR, anything else: java crash
    public void setCrashType(int type) {
        // Any other code, including 0 or a negative value, yields the java crash label. The chosen
        // string becomes the file-name prefix in CrashFileWriter.
        if (type == 2) {
            crashType = "CRASHTYPE_NATIVE";
        } else if ( type == 4) {
            crashType = "CRASHTYPE_ANR";
        } else {
            crashType = "CRASHTYPE_JAVA_CRASH";
        }
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setLogcat(String logcat) {
        this.logcat = logcat;
    }

    /**
     * Returns null until setCrashType has been called.
     */
    public String getCrashType() {
        return crashType;
    }
    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setReportId(String id) {
        this.reportId = id;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

}
