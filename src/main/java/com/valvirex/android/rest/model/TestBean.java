/*
 * Plain holder with the same scalar field names as ShareFolderContactParams, but with int author
 * and favoriteVodId, and with users, groups and departments typed as lists of unknown elements. It
 * implements neither Parcelable nor Serializable, so it has no parcel code to keep in order.
 */
package com.valvirex.android.rest.model;

import java.util.List;

public class TestBean  {

    private String displayName;
    /**
     * This is an int here, where ShareFolderContactParams uses a long. Copying a value above
     * Integer.MAX_VALUE between the two would need a narrowing cast and lose the high bits.
     */
    private int author;
    private String enterpriseShareCenterId;
    private int favoriteVodId;
    private int shareScope;

    public String getDisplayName() {
        return displayName;
    }

    public int getAuthor() {
        return author;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public int getFavoriteVodId() {
        return favoriteVodId;
    }

    public int getShareScope() {
        return shareScope;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public void setFavoriteVodId(int favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    /**
     * Wildcard lists accept any element type, so callers reading them must cast each element.
     */
    private  List<?> departments;
    private List<DevicesBean> devices;
    private List<?> users;
    private List<?> groups;

    public List<?> getDepartments() {
        return departments;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public List<?> getUsers() {
        return users;
    }

    public List<?> getGroups() {
        return groups;
    }

    public void setDepartments(List<?> departments) {
        this.departments = departments;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public void setUsers(List<?> users) {
        this.users = users;
    }

    public void setGroups(List<?> groups) {
        this.groups = groups;
    }

    /**
     * A separate class from ShareFolderContactParams.DevicesBean with the same id and name fields.
     * It is not Serializable, and neither type can be assigned to the other.
     */
    public static class DevicesBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
