package com.jalrovik.net.bean.request;

import java.io.Serializable;

/**
 * The JSON body of an account login (RequestBodies.create). With pubKey set, password is the
 * RSA-encrypted SHA-512 of the password and random carries the nonce the pre-login call returned.
 */
public class LoginParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String password;
    private String deviceSn;
    private int deviceType;
    private String deviceDisplayName;
    private String cpu;
    private int cores;
    private int freq;
    private String model;
    private String pubKey;
    private boolean enhancePassword;
    private String random;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public boolean isEnhancepassword() {
        return enhancePassword;
    }

    public void setEnhancepassword(boolean enhancePassword) {
        this.enhancePassword = enhancePassword;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
