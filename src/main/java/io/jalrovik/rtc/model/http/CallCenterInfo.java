/*
 * Carries call-center details for a conference, namely number, status, mode and URI, as plain
 * string fields, with a nested bean for a sharing setting. Both classes implement Serializable, so
 * the whole object graph can be written with Java serialization.
 */
package io.jalrovik.rtc.model.http;

import java.io.Serializable;

public class CallCenterInfo implements Serializable {
    private String confNo;
    private String status;
    private String number;
    private String mode;
    private String uri;

    private CccUserConfigBean cccUserConfig;

    public CccUserConfigBean getCccUserConfig() {
        return cccUserConfig;
    }

    public String getConfNo() {
        return confNo;
    }

    public String getMode() {
        return mode;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }

    public void setCccUserConfig(CccUserConfigBean cccUserConfig) {
        this.cccUserConfig = cccUserConfig;
    }

    public void setConfNo(String confNo) {
        this.confNo = confNo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Must stay Serializable: it is reachable through the cccUserConfig field, and a non-null
     * instance of a non-serializable type there would make serializing the outer object fail with
     * NotSerializableException.
     */
    public static class CccUserConfigBean implements Serializable {
        private String sharedPower;

        public String getSharedPower() {
            return sharedPower;
        }

        public void setSharedPower(String sharedPower) {
            this.sharedPower = sharedPower;
        }
    }
}
