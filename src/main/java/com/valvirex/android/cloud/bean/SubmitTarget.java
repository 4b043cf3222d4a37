/*
 * Plain mutable holder that pairs a department (id and name) with a user (id, name and picture),
 * an int type and three boolean flags. Every field is read and written through its own getter and
 * setter with no checks, so numbers start at 0, flags at false and strings at null until set.
 */
package com.valvirex.android.cloud.bean;

public class SubmitTarget {

    private long departId;
    private String departName;
    private long userId;
    private String userName;
    private String profilePicture;
    private int type;
    /**
     * The field is named isMain but its accessors are isMain() and setMain(), so JavaBeans-style
     * introspection sees the property as main rather than isMain.
     */
    private boolean isMain;
    private boolean check;
    private boolean superAdmin;

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }
}
