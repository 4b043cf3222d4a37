/*
 * Holds login credentials along with the CPU details, serial and kind of the device, and lets them
 * pass between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same fixed order, string, string, int, int, string, string, int, or every later
 * field is read into the wrong slot. getLoginRequestJson copies the fields into a LoginRequest,
 * adds the product model from a system property, and returns whatever b_2.a gives for that
 * request.
 */
package com.valvirex.dragoon.api.business;

import a.a.b_2;

import android.os.Parcel;
import android.os.Parcelable;
import android.utils.SystemProperties;

import com.valvirex.dragoon.rest.data.LoginRequest;

public class LoginParams implements Parcelable {

    private String indentity;

    private String password;

    /**
     * Both constructors assign this field, so the SOFT_DEVICE default only matters if other code
     * builds the object some other way; the defined values are 1 to 3.
     */
    private int deviceType = SOFT_DEVICE;

    public static final int SOFT_DEVICE = 1;

    public static final int HARD_DEVICE = 2;

    public static final int BROWSER_DEVICE = 3;

    private int cpuFreq;

    private int cpuCoreCount;

    private String cpuName;

    private String deviceSn;

    public LoginParams(String identity, String password, int cpuFreq, int cpuCoreCount,
            String cpuName, String deviceSn, int deviceType) {
        super();
        this.indentity = identity;
        this.password = password;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
        this.cpuName = cpuName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
    }

    /**
     * Java evaluates the arguments left to right, so this read order matches the order
     * writeToParcel writes and maps each value to the right constructor parameter.
     */
    public LoginParams(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(), in
                .readString(), in.readInt());
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<LoginParams> CREATOR = new Parcelable.Creator<LoginParams>() {
        public LoginParams createFromParcel(Parcel in) {
            return new LoginParams(in);
        }

        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };

    public String getIndentity() {
        return indentity;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCpuFreq() {
        return cpuFreq;
    }

    public void setCpuFreq(int cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public int getCpuCoreCount() {
        return cpuCoreCount;
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        this.cpuCoreCount = cpuCoreCount;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same position.
        dest.writeString(indentity);
        dest.writeString(password);
        dest.writeInt(cpuFreq);
        dest.writeInt(cpuCoreCount);
        dest.writeString(cpuName);
        dest.writeString(deviceSn);
        dest.writeInt(deviceType);

    }

    @Override
    public String toString() {
        return "LoginParams [indentity=" + indentity + ", password=" + password + ", cpuFreq="
                + cpuFreq + ", cpuCoreCount=" + cpuCoreCount + ", cpuName=" + cpuName
                + ", deviceSn=" + deviceSn + ", deviceType=" + deviceType + "]";
    }

    public String getLoginRequestJson() {

        LoginRequest loginRequest = new LoginRequest();
        // The model is read once and used for both the display name and the model field of the
        // request.
        String model = SystemProperties.get("ro.product.model");
        loginRequest.setAccount(getIndentity());
        loginRequest.setPassword(getPassword());
        loginRequest.setDeviceSn(getDeviceSn());
        loginRequest.setFreq(getCpuFreq());
        loginRequest.setCores(getCpuCoreCount());
        loginRequest.setCpu(getCpuName());
        loginRequest.setDeviceDisplayName(model);
        loginRequest.setDeviceType(getDeviceType());
        loginRequest.setModel(model);
        return b_2.a(loginRequest);
    }
}
