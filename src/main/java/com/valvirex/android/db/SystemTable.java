package com.valvirex.android.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per user who has logged in on this device, in the system database. active marks the
 * user logged in now; lastLoginUser the user to offer at the next login.
 */
@DatabaseTable
public class SystemTable {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private long userId;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private boolean lastLoginUser;

    public SystemTable() {
    }

    /**
     * A row for a user who has just logged in: active and last login user.
     */
    public SystemTable(long userId) {
        this.userId = userId;
        this.active = true;
        this.lastLoginUser = true;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLastLoginUser() {
        return lastLoginUser;
    }

    public void setLastLoginUser(boolean lastLoginUser) {
        this.lastLoginUser = lastLoginUser;
    }

    @Override
    public String toString() {
        return "SystemTable{userId=" + userId + ", active=" + active + ", lastLoginUser=" + lastLoginUser + '}';
    }
}
