/*
 * Plain holder for a circle's id, device, manager, and member users and devices as ordinary lists,
 * without the ORMLite annotations and foreign collections used by NemoCircle. It implements
 * neither Serializable nor Parcelable, so it cannot be put into a Parcel directly. Both lists stay
 * null until their setters are called.
 */
package com.valvirex.android.rest.model;

import java.util.List;

/**
 * Nemo circle rest data.
 */
public class NemoCircleRestData {

    private long id;

    private UserDevice nemo;

    private UserProfile manager;

    private List<CommunityUser> users;

    private List<CommunityNemo> nemos;

    public long getId() {
        return id;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public UserProfile getManager() {
        return manager;
    }

    public List<CommunityUser> getUsers() {
        return users;
    }
    
    public List<CommunityNemo> getNemos() {
        return nemos;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNemo(UserDevice nemo) {
        this.nemo = nemo;
    }

    public void setManager(UserProfile manager) {
        this.manager = manager;
    }

    public void setUsers(List<CommunityUser> users) {
        this.users = users;
    }
    
    public void setNemos(List<CommunityNemo> nemos) {
        this.nemos = nemos;
    }

    @Override
    public String toString() {
        return "NemoCircleRestData [id=" + id + ", nemo=" + nemo + ", manager=" + manager
                + ", users=" + users + ", nemos=" + nemos + "]";
    }
}
