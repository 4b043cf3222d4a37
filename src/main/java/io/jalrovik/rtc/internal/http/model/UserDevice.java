/*
 * Carries one device record as plain Serializable properties: numeric ids and times, display
 * strings, two flags, and an int type and privilege. Accessors only store and return values, with
 * no checks on ranges or nulls.
 */
package io.jalrovik.rtc.internal.http.model;

/**
 * Uses default Java serialization with no field marked transient, so every property, securityKey
 * included, is written out.
 */
public class UserDevice implements java.io.Serializable {

   private long id;

   private String deviceSN;

   private String displayName;

   /**
    * A long with no unit defined in this class; it is 0 until set.
    */
   private long expirationTime;

   private String number;

   private boolean privacy;

   private boolean special;

   /**
    * type and privilege are raw ints with no named values here; both read 0 until set.
    */
   private int type;

   /**
    * Holds a profile id as a plain long; nothing here resolves it to a UserProfile object.
    */
   private long userProfileID;

   private int privilege;

   private String avatar;

   private String securityKey;

   public String getAvatar() {
      return avatar;
   }

   public String getDeviceSN() {
      return deviceSN;
   }

   public String getDisplayName() {
      return displayName;
   }

   public long getExpirationTime() {
      return expirationTime;
   }

   public long getId() {
      return id;
   }

   public String getNumber() {
      return number;
   }

   public int getPrivilege() {
      return privilege;
   }

   public String getSecurityKey() {
      return securityKey;
   }

   public int getType() {
      return type;
   }

   public long getUserProfileID() {
      return userProfileID;
   }

   public boolean isPrivacy() {
      return privacy;
   }

   public boolean isSpecial() {
      return special;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   public void setDeviceSN(String deviceSN) {
      this.deviceSN = deviceSN;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public void setExpirationTime(long expirationTime) {
      this.expirationTime = expirationTime;
   }

   public void setId(long id) {
      this.id = id;
   }

   public void setNumber(String number) {
      this.number = number;
   }

   public void setPrivacy(boolean privacy) {
      this.privacy = privacy;
   }

   public void setPrivilege(int privilege) {
      this.privilege = privilege;
   }

   public void setSecurityKey(String securityKey) {
      this.securityKey = securityKey;
   }

   public void setSpecial(boolean special) {
      this.special = special;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setUserProfileID(long userProfileID) {
      this.userProfileID = userProfileID;
   }
}
