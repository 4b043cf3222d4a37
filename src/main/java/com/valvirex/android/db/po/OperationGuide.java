/*
 * Describes one guide entry, with its name, data and preview addresses, day, duration and version,
 * stored as an ORMLite row and passed between Android components as a Parcelable. ORMLite reaches
 * every one of the seven columns through its getter and setter. writeToParcel and the Parcel
 * constructor move those same seven fields in the same order.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class OperationGuide implements Serializable,Parcelable {

  public static final String COLUMNNAME_NAME = "dataName";
  public static final String COLUMNNAME_ID = "id";
  public static final String COLUMNNAME_PREVIEWURL = "previewUrl";//播放地址'
  public static final String COLUMNNAME_URL = "dataUrl";

  public static final String COLUMNNAME_DAY = "day";//天'
  public static final String COLUMNNAME_DURATION = "duration";//时长

  public static final String COLUMNNAME_VERSION = "version";

  /**
   * The id string is the primary key, so createOrUpdate with an id that is already stored replaces
   * that row instead of adding a second one.
   */
  @DatabaseField(columnName = COLUMNNAME_ID,  id = true, useGetSet = true)
  private String id;

  @DatabaseField(columnName = COLUMNNAME_NAME,  useGetSet = true)
  private String dataName;

  @DatabaseField(columnName = COLUMNNAME_URL,  useGetSet = true)
  private String dataUrl;

  @DatabaseField(columnName = COLUMNNAME_PREVIEWURL,  useGetSet = true)
  private String previewUrl;

  /**
   * Day and duration are held as Strings, so ORMLite stores them in text columns, and any ordering
   * done by the database on them compares text, not numbers.
   */
  @DatabaseField(columnName = COLUMNNAME_DAY,  useGetSet = true)
  private String day;

  @DatabaseField(columnName = COLUMNNAME_DURATION,  useGetSet = true)
  private String duration;

  @DatabaseField(columnName = COLUMNNAME_VERSION,  useGetSet = true)
  private int version;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDataName() {
    return dataName;
  }

  public void setDataName(String dataName) {
    this.dataName = dataName;
  }

  public String getDataUrl() {
    return dataUrl;
  }

  public void setDataUrl(String dataUrl) {
    this.dataUrl = dataUrl;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes six strings and then the version int. The Parcel constructor must read the same types
   * in the same order, or every later field gets the wrong value.
   */
  @Override
  public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.id);
    dest.writeString(this.dataName);
    dest.writeString(this.dataUrl);
    dest.writeString(this.previewUrl);
    dest.writeString(this.day);
    dest.writeString(this.duration);
    dest.writeInt(this.version);
  }

  /**
   * ORMLite builds each row it reads with this no-argument constructor before it calls the
   * setters.
   */
  public OperationGuide() {
  }

  protected OperationGuide(Parcel in) {
    this.id = in.readString();
    this.dataName = in.readString();
    this.dataUrl = in.readString();
    this.previewUrl = in.readString();
    this.day = in.readString();
    this.duration = in.readString();
    this.version = in.readInt();
  }

  /**
   * Android looks up CREATOR by this exact name to rebuild guide entries from a Parcel.
   */
  public static final Creator<OperationGuide> CREATOR = new Creator<OperationGuide>() {
    @Override
    public OperationGuide createFromParcel(Parcel source) {
      return new OperationGuide(source);
    }

    @Override
    public OperationGuide[] newArray(int size) {
      return new OperationGuide[size];
    }
  };
}
