/*
 * Holds an authorization flag and a recording URL string, set through setters and printed together
 * by toString.
 */
package io.jalrovik.rtc.internal.http.model;

public class RecordUrlInfoResponse {
    /**
     * Primitive, so it reads false when never set, while recordingUrl stays null in that case.
     */
    private boolean authorize;
    private String  recordingUrl;

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RecordUrlInfoResponse{");
        sb.append("authorize=").append(authorize);
        sb.append(", recordingUrl='").append(recordingUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
