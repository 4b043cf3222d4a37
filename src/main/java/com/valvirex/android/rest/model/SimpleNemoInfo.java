/*
 * Holds a number, an admin name and picture, a device id, an avatar, a circle name and two flags,
 * and exposes them as a Resource. It parcels itself by writing the whole object with
 * writeSerializable and reads it back with readSerializable and a cast, so no field order has to
 * be kept in sync. Fields are filled through the constructors or setters, and toString gives a
 * readable dump for logging.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.Resource;

public class SimpleNemoInfo implements Resource, Parcelable {

    /**
     * writeSerializable accepts this object, so the class is Serializable through Resource. The
     * fixed id keeps serialized streams compatible across compatible field changes.
     */
    private static final long serialVersionUID = 8119490669261131807L;

    public static final Parcelable.Creator<SimpleNemoInfo> CREATOR = new Parcelable.Creator<SimpleNemoInfo>() {
        public SimpleNemoInfo createFromParcel(Parcel in) {
            // Deserializes the whole object; if a different Serializable sits at this Parcel
            // position, the cast fails.
            return (SimpleNemoInfo) in.readSerializable();
        }

        public SimpleNemoInfo[] newArray(int size) {
            return new SimpleNemoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    private String nemoNumber;

    private String admin;

    private String adminPicture;

    /**
     * Both flags start false unless a constructor or setter changes them. The three-argument
     * constructor sets existInMyNemoCircle but leaves isFromDail false.
     */
    private boolean existInMyNemoCircle = false;

    private long deviceId;

    private boolean isFromDail = false;

    private String nemoAvatar;
    
    private String circleName;

    public SimpleNemoInfo() {
        super();
    }

    /**
     * Sets only the number, admin and membership flag; adminPicture, deviceId, nemoAvatar and
     * circleName stay at their defaults of null or 0.
     */
    public SimpleNemoInfo(String nemoNumber, String admin, boolean existInMyNemoCircle) {
        super();
        this.nemoNumber = nemoNumber;
        this.admin = admin;
        this.existInMyNemoCircle = existInMyNemoCircle;
    }

    /**
     * Always returns 0 regardless of nemoNumber or deviceId, so every instance reports the same
     * Resource id.
     */
    @Override
    public long getId() {
        return 0;
    }

    /**
     * @return the nemoNumber
     */
    public String getNemoNumber() {
        return nemoNumber;
    }

    /**
     * @param nemoNumber the nemoNumber to set
     */
    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    /**
     * @return the admin
     */
    public String getAdmin() {
        return admin;
    }

    /**
     * @param admin the admin to set
     */
    public void setAdmin(String admin) {
        this.admin = admin;
    }

    /**
     * @return the adminPicture
     */
    public String getAdminPicture() {
        return adminPicture;
    }

    /**
     * @param adminPicture the adminPicture to set
     */
    public void setAdminPicture(String adminPicture) {
        this.adminPicture = adminPicture;
    }

    /**
     * @return the existInMyNemoCircle
     */
    public boolean isExistInMyNemoCircle() {
        return existInMyNemoCircle;
    }

    /**
     * @param existInMyNemoCircle the existInMyNemoCircle to set
     */
    public void setExistInMyNemoCircle(boolean existInMyNemoCircle) {
        this.existInMyNemoCircle = existInMyNemoCircle;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the isFromDail
     */
    public boolean isFromDail() {
        return isFromDail;
    }

    /**
     * @param isFromDail the isFromDail to set
     */
    public void setFromDail(boolean isFromDail) {
        this.isFromDail = isFromDail;
    }

    public String getNemoAvatar() {
        return nemoAvatar;
    }

    public void setNemoAvatar(String nemoAvatar) {
        this.nemoAvatar = nemoAvatar;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * Lists every field except circleName; null strings appear as the text null.
     */
    @Override
    public String toString() {
        return SimpleNemoInfo.class.getSimpleName() + " [nemoNumber=" + nemoNumber + ", admin=" + admin
                + ", adminPicture=" + adminPicture + ", existInMyNemoCircle=" + existInMyNemoCircle + ", deviceId="
                + deviceId + ", isFromDail=" + isFromDail + ", nemoAvatar=" + nemoAvatar + "]";
    }

}
