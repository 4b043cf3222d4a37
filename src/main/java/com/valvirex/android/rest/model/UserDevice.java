/*
 * Describes one device bound to a user profile, stored as an ORMLite row with its type code, name,
 * serial, presence string, privilege, seen flag, a foreign Config, number, bind time, avatar and
 * key. The nested Type and Presence classes give named values for the type code and presence
 * string. The *_FIELD constants give column names for queries. setType keeps the in-memory
 * deviceType in step with the integer type; isPublicNemo and deviceType are not columns. Parceling
 * writes the whole object through Java serialization.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

import io.jalrovik.rtc.internal.model.RemoteType;

import java.io.Serializable;

/**
 * box信息列表
 * 
 */
@DatabaseTable
public class UserDevice implements Resource,Parcelable, Serializable{

    /**
     * Named codes for the type field; setType also maps them through RemoteType.valueOf.
     */
    public static class Type {

        public static final int SOFT = 1;
        public static final int HARD = 2;
    }

    /**
     * Plain strings to compare against the presence field; presence is an unrestricted String, so
     * other values can still be stored.
     */
    public static class Presence {

        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String BUSY = "BUSY";
        public static final String DND = "DND";
        public static final String EXPIRED = "EXPIRED";
        public static final String ENPERTISE_MODE = "ENPERTISE_MODE";
        public static final String LOCAL_RECORDING = "LOCAL_RECORDING";
    }

    /**
     * Each constant equals the name of its field, which ORMLite uses as the column name by
     * default, so they can be passed to query builders.
     */
    public static final String NEMO_NUMBER_FIELD     = "nemoNumber";
    public static final String SEEN_DEVICE_FIELD = "seenDevice";
    public static final String USERPROFILEID_FIELD = "userProfileID";
    public static final String TYPE_FIELD = "type";
    public static final String PRIVILEGE_FIELD = "privilege";
    public static final String AVATAR_FIELD = "avatar";

    private static final long serialVersionUID = -5758025033263811826L;

    /**
     * With id = true the key is set by the caller, never generated by the database.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private int type; // 1 软终端 2 有线终端

    @DatabaseField
    private long userProfileID;

    @DatabaseField
    private String displayName;

    /**
     * nemo的序列号
     **/
    @DatabaseField
    private String deviceSN;

    /**
     * presence时间
     **/
    @DatabaseField
    private long expirationTime;

    @DatabaseField
    private int privilege;

    /**
     * 用户的在线/离线状态
     **/
    @DatabaseField
    private String presence;

    @DatabaseField
    private boolean seenDevice;

    /**
     * The row stores only the Config's id; with foreignAutoRefresh ORMLite loads the full Config
     * when a UserDevice is read, and a null config is allowed.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Config config;

    @DatabaseField
    private String nemoNumber;
    
	@DatabaseField
	private long bindTime;
	
	/**
	 * Defaults to "", so getAvatar returns non-null for new objects until a setter stores null.
	 */
	@DatabaseField
	private String avatar = "";
	
	@DatabaseField
	private String securityKey;

    /**
     * 是否是公共nemo，true是公共nemo，false是个人nemo，默认为个人的
     * */
    private boolean isPublicNemo;

    /**
     * Not a column: it is filled only by setType or setDeviceType, so an object loaded from the
     * table keeps it null unless one of them runs.
     */
    private RemoteType deviceType;


    public static final Parcelable.Creator<UserDevice> CREATOR = new Parcelable.Creator<UserDevice>() {
        public UserDevice createFromParcel(Parcel in) {
            return (UserDevice) in.readSerializable();
        }

        public UserDevice[] newArray(int size) {
            return new UserDevice[size];
        }
    };

    public String getAvatar() {
		return avatar;
	}

	public long getBindTime() {
		return bindTime;
	}

	public Config getConfig() {
        return config;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public RemoteType getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public String getPresence() {
        return presence;
    }

    public int getPrivilege() {
        return privilege;
    }

    public String getSecurityKey() { return securityKey; }

    public int getType() {
        return type;
    }

    public long getUserProfileID() {
        return userProfileID;
    }

    public boolean isPublicNemo() {
        return isPublicNemo;
    }

    public boolean isSeenDevice() {
        return seenDevice;
    }

    public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBindTime(long bindTime) {
		this.bindTime = bindTime;
	}

	public void setConfig(Config config) {
        this.config = config;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDeviceType(RemoteType deviceType) {
        this.deviceType = deviceType;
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

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setPublicNemo(boolean isPublicNemo) {
        this.isPublicNemo = isPublicNemo;
    }

    public void setSecurityKey(String securityKey) { this.securityKey = securityKey; }

    public void setSeenDevice(boolean seenDevice) {
        this.seenDevice = seenDevice;
    }

    /**
     * Sets both the stored integer and the RemoteType derived from it, so getDeviceType reports
     * the same device kind as getType. Assigning type any other way leaves deviceType unchanged.
     */
    public void setType(int type) {
		this.type = type;
        this.deviceType = RemoteType.valueOf(type);
	}
	
    public void setUserProfileID(long userProfileID) {
        this.userProfileID = userProfileID;
    }

    @Override
    public String toString() {
        // Leaves out securityKey, isPublicNemo and deviceType; config is printed through its own
        // toString.
        return "NetUserDevice [id=" + id + ", type=" + type + ", userProfileID=" + userProfileID
                + ", displayName=" + displayName + ", deviceSN=" + deviceSN + ", expirationTime="
                + expirationTime + ", privilege=" + privilege + ", presence=" + presence
                + ", seenDevice=" + seenDevice + ", config=" + config + ", nemoNumber=" + nemoNumber
                + ", bindTime=" + bindTime + ", avatar=" + avatar 
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
