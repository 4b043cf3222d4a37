/*
 * Links a UserDevice to a NemoCircle as one ORMLite row, with a generated key, a privacy flag and
 * two strings. Both foreign fields are required and auto-refreshed, so reading a row also loads
 * the referenced device and circle. Parcelling Java-serializes the whole object, including both
 * referenced objects.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

@DatabaseTable
public class DeviceNemoCircle implements Resource, Parcelable {

    private static final long serialVersionUID = -5758025033263811826L;

    public static final Creator<DeviceNemoCircle> CREATOR = new Creator<DeviceNemoCircle>() {

        public DeviceNemoCircle createFromParcel(Parcel parcel) {
            return (DeviceNemoCircle) parcel.readSerializable();
        }

        public DeviceNemoCircle[] newArray(int size) {
            return new DeviceNemoCircle[size];
        }
    };

    /**
     * Type and Presence hold constant codes, and no field of this class references them.
     */
    public static class Type {
        public static final int SOFT = 1;

        public static final int HARD = 2;
    }

    public static class Presence {
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }

    /**
     * With generatedId the database assigns the key when the row is created, so a new object's id
     * stays 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * canBeNull = false makes a save fail without a device, and foreignAutoRefresh loads the full
     * UserDevice when this row is read, not just its id.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private UserDevice device;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private NemoCircle circle;

    @DatabaseField
    private Boolean privacy;

    @DatabaseField
    private String nemoNumber;
    
    @DatabaseField
    private String adminDisplayName;

    /**
     * ORMLite names a foreign column after its field plus "_id", so these strings match the circle
     * and device columns for where clauses.
     */
    public static final String CIRCLE_FIELD = "circle_id";

    public static final String DEVICE_FIELD = "device_id";

    public long getId() {
        return id;
    }

    public UserDevice getDevice() {
        return device;
    }

    public NemoCircle getCircle() {
        return circle;
    }

    public Boolean getPrivacy() {
        return privacy;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDevice(UserDevice device) {
        this.device = device;
    }

    public void setCircle(NemoCircle circle) {
        this.circle = circle;
    }

    public void setPrivacy(Boolean privacy) {
        this.privacy = privacy;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    @Override
    public String toString() {
        // Leaves out nemoNumber and adminDisplayName, and prints device and circle through their
        // own toString.
        return "DeviceNemoCircle [id=" + id + ", device=" + device + ", circle=" + circle + ", privacy=" + privacy + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Java serialization writes device and circle too, so UserDevice and NemoCircle must be
     * Serializable or the write throws.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeSerializable(this);
    }
}
