/*
 * Push-service report event built from setters and standing apart from BaseContent. msgId and
 * msgType can be set but have no getters here. getTimestamp reads the clock instead of a stored
 * value.
 */
package com.valvirex.dragoon.business.po.report;

public class PushReportEvent {
    /**
     * 上报服务类型 push-消息推送服务
     */
    private String serviceType;


    private String msgId;


    private String deviceType;

    private String collection;

    /**
     * Written by setDeviceId and read by getDeviceId, which use camel-case names for this
     * snake-case field.
     */
    private long device_id;

    private String msgType;


    private String action;

    private String token;

    private long timestamp;


    public void setDeviceId(long deviceId){
        this.device_id = deviceId;
    }

    public void setCollection(String collection){
        this.collection = collection;
    }


    public String getCollection() {
        return collection;
    }

    public void setDeviceType(String deviceType){
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The parameter is capitalized but plainly assigns the token field.
     */
    public  void setToken(String Token){
        this.token = Token;
    }


    public void setServiceType(String serviceType){
        this.serviceType = serviceType;
    }


    public void setMsgId(String msgId){
        this.msgId = msgId;
    }


    public void setMsgType(String msgType){
        this.msgType = msgType;
    }


    public void setAction(String action){
        this.action = action;
    }




    public long getDeviceId(){
        return device_id;
    }

    public String getToken(){
        return token;
    }


    public String getServiceType(){
        return  serviceType;
    }

    public String getAction(){
        return action;
    }

    public long getTimestamp() {
        // Returns the current time on each call, so two calls can differ. The timestamp field is
        // not consulted.
        return System.currentTimeMillis();
    }
}
