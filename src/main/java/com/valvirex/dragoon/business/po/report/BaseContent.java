/*
 * Abstract base for report payloads that carry client and device details alongside each subclass's
 * own fields. device_type starts as "android". timestamp is read from the clock when the object is
 * built, so it records creation time, not send time, unless setTimestamp overrides it. All other
 * fields stay null or 0 until their setters are called.
 */
package com.valvirex.dragoon.business.po.report;

public abstract class BaseContent {


    protected String device_type = "android";
    /**
     * Stays 0 until setClient_version_code is called.
     */
    protected int client_version_code;
    /**
     * Set once per instance at construction. Two reports built at different moments carry
     * different values.
     */
    protected long timestamp = System.currentTimeMillis();
    protected String version;
    /**
     * 客户端系统版本号
     */
    protected String osversion;
    /**
     * mf 手机制造商
     */
    protected String mf;
	/*
     * mo 手机型号
	 */

    protected String model;

    /*
     * osapi sdk版本 比如 18/19
     */
    protected int osapi;

    /*
     * sn cy设备编号
     */
    protected String sn;


    /**
     * Plain string with no default.
     */
    protected String rl;

    /**
     * Null until setImei is called.
     */
    protected String imei;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getClient_version_code() {
        return client_version_code;
    }

    public void setClient_version_code(int client_version_code) {
        this.client_version_code = client_version_code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getMf() {
        return mf;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOsapi() {
        return osapi;
    }

    public void setOsapi(int osapi) {
        this.osapi = osapi;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
