package com.valvirex.android.rest.model;

/**
 * The enterprise share center (the shared folder): its id and the name it is shown under.
 */
public class ShareCenterInfo {

    private long id;
    private String displayName;

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
