package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A user added to or removed from a device circle, as a circle-change notification carries it.
 */
public class NemoCircleAuthUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String displayName;

    private String picture;

    private java.util.ArrayList<CommunityRules> authorityRules;

    public NemoCircleAuthUser() {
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public java.util.ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public void setAuthorityRules(java.util.ArrayList<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    @Override
    public String toString() {
        return "NemoCircleAuthUser{" +
                "id=" + id +
                ", displayName=" + displayName +
                ", picture=" + picture +
                ", authorityRules=" + authorityRules +
                '}';
    }
}
