package com.jalrovik.app.module.update;

/**
 * The server's answer to the app version check (/api/rest/v2/version, decoded by Gson): the latest
 * release (version code, name, build revision), the oldest version still allowed (older ones must
 * update), where to download it, its MD5 and its release notes.
 */
public class NetVersionResponse {

    private int versionCode;
    private String versionName;
    private int devRevision;
    private int minSupportVersion;
    private String appUrl;
    private String md5;
    private String releaseNotes;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDevRevision() {
        return devRevision;
    }

    public int getMinSupportVersion() {
        return minSupportVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    @Override
    public String toString() {
        return "NetVersionResponse{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", devRevision=" + devRevision +
                ", minSupportVersion=" + minSupportVersion +
                ", appUrl='" + appUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
