package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加的用户、nemo 和群组
 **/
public class EntOpAdd implements Serializable, Parcelable {
    /**
     * There is no toString, so Ent.toString shows this object only as class@hash. Any list may be
     * null when its key is absent.
     */
    private List<EntUser> users;
    private List<EntNemo> nemos;
    private List<EntGroup> groups;

    /**
     * @return the value of nemos
     */
    public List<EntNemo> getNemos() {
        return nemos;
    }

    /**
     * @param nemos the value to set
     */
    public void setNemos(final List<EntNemo> nemos) {
        this.nemos = nemos;
    }

    /**
     * @return the value of users
     */
    public List<EntUser> getUsers() {
        return users;
    }

    /**
     * @param users the value to set
     */
    public void setUsers(final List<EntUser> users) {
        this.users = users;
    }

    /**
     * @return the value of groups
     */
    public List<EntGroup> getGroups() {
        return groups;
    }

    /**
     * @param groups the value to set
     */
    public void setGroups(final ArrayList<EntGroup> groups) {
        this.groups = groups;
    }

    /**
     * @param groups the value to set
     */
    public void setGroups(final List<EntGroup> groups) {
        this.groups = groups;
    }

    /**
     * Parcelling goes through Java serialization. Each EntUser, EntNemo and EntGroup in the lists
     * must be Serializable.
     */
    public static final Creator<EntOpAdd> CREATOR = new Creator<EntOpAdd>() {
        @Override
        public EntOpAdd createFromParcel(Parcel in) {
            return (EntOpAdd) in.readSerializable();
        }

        @Override
        public EntOpAdd[] newArray(int size) {
            return new EntOpAdd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
