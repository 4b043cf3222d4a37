/*
 * Mutable holder for a user's numeric id, call URI and display name, set through the constructor
 * or setters and handed to the whiteboard cell by the engine.
 */
package com.jalrovik.whiteboard.bean;

/**
 * 用户信息的Bean
 */
public class UserInfo {
    private long userId;

    private String callUri;

    private String displayName;

    /**
     * No field is checked; nulls are stored as given.
     */
    public UserInfo(long userId, String callUri, String displayName) {
        this.userId = userId;
        this.callUri = callUri;
        this.displayName = displayName;
    }

    public String getCallUri() {
        return callUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getUserId() {
        return userId;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
