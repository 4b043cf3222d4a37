/*
 * Describes a circle as an ORMLite table row. Each row holds an id, a required device (nemo), a
 * manager, and two eagerly loaded child collections of user and device memberships. The object
 * passes between Android components by writing itself as one serialized value in writeToParcel,
 * which CREATOR casts back. albumCover and unReadCount carry no DatabaseField annotation, so they
 * exist only in memory and in the serialized form, not in the table.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

/**
 * With no tableName given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
/*
 *
 * Nemo circle model.
 *
 */
public class NemoCircle implements Resource, Parcelable {

    /**
     * ORMLite names a foreign column after its field plus "_id", so manager gives manager_id and
     * nemo gives nemo_id; these constants match only while the field names stay as they are.
     */
    public static final String MANAGER_FIELD = "manager_id";
    public static final String DEVICE_FIELD = "nemo_id";
    
    /**
     * Presence class.
     */
    public static class Presence {
        public static final String OFFLINE = "OFFLINE";
        public static final String ONLINE = "ONLINE";
        public static final String DND = "DND";
    }

    /**
     * Type class.
     */
    public static class Type {
        /**
         * soft nemo circle.
         */
        public static final int SOFT = 1;
        /**
         * hard nemo circle.
         */
        public static final int HARD = 2;
    };
    
    private String albumCover;
    /**
     * id = true makes this the primary key, and its value is supplied by the caller rather than
     * generated.
     */
    @DatabaseField(id = true)
    private long id;
    /**
     * foreignAutoRefresh loads the full related row whenever a circle is read, not just its id;
     * canBeNull = false rejects saving a circle without it.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private UserDevice nemo;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private UserProfile manager;
    /**
     * eager = true fills the collection when the circle is queried, sorted ascending by user_id
     * here and by device_id below.
     */
    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "user_id")
    private ForeignCollection<UserNemoCircle> users;
    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "device_id")
    private ForeignCollection<DeviceNemoCircle> nemos;
    private int unReadCount = 0;
    private static final long serialVersionUID = -5758025033263811826L;

    @Override
    public long getId() {
        return id;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    
    public UserProfile getManager() {
        return manager;
    }
    
    public ForeignCollection<UserNemoCircle> getUsers() {
        return users;
    }

    public ForeignCollection<DeviceNemoCircle> getNemos() {
        return nemos;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setNemo(UserDevice nemo) {
        this.nemo = nemo;
    }
    
    public void setManager(UserProfile manager) {
        this.manager = manager;
    }
    
    public void setUsers(ForeignCollection<UserNemoCircle> users) {
        this.users = users;
    }
    
    public void setNemos(ForeignCollection<DeviceNemoCircle> nemos) {
        this.nemos = nemos;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public String toString() {
        return "NemoCircle [id=" + id + ", nemo=" + nemo + ", manager=" + manager
                + ", users=" + users + ", nemos=" + nemos + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable accepts this only because Resource makes the class Serializable; the
        // fixed serialVersionUID must match on the reading side.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NemoCircle> CREATOR = new Parcelable.Creator<NemoCircle>() {
        @Override
        public NemoCircle createFromParcel(Parcel in) {
            // readSerializable returns Object, cast back here; the result is a new copy, not the
            // written instance.
            return (NemoCircle) in.readSerializable();
        }
        
        @Override
        public NemoCircle[] newArray(int size) {
            return new NemoCircle[size];
        }
    };
}
