package com.valvirex.android.rest.model.json;

/**
 * A push that changes whether a device (nemo) grants observer permission.
 */
public class UpdateObserverPermission {

    private long nemoId;
    private boolean hasObserverPermission;

    public long getNemoId() {
        return nemoId;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }
}
