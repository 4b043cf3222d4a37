/*
 * Carries one user's profile as plain Serializable properties: a numeric id, identity and contact
 * strings, and a set of boolean flags. Accessors only store and return values. Booleans start
 * false and strings start null.
 */
package io.jalrovik.rtc.internal.http.model;

/**
 * Default serialization applies to every field, since none is marked transient.
 */
public class UserProfile implements java.io.Serializable {

   /**
    * Equals the name of the profilePicture field below, so it can refer to that property by name.
    * Renaming the field without updating this constant breaks the match.
    */
   public static final String PROFILE_PICTURE_FIELD = "profilePicture";

   /**
    * Numeric id kept separately from the string userId; the two are set independently.
    */
   private long id;

   private String cellPhone;

   private String displayName;

   private String enterpriseId;

   private String userFlag;

   private String userId;

   private String profilePicture;

   private String email;

   private boolean privacy;

   private boolean special;

   /**
    * The field is named isAdmin while its accessors are isAdmin() and setAdmin(). The property
    * name therefore differs depending on whether fields or accessors are read.
    */
   private boolean isAdmin;

   private boolean debug;

   private boolean tempUser;

   private boolean hasObserverPermission;

   private boolean validate;

   public String getCellPhone() {
      return cellPhone;
   }

   public String getDisplayName() {
      return displayName;
   }

   public String getEmail() {
      return email;
   }

   public String getEnterpriseId() {
      return enterpriseId;
   }

   public long getId() {
      return id;
   }

   public String getProfilePicture() {
      return profilePicture;
   }

   public String getUserFlag() {
      return userFlag;
   }

   public String getUserId() {
      return userId;
   }

   public boolean isAdmin() {
      return isAdmin;
   }

   public boolean isDebug() {
      return debug;
   }

   /**
    * The is prefix is added to the field name hasObserverPermission, giving
    * isHasObserverPermission().
    */
   public boolean isHasObserverPermission() {
      return hasObserverPermission;
   }

   public boolean isPrivacy() {
      return privacy;
   }

   public boolean isSpecial() {
      return special;
   }

   public boolean isTempUser() {
      return tempUser;
   }

   public boolean isValidate() {
      return validate;
   }

   /**
    * Assigns the isAdmin field; the parameter name differs, so no this qualifier is needed.
    */
   public void setAdmin(boolean admin) {
      isAdmin = admin;
   }

   public void setCellPhone(String cellPhone) {
      this.cellPhone = cellPhone;
   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public void setEnterpriseId(String enterpriseId) {
      this.enterpriseId = enterpriseId;
   }

   public void setHasObserverPermission(boolean hasObserverPermission) {
      this.hasObserverPermission = hasObserverPermission;
   }

   public void setId(long id) {
      this.id = id;
   }

   public void setPrivacy(boolean privacy) {
      this.privacy = privacy;
   }

   public void setProfilePicture(String profilePicture) {
      this.profilePicture = profilePicture;
   }

   public void setSpecial(boolean special) {
      this.special = special;
   }

   public void setTempUser(boolean tempUser) {
      this.tempUser = tempUser;
   }

   public void setUserFlag(String userFlag) {
      this.userFlag = userFlag;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public void setValidate(boolean validate) {
      this.validate = validate;
   }
}
