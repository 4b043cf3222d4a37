package io.jalrovik.rtc.model.meeting;

/**
 * Plain holder; both fields stay null until assigned directly.
 */
public class RenameInfo {
    public String uri;
    public String tmpName;
}
