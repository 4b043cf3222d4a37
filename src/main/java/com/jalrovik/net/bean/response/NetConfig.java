/*
 * Holds terminal configuration values: auto-record settings, the Nemo number type, notification
 * settings, two counts, a use mode and several boolean flags, with getters and setters. It is both
 * Serializable and Parcelable, and the Parcelable side is built on the Serializable one.
 * writeToParcel hands the whole object to Java serialization, and CREATOR reads it back and casts
 * it. String codes appear as constants and in two nested enums, each of which maps its names to
 * string codes through getType.
 */
package com.jalrovik.net.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 终端配置信息
 */
public class NetConfig implements Parcelable , Serializable {
  /**
   * A fixed version id lets Java serialization accept data written by another build of the class
   * as long as the fields stay compatible. Changing it makes earlier serialized data fail to read,
   * including Parcel contents produced by writeToParcel.
   */
  private static final long serialVersionUID = -2704786888425270806L;


  /**
   * These codes are compared as text. The NemoType enum below also uses "0" and "1" among its
   * codes.
   */
  public static final String NEMO_TYPE_HOME = "0";

  public static final String NEMO_TYPE_ENTERPRISE = "1";

  /**
   * These hold the exact field names enableAutoRecord and hasObserverPermission as strings, so
   * renaming either field means updating its constant too.
   */
  public static final String FIELD_ENABLE_AUTO_RECORD = "enableAutoRecord";

  public static final String FIELD_HAS_OBSERVER_PERIMISSION = "hasObserverPermission";

  public static final Parcelable.Creator<NetConfig> CREATOR = new Parcelable.Creator<NetConfig>() {
    @Override
    public NetConfig createFromParcel(Parcel source) {
      // Returns a freshly deserialized copy, not the instance that was written. The cast throws
      // ClassCastException if that Parcel position holds a different serialized class.
      return (NetConfig) source.readSerializable();
    }

    @Override
    public NetConfig[] newArray(int size) {
      return new NetConfig[size];
    }
  };

  /**
   * 是否自动录制
   */
  private String autoRecord;

  /**
   * 自动录制开关，取值见{@link EnableAutoRecordType}
   */
  private String enableAutoRecord;

  /**
   * Nemo号码的类型
   */
  private String nemoType;

  /**
   * 接收呼叫Nemo通知的设置
   */
  private String receiveCallNemoNotification = "";

  /**
   * 观察Nemo通知的设置
   */
  private String receiveWatchNemoNotification = "";

  /**
   * numInCircle and numInMultipleCall start at 0. The two notification strings start as empty text
   * and useMode as "0", so a new object reports those values rather than null before any setter
   * runs.
   */
  private int numInCircle;

  private int numInMultipleCall;

  /**
   * Use mode
   */
  private String useMode = "0";

  /**
   * has observer permission or not
   */
  private boolean hasObserverPermission = false;

  /**
   * do not remind during a call
   */
  private boolean disableReminderIncall = false;

  /**
   * only contacts may observe
   */
  private boolean contactObserverOnly = false;

  private boolean observerAutoMute = false;
  /**
   * 观察他人终端时禁止自动录制
   */
  private boolean disableRecordWhenMonitor = false;

  public String getAutoRecord() {
    return autoRecord;
  }


  public String getEnableAutoRecord() {
    return enableAutoRecord;
  }

  public String getNemoType() {
    return nemoType;
  }

  public int getNumInCircle() {
    return numInCircle;
  }

  public int getNumInMultipleCall() {
    return numInMultipleCall;
  }

  public String getReceiveCallNemoNotification() {
    return receiveCallNemoNotification;
  }

  public String getReceiveWatchNemoNotification() {
    return receiveWatchNemoNotification;
  }

  public String getUseMode() {
    return useMode;
  }

  public boolean isContactObserverOnly() {
    return contactObserverOnly;
  }

