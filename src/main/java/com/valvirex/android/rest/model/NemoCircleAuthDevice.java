package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A device added to or removed from a device circle, as a circle-change notification carries it.
 */
public class NemoCircleAuthDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String displayName;

    private String avatar;

    private String adminDisplayName;

    private String nemoNumber;

    private java.util.ArrayList<CommunityRules> authorityRules;

    public NemoCircleAuthDevice() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public java.util.ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public void setAuthorityRules(java.util.ArrayList<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    @Override
    public String toString() {
        return "NemoCircleAuthDevice{" +
                "id=" + id +
                ", displayName=" + displayName +
                ", avatar=" + avatar +
                ", adminDisplayName=" + adminDisplayName +
                ", nemoNumber=" + nemoNumber +
                ", authorityRules=" + authorityRules +
                '}';
    }
}
