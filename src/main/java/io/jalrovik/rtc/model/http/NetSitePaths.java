/*
 * Holds a three-level site and path listing: the top object carries a current path id and a list
 * of sites, each site carries its codes and a list of paths, and each path carries a network type,
 * provider and id. All three classes are plain getter and setter holders with no checks. Any field
 * may therefore be null, or zero for networkType, when it was never set. toString on each level
 * nests the lower levels' toString output, giving one string for the whole tree.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

public class NetSitePaths {

    private String currentSitePathId;
    /**
     * Stored by reference: setSiteList keeps the caller's list itself, so later changes to that
     * list show through getSiteList.
     */
    private List<NetSiteInfo> siteList;

    public String getCurrentSitePathId() {
        return currentSitePathId;
    }

    public List<NetSiteInfo> getSiteList() {
        return siteList;
    }

    public void setCurrentSitePathId(String currentSitePathId) {
        this.currentSitePathId = currentSitePathId;
    }

    public void setSiteList(List<NetSiteInfo> siteList) {
        this.siteList = siteList;
    }

    @Override
    public String toString() {
        // The printed label is NetSitePath, not the class name, so a log line for this object
        // starts with NetSitePath{ and contains SiteInfo{ entries.
        return "NetSitePath{" +
                "currentSitePathId='" + currentSitePathId + '\'' +
                ", siteList=" + siteList +
                '}';
    }

    public static class NetSiteInfo {

        private String displayName;
        private String enterpriseId;
        private String enterpriseOfSiteCode;
        private String locationOfSiteCode;
        private String sublocationOfSiteCode;
        /**
         * Same reference rule as siteList; a null list prints as null in toString.
         */
        private List<NetSitePath> pathList;

        public String getDisplayName() {
            return displayName;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseOfSiteCode() {
            return enterpriseOfSiteCode;
        }

        public String getLocationOfSiteCode() {
            return locationOfSiteCode;
        }

        public List<NetSitePath> getPathList() {
            return pathList;
        }

        public String getSublocationOfSiteCode() {
            return sublocationOfSiteCode;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setEnterpriseOfSiteCode(String enterpriseOfSiteCode) {
            this.enterpriseOfSiteCode = enterpriseOfSiteCode;
        }

        public void setLocationOfSiteCode(String locationOfSiteCode) {
            this.locationOfSiteCode = locationOfSiteCode;
        }

        public void setPathList(List<NetSitePath> pathList) {
            this.pathList = pathList;
        }

        public void setSublocationOfSiteCode(String sublocationOfSiteCode) {
            this.sublocationOfSiteCode = sublocationOfSiteCode;
        }

        @Override
        public String toString() {
            return "SiteInfo{" +
                    "displayName='" + displayName + '\'' +
                    ", enterpriseId='" + enterpriseId + '\'' +
                    ", enterpriseOfSiteCode='" + enterpriseOfSiteCode + '\'' +
                    ", locationOfSiteCode='" + locationOfSiteCode + '\'' +
                    ", sublocationOfSiteCode='" + sublocationOfSiteCode + '\'' +
                    ", pathList=" + pathList +
                    '}';
        }
    }

    public static class NetSitePath {

        /**
         * Kept as a raw int; the shown code gives no meaning to its values and does not check
         * them.
         */
        private int networkType;
        private String provider;
        private String sitePathId;

        public int getNetworkType() {
            return networkType;
        }

        public String getProvider() {
            return provider;
        }

        public String getSitePathId() {
            return sitePathId;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setSitePathId(String sitePathId) {
            this.sitePathId = sitePathId;
        }


        @Override
        public String toString() {
            // Prints networkType between single quotes like the string fields, e.g.
            // networkType='2', and uses the same SitePath label as the separate SitePath class.
            return "SitePath{" +
                    "sitePathId='" + sitePathId + '\'' +
                    ", provider='" + provider + '\'' +
                    ", networkType='" + networkType + '\'' +
                    '}';
        }
    }
}
