package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A user of a device circle with the rules (rights) the circle gives the user.
 */
public class CommunityUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserProfile user;

    private java.util.List<CommunityRules> rules;

    public CommunityUser() {
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public java.util.List<CommunityRules> getRules() {
        return rules;
    }

    public void setRules(java.util.List<CommunityRules> rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        return "CommunityUser{" +
                "user=" + user +
                ", rules=" + rules +
                '}';
    }
}
