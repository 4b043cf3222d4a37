package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One picture of an Album; recordid and album are filled by AlbumDataBuilder.buildAlbumItems.
 */
@DatabaseTable
public class AlbumItem implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel parcel) {
            return (AlbumItem) parcel.readSerializable();
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String recordid;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Album album;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String url;

    public AlbumItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "AlbumItem{" +
                "id=" + id +
                ", recordid=" + recordid +
                ", album=" + album +
                '}';
    }
}
