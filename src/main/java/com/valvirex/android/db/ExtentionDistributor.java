/*
 * ORMLite table entity for one distributed data item, with a string id, a name, a data URL, a
 * preview URL, day and duration strings, and an int version. ORMLite reads and writes every column
 * through the getters and setters because of useGetSet. The same seven fields also cross process
 * or component boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle
 * them in the same order. Serializable is declared as well, so plain Java serialization of the
 * fields also works.
 */
package com.valvirex.android.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ExtentionDistributor implements Serializable, Parcelable {

    /**
     * Column names are kept as constants so the annotations below and any query code share one
     * spelling.
     */
    public static final String COLUMNNAME_DAY = "day";
    public static final String COLUMNNAME_DURATION = "duration";
    public static final String COLUMNNAME_ID = "id";
    public static final String COLUMNNAME_NAME = "dataName";
    public static final String COLUMNNAME_URL = "dataUrl";
    public static final String COLUMNNAME_VERSION = "version";
    public static final String COLUMNNAME_PREVIEWURL = "previewUrl";

    /**
     * The string id is the primary key, so there is one row per id.
     */
    @DatabaseField(columnName = COLUMNNAME_ID, id = true, useGetSet = true)
    private String id;
    @DatabaseField(columnName = COLUMNNAME_NAME, useGetSet = true)
    private String dataName;
    @DatabaseField(columnName = COLUMNNAME_URL, useGetSet = true)
    private String dataUrl;
    @DatabaseField(columnName = COLUMNNAME_PREVIEWURL, useGetSet = true)
    private String previewUrl;
    @DatabaseField(columnName = COLUMNNAME_DAY, useGetSet = true)
    private String day;
    @DatabaseField(columnName = COLUMNNAME_DURATION, useGetSet = true)
    private String duration;
    /**
     * Stored as a primitive int, so an unset version reads back as 0, not null.
     */
    @DatabaseField(columnName = COLUMNNAME_VERSION, useGetSet = true)
    private int version;

    public String getDataName() {
        return dataName;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getDay() {
        return day;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }



    /**
     * ORMLite needs a public no-argument constructor to build instances from rows before filling
     * the fields through the setters.
     */
    public ExtentionDistributor() {


    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, URL, preview URL, day, duration and then version. The constructor below
        // reads them back in exactly this order. Reordering either side would shift every value,
        // for example putting the name into id.
        dest.writeString(this.id);
        dest.writeString(this.dataName);
        dest.writeString(this.dataUrl);
        dest.writeString(this.previewUrl);
        dest.writeString(this.day);
        dest.writeString(this.duration);
        dest.writeInt(this.version);
    }

    /**
     * Mirror of writeToParcel: six strings, then the int.
     */
    protected ExtentionDistributor(Parcel in) {
        this.id = in.readString();
        this.dataName = in.readString();
        this.dataUrl = in.readString();
        this.previewUrl = in.readString();
        this.day = in.readString();
        this.duration = in.readString();
        this.version = in.readInt();
    }



    /**
     * Parcelable requires this static CREATOR. Android uses it to rebuild single objects and typed
     * arrays from a Parcel.
     */
    public static final Creator<ExtentionDistributor> CREATOR = new Creator<ExtentionDistributor>() {
        @Override
        public ExtentionDistributor createFromParcel(Parcel source) {
            return new ExtentionDistributor(source);
        }

        @Override
        public ExtentionDistributor[] newArray(int size) {
            return new ExtentionDistributor[size];
        }
    };
}
