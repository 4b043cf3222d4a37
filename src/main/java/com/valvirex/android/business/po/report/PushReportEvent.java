/*
 * Plain bean for an event with action, collection, device, message id and type, service type and
 * token fields, each filled through a setter. Unlike the report classes it does not extend
 * BaseContent, so it carries none of the device details that base holds.
 */
package com.valvirex.android.business.po.report;

public class PushReportEvent {

    private String action;

    private String collection;

    private long device_id;

    private String deviceType;

    private String msgId;

    private String msgType;

    private String serviceType;

    /**
     * No shown code assigns this field; the getter reports the clock instead.
     */
    private long timestamp;
    private String token;

    public PushReportEvent() {
    }

    public String getAction() {
        return action;
    }

    public String getCollection() {
        return collection;
    }

    public long getDeviceId() {
        return device_id;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Returns the current time on each call, so two reads give different values and the stored
     * field is never consulted.
     */
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    /**
     * Maps the camel-case accessor name onto the device_id field.
     */
    public void setDeviceId(long deviceId) {
        this.device_id = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
