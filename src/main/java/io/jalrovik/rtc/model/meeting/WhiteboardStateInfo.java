/*
 * Public string fields for a whiteboard's owner, state and reason, with no accessors.
 */
package io.jalrovik.rtc.model.meeting;

public class WhiteboardStateInfo {
    public String ownerUri;
    public String ownerName;
    public String state;
    public String reason;
}
