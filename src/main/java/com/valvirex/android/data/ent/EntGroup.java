package com.valvirex.android.data.ent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 例如:
 *
 * {
 * "id": "9551701",
 * "name": "group one",
 * "nemoNumber":"9551701",
 * "nemos": ["abcdf"],
 * "h323s": ["h3237s"],
 * "users": []
 * }
 **/
public class EntGroup implements Serializable, Parcelable {

    /**
     * id, name and conferenceNumber are plain strings.
     */
    private String id;
    private String name;
    private String conferenceNumber;
    /**
     * users, nemos and h323s hold id strings, not user, nemo or H323 objects. A null list and an
     * empty list are both possible and are not treated as the same.
     */
    private List<String> users;
    private List<String> nemos;
    private List<String> h323s;

    /**
     * @return the value of id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the value to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @return the value of name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the value to set
     */
    public void setName(final String name) {
        this.name = name;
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
     * @return the value of h323s
     */
    public List<String> getH323s() {
        return h323s;
    }

    /**
     * @param h323s the value to set
     */
    public void setH323s(final List<String> h323s) {
        this.h323s = h323s;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(final String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    /**
     * Strings are wrapped in single quotes, so a null id prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "EntGroup{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", conferenceNumber='" + conferenceNumber + '\'' +
                ", users=" + users +
                ", nemos=" + nemos +
                ", h323s=" + h323s +
                '}';
    }

    /**
     * Parcelling uses readSerializable and writeSerializable. Each list must be a serializable
     * implementation, or writing throws.
     */
    public static final Creator<EntGroup> CREATOR = new Creator<EntGroup>() {
        @Override
        public EntGroup createFromParcel(Parcel in) {
            return (EntGroup) in.readSerializable();
        }

        @Override
        public EntGroup[] newArray(int size) {
            return new EntGroup[size];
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
