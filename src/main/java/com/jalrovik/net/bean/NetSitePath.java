/*
 * Holds ten values (nine strings and the int networkType) with plain getters and setters, and is
 * both Parcelable and Serializable. For Parcelable it writes and reads the fields one by one in a
 * fixed order, so writeToParcel and the Parcel constructor act as a matched pair. Objects come
 * back from a Parcel only through CREATOR, which calls the protected Parcel constructor. toString
 * prints every field, quoting the string values.
 */
package com.jalrovik.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NetSitePath implements Parcelable, Serializable {

  /**
   * Parcel readers use this to rebuild instances. newArray only allocates an array of nulls of the
   * requested size.
   */
  public static final Creator<NetSitePath> CREATOR = new Creator<NetSitePath>() {
    @Override
    public NetSitePath createFromParcel(Parcel in) {
      return new NetSitePath(in);
    }

    @Override
    public NetSitePath[] newArray(int size) {
      return new NetSitePath[size];
    }
  };
  private String id;

  private String enterpriseOfSitecode;

  private String locationOfSitecode;

  private String sublocationOfSitecode;

  private String providerOfSitecode;

  private int networkType;

  private String netToolServer;

  private String displayName;

  private String enterpriseId;

  private String detail;

  /**
   * Reads in exactly the order writeToParcel writes: five strings, the int networkType, then four
   * strings. Adding, removing or reordering a field here without the same change in writeToParcel
   * shifts every later read, so values land in the wrong fields.
   */
  protected NetSitePath(Parcel in) {
    id = in.readString();
    enterpriseOfSitecode = in.readString();
    locationOfSitecode = in.readString();
    sublocationOfSitecode = in.readString();
    providerOfSitecode = in.readString();
    networkType = in.readInt();
    netToolServer = in.readString();
    displayName = in.readString();
    enterpriseId = in.readString();
    detail = in.readString();
  }

  public String getDetail() {
    return detail;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getEnterpriseId() {
    return enterpriseId;
  }

  public String getEnterpriseOfSitecode() {
    return enterpriseOfSitecode;
  }

  public String getId() {
    return id;
  }

  public String getLocationOfSitecode() {
    return locationOfSitecode;
  }

  public String getNetToolServer() {
    return netToolServer;
  }

  public int getNetworkType() {
    return networkType;
  }

  public String getProviderOfSitecode() {
    return providerOfSitecode;
  }

  public String getSublocationOfSitecode() {
    return sublocationOfSitecode;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEnterpriseId(String enterpriseId) {
    this.enterpriseId = enterpriseId;
  }

  public void setEnterpriseOfSitecode(String enterpriseOfSitecode) {
    this.enterpriseOfSitecode = enterpriseOfSitecode;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocationOfSitecode(String locationOfSitecode) {
    this.locationOfSitecode = locationOfSitecode;
  }

  public void setNetToolServer(String netToolServer) {
    this.netToolServer = netToolServer;
  }

  public void setNetworkType(int networkType) {
    this.networkType = networkType;
  }

  public void setProviderOfSitecode(String providerOfSitecode) {
    this.providerOfSitecode = providerOfSitecode;
  }

  public void setSublocationOfSitecode(String sublocationOfSitecode) {
    this.sublocationOfSitecode = sublocationOfSitecode;
  }

  @Override
  public String toString() {
    return "NetSitePath{"
        + "id='" + id + '\''
        + ", enterpriseOfSitecode='" + enterpriseOfSitecode + '\''
        + ", locationOfSitecode='" + locationOfSitecode + '\''
        + ", sublocationOfSitecode='" + sublocationOfSitecode + '\''
        + ", providerOfSitecode='" + providerOfSitecode + '\''
        + ", networkType=" + networkType
        + ", netToolServer='" + netToolServer + '\''
        + ", displayName='" + displayName + '\''
        + ", enterpriseId='" + enterpriseId + '\''
        + ", detail='" + detail + '\''
        + '}';
  }

  @Override
  public int describeContents() {
    // Zero means the parceled data holds no file descriptors, which fits because every field is a
    // String or an int.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order is the contract with the Parcel constructor, so keep both lists in step. A
    // null string is written as null by writeString and comes back as null from readString.
    dest.writeString(id);
    dest.writeString(enterpriseOfSitecode);
    dest.writeString(locationOfSitecode);
    dest.writeString(sublocationOfSitecode);
    dest.writeString(providerOfSitecode);
    dest.writeInt(networkType);
    dest.writeString(netToolServer);
    dest.writeString(displayName);
    dest.writeString(enterpriseId);
    dest.writeString(detail);
  }
}
