/*
 * Pairs one UserNemoCircle with a selected flag, so a list of circles can track which entries are
 * picked without changing the circle objects.
 */
package com.valvirex.android.model;

import com.valvirex.android.rest.model.UserNemoCircle;

/**
 * nemo circle view model.
 */
public class WrappedUserNemoCircle {
    private UserNemoCircle userNemoCircle;

    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected;

    public WrappedUserNemoCircle(UserNemoCircle userNemoCircle) {
        this.userNemoCircle = userNemoCircle;
    }

    public UserNemoCircle getUserNemoCircle() {
        return userNemoCircle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserNemoCircle(UserNemoCircle userNemoCircle) {
        this.userNemoCircle = userNemoCircle;
    }
}
