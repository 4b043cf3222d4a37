package io.jalrovik.rtc.model.reportevent;

/**
 * An event the call module reports (CDR) for upload to the log server: its id, the collection it
 * belongs to, its content and details.
 */
public class ReportEvent {
    private int id;
    private String collection;
    private String content;
    private String details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "ReportEvent{id=" + id + ", collection=" + collection + ", content=" + content + ", details=" + details + "}";
    }

    // Set by the business layer before the event is reported: the reporting device
    // ("deviceId:Android:userName:version") and how long the last call-URI lookup took.
    private String device;
    private long callUriDuration;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getCallUriDuration() {
        return callUriDuration;
    }

    public void setCallUriDuration(long callUriDuration) {
        this.callUriDuration = callUriDuration;
    }
}
