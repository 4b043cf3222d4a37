/*
 * Plain holder pairing a UserDevice with its number, its display name, the admin's display name
 * and a list of CommunityRules, with no logic beyond getters and setters.
 */
package com.valvirex.android.rest.model;

import java.util.List;

public class CommunityNemo {
    private String adminDisplayName;
    private String displayName;
    private UserDevice nemo;
    private String nemoNumber;
    /**
     * Null until set; the getter and setter pass the list reference through without copying, so
     * later changes a caller makes to that list show up here.
     */
    private List<CommunityRules> rules;

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public List<CommunityRules> getRules() {
        return rules;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNemo(UserDevice nemo) {
        this.nemo = nemo;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public void setRules(List<CommunityRules> rules) {
        this.rules = rules;
    }
}
