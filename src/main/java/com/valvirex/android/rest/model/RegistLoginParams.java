/*
 * Collects the fields a registration or login request sends (identifier, verification code, device
 * details, password material and flags) and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same order: four strings, four ints, four
 * more strings, then on API 29 and later three booleans. Both sides check the running SDK version,
 * so on older devices the three flags are not parcelled and come back false; user is never
 * parcelled and comes back null. The nested User parcels only its display name.
 */
package com.valvirex.android.rest.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegistLoginParams implements Parcelable {

    /**
     * Values for deviceType; each shown constructor sets deviceType from its argument, so the
     * SOFT_DEVICE initialiser below is overwritten in every case.
     */
    public static final int SOFT_DEVICE = 1;

    public static final int HARD_DEVICE = 2;

    public static final int BROWSER_DEVICE=3;




    private String loginIdentifier;

    private String verificationCode;

    private String deviceSn;

    private String deviceDisplayName;

    private int deviceType = SOFT_DEVICE;

    private int cpu;

    private int cores;

    private int hasActivityQualification;

    private String registerSource;

    private String registerType;

    private String pubKey;

    private String encryptPassword;

    private boolean enhancePassword;// 密码加密算法是否升级

    private boolean initPassword;// 是否初始密码

    /**
     * Not written by writeToParcel, so an object created from a parcel has user null.
     */
    private User user;

    private boolean isFromNormalRegistLogin;

    /**
     * Reads four strings and then four ints, in the order writeToParcel writes them first, then
     * the values written after those eight in the same order. user is never written and keeps its
     * default.
     */
    public RegistLoginParams(Parcel in) {
        // Java evaluates constructor arguments left to right, so these eight reads happen in the
        // order writeToParcel wrote the first eight values.
        this(in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readInt(),
                in.readInt(),
                in.readInt(),
                in.readInt());
        this.registerSource = in.readString();
        this.registerType = in.readString();
        this.pubKey = in.readString();
        this.encryptPassword = in.readString();
        // Parcel.readBoolean exists only from API 29 (Q); the same check in writeToParcel keeps
        // the layout matched, since writer and reader on one device see the same SDK level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Read order is initPassword, enhancePassword, isFromNormalRegistLogin, which differs
            // from the field declaration order; keep it matched to writeToParcel, not to the
            // declarations.
            this.initPassword = in.readBoolean();
            this.enhancePassword = in.readBoolean();
            this.isFromNormalRegistLogin = in.readBoolean();
        }
    }

    public static final Creator<RegistLoginParams> CREATOR = new Creator<RegistLoginParams>() {
        @Override
        public RegistLoginParams createFromParcel(Parcel in) {
            return new RegistLoginParams(in);
        }

        @Override
        public RegistLoginParams[] newArray(int size) {
            return new RegistLoginParams[size];
        }
    };

    public int getCores() {
        return cores;
    }

    public int getCpu() {
        return cpu;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEncryptPassword() {
        return encryptPassword;
    }

    public int getHasActivityQualification() {
        return hasActivityQualification;
    }

    public String getLoginIdentifier() {
        return loginIdentifier;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public String getRegisterType() {
        return registerType;
    }

    public User getUser() {
        return user;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isEnhancePassword() {
        return enhancePassword;
    }

    public boolean isFromNormalRegistLogin() {
        return isFromNormalRegistLogin;
    }

    public boolean isInitPassword() {
        return initPassword;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setCpu(int cpu) {
        this.cpu = cpu;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    public void setEnhancePassword(boolean enhancePassword) {
        this.enhancePassword = enhancePassword;
    }

    public void setFromNormalRegistLogin(boolean isFromNormalRegistLogin) {
        this.isFromNormalRegistLogin = isFromNormalRegistLogin;
    }

    public void setHasActivityQualification(int hasActivityQualification) {
        this.hasActivityQualification = hasActivityQualification;
    }

    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
    }

    public void setLoginIdentifier(String loginIdentifier) {
        this.loginIdentifier = loginIdentifier;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering here must be mirrored in the Parcel constructor, which reads by position
        // only; swapping cpu and cores here, for example, would silently swap their values on the
        // reading side.
        dest.writeString(loginIdentifier);
        dest.writeString(verificationCode);
        dest.writeString(deviceSn);
        dest.writeString(deviceDisplayName);
        dest.writeInt(deviceType);
        dest.writeInt(cpu);
        dest.writeInt(cores);
        dest.writeInt(hasActivityQualification);
        dest.writeString(registerSource);
        dest.writeString(registerType);
        dest.writeString(pubKey);
        dest.writeString(encryptPassword);
        // Skipped below API 29, where Parcel.writeBoolean does not exist; the reader skips the
        // matching reads under the same check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            dest.writeBoolean(initPassword);
            dest.writeBoolean(enhancePassword);
            dest.writeBoolean(isFromNormalRegistLogin);
        }
    }

    /**
     * Sets only the login and device fields; registerSource, registerType, pubKey and
     * encryptPassword stay null and the three flags false until set.
     */
    public RegistLoginParams(String loginIdentifier, String verificationCode, String deviceSn, String deviceDisplayName, int deviceType, int cpu, int cores, int hasActivityQualification) {
        this.loginIdentifier = loginIdentifier;
        this.verificationCode = verificationCode;
        this.deviceSn = deviceSn;
        this.deviceDisplayName = deviceDisplayName;
        this.deviceType = deviceType;
        this.cpu = cpu;
        this.cores = cores;
        this.hasActivityQualification = hasActivityQualification;
    }

    /**
     * Same as the eight-argument constructor but also sets registerSource.
     */
    public RegistLoginParams(String loginIdentifier, String verificationCode, String deviceSn, String deviceDisplayName, int deviceType, int cpu, int cores, int hasActivityQualification, String registerSource) {
        this.loginIdentifier = loginIdentifier;
        this.verificationCode = verificationCode;
        this.deviceSn = deviceSn;
        this.deviceDisplayName = deviceDisplayName;
        this.deviceType = deviceType;
        this.cpu = cpu;
        this.cores = cores;
        this.hasActivityQualification = hasActivityQualification;
        this.registerSource = registerSource;
    }

    /**
     * Parcelable and Serializable holder of a display name and phone number; only displayName is
     * parcelled, so cellPhone comes back null after a parcel round trip, while Java serialization
     * keeps both.
     */
    public static class User implements Parcelable, Serializable {

        private String displayName;

        private String cellPhone;


        /**
         * Reads the single string writeToParcel writes; used by CREATOR.
         */
        protected User(Parcel in) {
            this.displayName = in.readString();
        }

        /**
         * Leaves both fields null.
         */
        public User() {
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        public String getCellPhone() {
            return cellPhone;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
