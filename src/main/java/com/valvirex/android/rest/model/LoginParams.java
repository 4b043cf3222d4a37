/*
 * Carries the credentials and device details for a login and turns them into LoginRequest JSON
 * through JsonUtil. Instances move between Android components as a Parcelable, so the Parcel
 * constructor and writeToParcel share one fixed field order. pubKey, enhancePassword and random
 * are set only through setters and travel in the parcel, but neither JSON method includes them.
 */
package com.valvirex.android.rest.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.SystemProperties;

/**
 * 登录所用参数
 */
public class LoginParams implements Parcelable {
	
	//软终端登录
	public static final int SOFT_DEVICE = 1;
	//硬件登录
	public static final int HARD_DEVICE = 2;
    // 网页客户端登录
	public static final int BROWSER_DEVICE = 3;
	
	/**
	 * Reads the values in the order writeToParcel writes them: identity, password, CPU
	 * frequency, core count, CPU name, serial, device type, then pubKey, enhancePassword and
	 * random.
	 */
	@SuppressLint("NewApi")
	public LoginParams(Parcel source) {
		// Java evaluates arguments left to right, so these reads consume the parcel in the order
		// of the constructor parameters, matching the first seven writes in writeToParcel.
		this(source.readString(), source.readString(), source.readInt(), source.readInt(),source.readString(), 
				source.readString(), source.readInt());
		// These three follow the seven constructor values in the parcel, so they must be read
		// after the delegated call has consumed those.
		this.pubKey = source.readString();
		this.enhancePassword = source.readBoolean();
		this.random = source.readString();
	}
	private boolean enhancePassword;
	private String random;
	private String indentity;
	private String password;
	private int cpuFreq;

	private int cpuCoreCount;

	private String cpuName;

	private String deviceSn;
	
	/**
	 * The initial 1 equals SOFT_DEVICE, but both constructors overwrite it.
	 */
	private int deviceType = 1;

	private String pubKey;
	
	public LoginParams(String indentity, String password, int cpuFreq, int cpuCoreCount, 
			String cpuName,  String deviceSn, int deviceType) {
		this.indentity = indentity;
		this.password = password;
		this.cpuFreq = cpuFreq;
		this.cpuCoreCount = cpuCoreCount;
		this.cpuName = cpuName;
		this.deviceSn = deviceSn;
		this.deviceType = deviceType;
	}
	public String getAnonymousRequestJson() {
		LoginRequest loginRequest = new LoginRequest();
		
		// The device model is read from the ro.product.model system property on every call rather
		// than kept in a field.
		String model = SystemProperties.get("ro.product.model");
		loginRequest.setAccount(getIndentity());
		loginRequest.setPassword(getPassword());
		loginRequest.setDeviceSn(getDeviceSn());
		loginRequest.setFreq(getCpuFreq());
		loginRequest.setCores(getCpuCoreCount());
		loginRequest.setCpu(getCpuName());
		// Here the display name is the identity, whereas getLoginRequestJson uses the device model
		// for it.
		loginRequest.setDeviceDisplayName(getIndentity());
		loginRequest.setDeviceType(getDeviceType());
		loginRequest.setModel(model);
		return JsonUtil.toJson(loginRequest);
	}
	
	public int getCpuCoreCount() {
		return cpuCoreCount;
	}
	public int getCpuFreq() {
		return cpuFreq;
	}
	public String getCpuName() {
		return cpuName;
	}

	public String getDeviceSn() {
		return deviceSn;
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public String getIndentity() {
		return indentity;
	}
    /**
     * Json String
     */
    public String getLoginRequestJson() {
        LoginRequest loginRequest = new LoginRequest();
        String model = SystemProperties.get("ro.product.model");
        loginRequest.setAccount(getIndentity());
        loginRequest.setPassword(getPassword());
        loginRequest.setDeviceSn(getDeviceSn());
        loginRequest.setFreq(getCpuFreq());
        loginRequest.setCores(getCpuCoreCount());
        loginRequest.setCpu(getCpuName());
        // The model fills both the display name and the model field in this request.
        loginRequest.setDeviceDisplayName(model);
        loginRequest.setDeviceType(getDeviceType());
        loginRequest.setModel(model);
        return JsonUtil.toJson(loginRequest);
    }

    public String getPassword() {
        return password;
	}
	public String getPubKey() {
		return pubKey;
	}

	public String getRandom() {
		return random;
	}

	public boolean isEnhancepassword() {
		return enhancePassword;
	}

	public void setCpuCoreCount(int cpuCoreCount) {
		this.cpuCoreCount = cpuCoreCount;
	}

	public void setCpuFreq(int cpuFreq) {
		this.cpuFreq = cpuFreq;
	}

	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setEnhancepassword(boolean enhancePassword) {
		this.enhancePassword = enhancePassword;
	}

	public void setIndentity(String indentity) {
		this.indentity = indentity;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

	public void setRandom(String random) {
		this.random = random;
	}


	@Override
	public String toString() {
		return "LoginParams{" +
				"indentity='" + indentity + '\'' +
				", password='" + password + '\'' +
				", cpuFreq=" + cpuFreq +
				", cpuCoreCount=" + cpuCoreCount +
				", cpuName='" + cpuName + '\'' +
				", deviceSn='" + deviceSn + '\'' +
				", deviceType=" + deviceType +
				", pubKey='" + pubKey + '\'' +
				", enhancePassword=" + enhancePassword +
				", random='" + random + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel.writeBoolean and readBoolean exist only from API level 29, which the NewApi
	 * suppression here and on the Parcel constructor silences.
	 */
	@SuppressLint("NewApi")
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract read back by the Parcel constructor; a new field has to be
		// appended in both places at the same position, or every later value lands in the wrong
		// field.
		dest.writeString(indentity);
		dest.writeString(password);
		dest.writeInt(cpuFreq);
		dest.writeInt(cpuCoreCount);
		dest.writeString(cpuName);
		dest.writeString(deviceSn);
		dest.writeInt(deviceType);
		dest.writeString(pubKey);
		dest.writeBoolean(enhancePassword);
		dest.writeString(random);
	}
	
	/**
	 * Android finds this field by name to rebuild instances, and each one is built through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<LoginParams> CREATOR = new Parcelable.Creator<LoginParams>() {

		@Override
		public LoginParams createFromParcel(Parcel source) {
			return new LoginParams(source);
		}

		@Override
		public LoginParams[] newArray(int size) {
			return new LoginParams[size];
		}
	};
}
