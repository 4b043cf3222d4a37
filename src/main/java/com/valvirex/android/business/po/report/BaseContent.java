/*
 * Abstract base for report data beans, holding device and client details that subclasses share
 * through plain getters and setters. Nothing here validates values, so every field other than
 * device_type and timestamp stays null or 0 until a caller sets it.
 */
package com.valvirex.android.business.po.report;

/**
 * report data bean base
 */

public abstract class BaseContent {
    /**
     * Defaults to "android" for every report unless setDevice_type replaces it.
     */
    protected String device_type = "android";
    protected String sn;
    protected String model;
    protected String mf;
    protected String imei;
    protected String osversion;
    /**
     * Primitive, so it reads 0 rather than null until setOsapi is called; client_version_code
     * behaves the same way.
     */
    protected int osapi;
    protected String version;
    protected int client_version_code;
    protected String rl;
    protected String android6PowerWLST;
    /**
     * Captured in milliseconds since the epoch when the object is constructed, not when it is
     * sent; setTimestamp overrides it.
     */
    protected long timestamp = System.currentTimeMillis();

    public String getAndroid6PowerWLST() {
        return android6PowerWLST;
    }

    public int getClient_version_code() {
        return client_version_code;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getImei() {
        return imei;
    }

    public String getMf() {
        return mf;
    }

    public String getModel() {
        return model;
    }

    public int getOsapi() {
        return osapi;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getRl() {
        return rl;
    }

    public String getSn() {
        return sn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setAndroid6PowerWLST(String android6PowerWLST) {
        this.android6PowerWLST = android6PowerWLST;
    }

    public void setClient_version_code(int client_version_code) {
        this.client_version_code = client_version_code;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsapi(int osapi) {
        this.osapi = osapi;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
