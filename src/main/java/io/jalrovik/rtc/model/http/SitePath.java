/*
 * Plain holder for one path entry: display name, type, id and network type, with getters, setters
 * and a toString for logs.
 */
package io.jalrovik.rtc.model.http;

public class SitePath {

    private String displayName;
    /**
     * sitePathType and networkType are unchecked ints that default to 0 when unset.
     */
    private int sitePathType;
    private String sitePathId;
    private int networkType;

    public String getDisplayName() {
        return displayName;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getSitePathId() {
        return sitePathId;
    }

    public int getSitePathType() {
        return sitePathType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setSitePathId(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    public void setSitePathType(int sitePathType) {
        this.sitePathType = sitePathType;
    }


    @Override
    public String toString() {
        // Uses the same SitePath label as the toString of NetSitePaths.NetSitePath, so only the
        // printed fields tell the two apart in logs.
        return "SitePath{" +
                "displayName='" + displayName + '\'' +
                ", sitePathType=" + sitePathType +
                ", sitePathId='" + sitePathId + '\'' +
                ", networkType=" + networkType +
                '}';
    }
}
