package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike EntOpAdd, which carries full objects, each list here holds only id strings of entries to
 * delete. Any list may be null.
 */
public class EntOpRemove implements Serializable, Parcelable {
    /**
     * nemo id 列表
     */
    private List<String> nemos;
    /**
     * 用户 id列表
     */
    private List<String> users;
    /**
     * 群组id列表
     */
    private List<String> groups;

    /**
     * @return the value of nemos
     */
    public List<String> getNemos() {
        return nemos;
    }

    /**
     * @param nemos the value to set
     */
    public void setNemos(final List<String> nemos) {
        this.nemos = nemos;
    }

    /**
     * @return the value of users
     */
    public List<String> getUsers() {
        return users;
    }

    /**
     * @param users the value to set
     */
    public void setUsers(final List<String> users) {
        this.users = users;
    }

    /**
     * @return the value of groups
     */
    public List<String> getGroups() {
        return groups;
    }

    /**
     * @param groups the value to set
     */
    public void setGroups(final List<String> groups) {
        this.groups = groups;
    }

    /**
     * Lists print through their own toString. A null list shows as null and an empty one as [].
     */
    @Override
    public String toString() {
        return "EntOpRemove{" +
                "nemos=" + nemos +
                ", users=" + users +
                ", groups=" + groups +
                '}';
    }

    /**
     * Parcelling goes through Java serialization, so the stored lists must be serializable
     * implementations.
     */
    public static final Creator<EntOpRemove> CREATOR = new Creator<EntOpRemove>() {
        @Override
        public EntOpRemove createFromParcel(Parcel in) {
            return (EntOpRemove) in.readSerializable();
        }

        @Override
        public EntOpRemove[] newArray(int size) {
            return new EntOpRemove[size];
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
