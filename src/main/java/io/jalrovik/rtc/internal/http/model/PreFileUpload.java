/*
 * Public mutable fields with no accessors or checks; unset fields stay null or zero.
 */
package io.jalrovik.rtc.internal.http.model;

public class PreFileUpload {
    public String storeType;
    public String filePath;
    public int fileId;
    public String securityKey;
    public long fileSize;
    public String mimeType;
    public String fileName;
    public String meetingId;
}
