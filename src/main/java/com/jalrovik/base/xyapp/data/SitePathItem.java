/*
 * Serializable, mutable item holding a site path's id, type, display name, description, network
 * type, index and checked state.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class SitePathItem implements Serializable {

    private String sitePathId;
    private int sitePathType;
    private String displayName;
    private String descText;
    private int networkType;
    private int sitePathIndex;
    private boolean checked;


    /**
     * Sets four fields; descText stays null, sitePathIndex 0 and checked false until their setters
     * run.
     */
    public SitePathItem(String sitePathId, int sitePathType, String displayName, int networkType) {
        this.sitePathId = sitePathId;
        this.sitePathType = sitePathType;
        this.networkType = networkType;
        this.displayName = displayName;
    }

    /**
     * Sets only the id; the two strings stay null, and every int and the checked flag keep their
     * zero or false defaults.
     */
    public SitePathItem(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    public String getDescText() {
        return descText;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getSitePathId() {
        return sitePathId;
    }

    public int getSitePathIndex() {
        return sitePathIndex;
    }

    public int getSitePathType() {
        return sitePathType;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked has no other writer, so it changes only through this setter.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescText(String descText) {
        this.descText = descText;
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

    /**
     * There is no range check; any int, including a negative one, is stored.
     */
    public void setSitePathIndex(int sitePathIndex) {
        this.sitePathIndex = sitePathIndex;
    }

    public void setSitePathType(int sitePathType) {
        this.sitePathType = sitePathType;
    }
}
