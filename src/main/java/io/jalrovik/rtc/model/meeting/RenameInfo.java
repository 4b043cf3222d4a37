/*
 * Pairs a URI with a temporary name in two public, unchecked string fields.
 */
package io.jalrovik.rtc.model.meeting;

public class RenameInfo implements java.io.Serializable {
    public String uri;
    public String tmpName;
}
