/*
 * Groups an identity string, a Nemo number, send and receive resolution and frame rate, a security
 * key, an enterprise flag, and the nested NetUserDevice and NetUserProfile objects. Like
 * NetConfig, it parcels itself by writing the whole object through Java serialization and reading
 * it back in CREATOR, so the nested objects travel with it in one blob.
 */
package com.jalrovik.net.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NetLoginResponse implements Parcelable,Serializable {


  public static final Parcelable.Creator<NetLoginResponse> CREATOR = new Parcelable.Creator<NetLoginResponse>() {
    @Override
    public NetLoginResponse createFromParcel(Parcel source) {
      return (NetLoginResponse) source.readSerializable();
    }

    @Override
    public NetLoginResponse[] newArray(int size) {
      return new NetLoginResponse[size];
    }
  };
  public static final long   STATIC_ID                   = 1L;
  /**
   * Holds the field name userInEnterprise as text, so keep it in step if that field is renamed.
   */
  public static final String FIELD_USERINENTERPRISE      = "userInEnterprise";

  private String            indentity;
  private String            nemoNumber;
  private String            resolution;
  private int               framerate;
  private String            rxResolution;
  private int               rxFramerate;
  private String            securityKey;
  private boolean           userInEnterprise;
  /**
   * Both nested objects are serialized along with this one in writeToParcel, so any non-null
   * userDevice or userProfile must be Serializable at runtime or the write fails. NetUserDevice in
   * turn carries its NetConfig into the same stream.
   */
  private NetUserDevice     userDevice;
  private NetUserProfile    userProfile;

  public int getFramerate() {
    return framerate;
  }

  public String getIndentity() {
    return indentity;
  }

  public String getNemoNumber() {
    return nemoNumber;
  }

  public String getResolution() {
    return resolution;
  }

  public int getRxFramerate() {
    return rxFramerate;
  }

  public String getRxResolution() {
    return rxResolution;
  }

  public String getSecurityKey() {
    return securityKey;
  }

  public NetUserDevice getUserDevice() {
    return userDevice;
  }

  public NetUserProfile getUserProfile() {
    return userProfile;
  }

  public boolean isUserInEnterprise() {
    return userInEnterprise;
  }

  public void setFramerate(int framerate) {
    this.framerate = framerate;
  }

  public void setIndentity(String indentity) {
    this.indentity = indentity;
  }

  public void setNemoNumber(String nemoNumber) {
    this.nemoNumber = nemoNumber;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setRxFramerate(int rxFramerate) {
    this.rxFramerate = rxFramerate;
  }

  public void setRxResolution(String rxResolution) {
    this.rxResolution = rxResolution;
  }

  public void setSecurityKey(String securityKey) {
    this.securityKey = securityKey;
  }

  public void setUserDevice(NetUserDevice userDevice) {
    this.userDevice = userDevice;
  }

  public void setUserInEnterprise(boolean userInEnterprise) {
    this.userInEnterprise = userInEnterprise;
  }

  public void setUserProfile(NetUserProfile userProfile) {
    this.userProfile = userProfile;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // readSerializable in CREATOR yields a new copy with the same field values, not the instance
    // that was written.
    dest.writeSerializable(this);
  }

}
