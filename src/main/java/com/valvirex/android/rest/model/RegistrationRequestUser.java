/*
 * Profile part of a registration request, nested in RegistrationRequest.user;
 * RegisterParams.toRegisterParamsJson copies cell phone, display name and profile picture in and
 * sets debug to false and id to 0.
 */
package com.valvirex.android.rest.model;

public class RegistrationRequestUser {
    private String cellPhone;

    private boolean debug;

    private String displayName;

    /**
     * A primitive long, so it is 0 when unset, the same value toRegisterParamsJson assigns.
     */
    private long id;

    private String profilePicture;

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
