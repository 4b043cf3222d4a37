/*
 * Describes one device record: numeric ids, type and subtype, bind and expiration times, presence,
 * flags for auto binding and office use, descriptive strings, and a nested NetConfig, all exposed
 * through getters and setters. Like the other response beans, it implements Parcelable by
 * serializing the whole object with its config included, so a Parcel round trip yields a deep
 * copy. Public constants give six field names as strings. The nested Type and Presence classes
 * collect numeric type codes and presence strings.
 */
package com.jalrovik.net.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NetUserDevice implements Parcelable,Serializable {
  /**
   * CREATOR casts whatever readSerializable returns, so it must read data that this class's
   * writeToParcel wrote.
   */
  public static final Parcelable.Creator<NetUserDevice> CREATOR = new Parcelable.Creator<NetUserDevice>() {
    @Override
    public NetUserDevice createFromParcel(Parcel source) {
      return (NetUserDevice) source.readSerializable();
    }

    @Override
    public NetUserDevice[] newArray(int size) {
      return new NetUserDevice[size];
    }
  };
  /**
   * NEMO_NUMBER_FIELD, AVATAR_FIELD, USERPROFILEID_FIELD and TYPE_FIELD equal the names of fields
   * below, so renaming those fields means updating these constants.
   */
  public static final String NEMO_NUMBER_FIELD   = "nemoNumber";
  public static final String AVATAR_FIELD        = "avatar";
  public static final String SEEN_DEVICE_FIELD   = "seenDevice";
  public static final String USERPROFILEID_FIELD = "userProfileID";
  public static final String TYPE_FIELD          = "type";
  public static final String PRIVILEGE_FIELD     = "privilege";


  /**
   * Codes for the int type field: 1 is SOFT and 2 is HARD, and no other value has a name here.
   */
  public static class Type {
    public static final int SOFT = 1;
    public static final int HARD = 2;
  }

  /**
   * Each presence string equals its own constant name, so comparisons against these values are
   * case-sensitive text matches.
   */
  public static class Presence {
    public static final String ONLINE  = "ONLINE";
    public static final String OFFLINE = "OFFLINE";
    public static final String BUSY    = "BUSY";
    public static final String DND     = "DND";
    public static final String LOCAL_RECORDING = "LOCAL_RECORDING";
    public static final String ENPERTISE_MODE  = "ENPERTISE_MODE";
    public static final String EXPIRED         = "EXPIRED";
  }


  /**
   * Every int field defaults to 0 when not set, which is neither of the two Type codes.
   * firstBindTime is an int, while bindTimestamp and expirationTime are longs.
   */
  private int  id, type, subType, firstBindTime, userProfileID, presence;
  private long   bindTimestamp , expirationTime;

  private boolean autoBound, officeDevice;

  private String adminDisplayName, displayName, deviceSN, securityKey, category, nemoNumber,
      deviceModel, avatar, enterpriseId, departmentId, fingerprint;

  /**
   * Nested configuration that stays null until setConfig is called. writeToParcel serializes it
   * with this object, which needs NetConfig to be Serializable, as it is.
   */
  private NetConfig config;


  public String getAdminDisplayName() {
    return adminDisplayName;
  }

  public String getAvatar() {
    return avatar;
  }

  public long getBindTimestamp() {
    return bindTimestamp;
  }

  public String getCategory() {
    return category;
  }

  public NetConfig getConfig() {
    return config;
  }

  public String getDepartmentId() {
    return departmentId;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public String getDeviceSN() {
    return deviceSN;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getEnterpriseId() {
    return enterpriseId;
  }

  public long getExpirationTime() {
    return expirationTime;
  }

  public String getFingerprint() {
    return fingerprint;
  }

  public int getFirstBindTime() {
    return firstBindTime;
  }

  public int getId() {
    return id;
  }

  public String getNemoNumber() {
    return nemoNumber;
  }

  public int getPresence() {
    return presence;
  }

  public String getSecurityKey() {
    return securityKey;
  }

  public int getSubType() {
    return subType;
  }

  public int getType() {
    return type;
  }

  public int getUserProfileID() {
    return userProfileID;
  }

  public boolean isAutoBound() {
    return autoBound;
  }

  public boolean isOfficeDevice() {
    return officeDevice;
  }

  public void setAdminDisplayName(String adminDisplayName) {
    this.adminDisplayName = adminDisplayName;
  }

  public void setAutoBound(boolean autoBound) {
    this.autoBound = autoBound;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setBindTimestamp(long bindTimestamp) {
    this.bindTimestamp = bindTimestamp;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setConfig(NetConfig config) {
    this.config = config;
  }

  public void setDepartmentId(String departmentId) {
    this.departmentId = departmentId;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setDeviceSN(String deviceSN) {
    this.deviceSN = deviceSN;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEnterpriseId(String enterpriseId) {
    this.enterpriseId = enterpriseId;
  }

  public void setExpirationTime(long expirationTime) {
    this.expirationTime = expirationTime;
  }

  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public void setFirstBindTime(int firstBindTime) {
    this.firstBindTime = firstBindTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setNemoNumber(String nemoNumber) {
    this.nemoNumber = nemoNumber;
  }

  public void setOfficeDevice(boolean officeDevice) {
    this.officeDevice = officeDevice;
  }

  public void setPresence(int presence) {
    this.presence = presence;
  }

  public void setSecurityKey(String securityKey) {
    this.securityKey = securityKey;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUserProfileID(int userProfileID) {
    this.userProfileID = userProfileID;
  }

  @Override
  public String toString() {
    // Prints all 22 fields and embeds config through NetConfig.toString. String concatenation
    // prints "null" for any reference that is not set.
    return "NetUserDevice{"
        +"id=" + id
        + ", type=" + type
        + ", userProfileID=" + userProfileID
        + ", displayName='" + displayName + '\''
        + ", deviceSN='" + deviceSN + '\''
        + ", securityKey='" + securityKey + '\''
        + ", expirationTime=" + expirationTime
        + ", presence=" + presence
        + ", config=" + config
        + ", nemoNumber=" + nemoNumber
        + ", bindTimestamp=" + bindTimestamp
        + ", deviceModel=" + deviceModel
        + ", avatar='" + avatar + '\''
        + ", adminDisplayName=" + adminDisplayName
        + ", firstBindTime=" + firstBindTime
        + ", autoBound=" + autoBound
        + ", fingerprint=" + fingerprint
        + ", subType=" + subType
        + ", category=" + category
        + ", enterpriseId='" + enterpriseId + '\''
        + ", departmentId=" + departmentId
        + ", officeDevice=" + officeDevice
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Java serialization also walks config, so the Parcel holds the device and its configuration
    // as one blob that CREATOR restores in a single read.
    dest.writeSerializable(this);
  }
}