  public boolean isDisableRecordWhenMonitor() {
    return disableRecordWhenMonitor;
  }

  public boolean isDisableReminderIncall() {
    return disableReminderIncall;
  }

  public boolean isHasObserverPermission() {
    return hasObserverPermission;
  }

  public boolean isObserverAutoMute() {
    return observerAutoMute;
  }


  public void setAutoRecord(String autoRecord) {
    this.autoRecord = autoRecord;
  }

  public void setContactObserverOnly(boolean contactObserverOnly) {
    this.contactObserverOnly = contactObserverOnly;
  }

  public void setDisableRecordWhenMonitor(boolean disableRecordWhenMonitor) {
    this.disableRecordWhenMonitor = disableRecordWhenMonitor;
  }

  public void setDisableReminderIncall(boolean disableReminderIncall) {
    this.disableReminderIncall = disableReminderIncall;
  }

  public void setEnableAutoRecord(String enableAutoRecord) {
    this.enableAutoRecord = enableAutoRecord;
  }

  public void setHasObserverPermission(boolean hasObserverPermission) {
    this.hasObserverPermission = hasObserverPermission;
  }

  public void setNemoType(String nemoType) {
    this.nemoType = nemoType;
  }

  public void setNumInCircle(int numInCircle) {
    this.numInCircle = numInCircle;
  }

  public void setNumInMultipleCall(int numInMultipleCall) {
    this.numInMultipleCall = numInMultipleCall;
  }

  public void setObserverAutoMute(boolean observerAutoMute) {
    this.observerAutoMute = observerAutoMute;
  }

  public void setReceiveCallNemoNotification(String receiveCallNemoNotification) {
    this.receiveCallNemoNotification = receiveCallNemoNotification;
  }

  public void setReceiveWatchNemoNotification(String receiveWatchNemoNotification) {
    this.receiveWatchNemoNotification = receiveWatchNemoNotification;
  }

  public void setUseMode(String useMode) {
    this.useMode = useMode;
  }

  @Override
  public String toString() {
    return "NetConfig{"
        +", numInCircle=" + numInCircle
        + ", numInMultipleCall=" + numInMultipleCall
        + ", autoRecord='" + autoRecord + '\''
        + ", receiveCallNemoNotification='" + receiveCallNemoNotification + '\''
        + ", receiveWatchNemoNotification='" + receiveWatchNemoNotification + '\''
        + ", enableAutoRecord='" + enableAutoRecord + '\''
        + ", nemoType='" + nemoType + '\''
        + ", useMode='" + useMode + '\''
        + ", hasObserverPermission=" + hasObserverPermission
        + ", disableReminderIncall=" + disableReminderIncall
        + ", contactObserverOnly=" + contactObserverOnly
        + ", observerAutoMute=" + observerAutoMute
        + ", disableRecordWhenMonitor=" + disableRecordWhenMonitor
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the whole object through Java serialization instead of making field-by-field Parcel
    // calls. A new field is therefore carried without changing this method, as long as its type is
    // Serializable.
    dest.writeSerializable(this);
  }

  /**
   * 记录Nemo类型
   */
  public enum NemoType {
    /**
     * Each constant's getType returns its string code. Comparing a stored String with these codes
     * needs equals on getType(), not ==.
     */
    PRIVATE("0"), EXPERIENCE("1"), PUBLIC("2");

    private String type;

    NemoType(String type) {
      this.type = type;
    }

    public String getType() {
      return type;
    }
  }

  /**
   * 自动录制开关的取值
   */
  public enum EnableAutoRecordType {
    /**
     * getType returns the codes "0", "1" and "2", and the declaration order matches the numeric
     * order of the codes.
     */
    ONLY_CHILDREN("0"), ALL("1"), OFF("2");

    private String type;

    EnableAutoRecordType(String type) {
      this.type = type;
    }

    public String getType() {
      return type;
    }
  }

}
