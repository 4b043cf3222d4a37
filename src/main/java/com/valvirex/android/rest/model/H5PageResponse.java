package com.valvirex.android.rest.model;

/**
 * The latest H5 page package the server offers: its version (code and dev revision) and download URL.
 */
public class H5PageResponse {

    private int versionCode;
    private int devRevision;
    private String latestVersion;
    private String appUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public int getDevRevision() {
        return devRevision;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
